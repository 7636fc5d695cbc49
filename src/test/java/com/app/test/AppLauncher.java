package com.app.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: mvn -q test -Dtest=AppLauncher -Dsteps="tap:btn_agree;tap:button1" [-Duser=1001] [-Ddata=voiceroom://open?room_id=2001]
 * [-Dscreen=CLASS?name=value&...] (that screen started after the start, as the system can, with text extras or
 * a form as CLASS:JSON) [-Dsongs=FILE,FILE] (audio files on the phone, in its media store).
 * Steps, separated by ';': tap:ID, tapText:TEXT (a row or entry by its visible text), type:ID=TEXT ({sms:PHONE} in TEXT is the SMS code the stand-in
 * server last sent to PHONE), type:=TEXT (the focused edit box), back, wait:SECONDS, pick:FILE[@SECONDS] (answers the camera or gallery the app
 * opened with that file; a clip has that length), hold:ID=SECONDS, push:URL, link:URL, tapLink:TEXT (a link of the web page on
 * screen), as:USER:METHOD:name=value&... (another user's app calls the server), call:USER (that user calls), js:METHOD:ARG,... (the page's script calls the app), net:off, net:on. After the start and each step
 * it prints the current activity and its visible text. With -Drobolectric.graphicsMode=NATIVE (x86_64
 * only: Robolectric's native graphics has no Linux Arm build) it also writes a PNG of the screen.
 * Not a *Test class, so the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private int shot;

    @Test
    public void launch() throws Exception {
        AppDriver app = new AppDriver();
        try {
            String user = System.getProperty("user", "");
            if (!user.isEmpty()) {
                app.signIn(Integer.parseInt(user));
            }
            for (String song : System.getProperty("songs", "").split(",")) {
                if (!song.isEmpty()) {
                    app.song(new File(song));
                }
            }
            String data = System.getProperty("data", "");
            app.launch(data.isEmpty() ? null : data);
            String screen = System.getProperty("screen", "");
            if (!screen.isEmpty()) {
                String[] extras = screen.split("[?&=]");
                app.startScreen(extras[0], java.util.Arrays.copyOfRange(extras, 1, extras.length));
            }
            print(app, "start");
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                if (step.startsWith("tapText:")) {
                    app.tapText(step.substring(8));
                } else if (step.startsWith("tap:")) {
                    app.tap(step.substring(4));
                } else if (step.startsWith("type:=")) {
                    app.type(smsCodes(app, step.substring(6)));
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    app.type(kv[0], smsCodes(app, kv[1]));
                } else if (step.equals("back")) {
                    app.back();
                } else if (step.startsWith("pick:")) {
                    String[] clip = step.substring(5).split("@", 2);
                    app.pick(new File(clip[0]), clip.length > 1 ? Double.parseDouble(clip[1]) : 0);
                } else if (step.startsWith("hold:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    app.hold(kv[0], Double.parseDouble(kv[1]));
                } else if (step.startsWith("push:")) {
                    app.push(step.substring(5));
                } else if (step.startsWith("link:")) {
                    app.link(step.substring(5));
                } else if (step.startsWith("tapLink:")) {
                    app.tapLink(step.substring(8));
                } else if (step.startsWith("as:")) {
                    String[] parts = step.substring(3).split(":", 3);
                    String[] params = parts.length > 2 ? parts[2].split("[&=]") : new String[0];
                    System.out.println("(server) " + app.as(Integer.parseInt(parts[0]), parts[1], params));
                    app.settle();
                } else if (step.startsWith("call:")) {
                    if (!app.call(Integer.parseInt(step.substring(5)))) {
                        System.out.println("(call) the invitation failed: this phone is not online for calls");
                    }
                } else if (step.startsWith("js:")) {
                    String[] call = step.substring(3).split(":", 2);
                    Object answer = app.js(call[0], call.length > 1 ? call[1] : "");
                    if (answer != null) {
                        System.out.println("(script) " + answer);
                    }
                } else if (step.equals("net:off") || step.equals("net:on")) {
                    app.network(step.equals("net:on"));
                } else if (step.startsWith("wait:")) {
                    app.waitSeconds(Double.parseDouble(step.substring(5)));
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                print(app, step);
            }
        } finally {
            app.stop();
        }
    }

    /** "{sms:PHONE}" stands for the code the stand-in server last texted to PHONE (the user reads it). */
    private static String smsCodes(AppDriver app, String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{sms:(\\d+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, String.valueOf(standin.LoginApi.smsCode(app.server, m.group(1))));
        }
        return m.appendTail(out).toString();
    }

    private void print(AppDriver app, String step) throws Exception {
        System.out.println("-- after " + step);
        System.out.print(app.describe());
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View root = app.current().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        java.util.List<View> windows = app.windows();
        for (int i = windows.size() - 1; i >= 0; i--) { // each window over the ones below, where it shows
            View window = windows.get(i);
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if (window != root && (lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screenshots/step" + (shot++) + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
