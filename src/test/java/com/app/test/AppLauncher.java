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
 * Starts the app: mvn -q test -Dtest=AppLauncher -Dsteps="tap:btn_agree;tap:button1" [-Duser=1001] [-Ddata=nuannuan://open?room_id=2001]
 * Steps, separated by ';': tap:ID, tapText:TEXT (a row or entry by its visible text), type:ID=TEXT ({sms:PHONE} in TEXT is the SMS code the stand-in
 * server last sent to PHONE), back, wait:SECONDS, pick:FILE (answers the camera or gallery the app
 * opened with that picture). After the start and each step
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
            String data = System.getProperty("data", "");
            app.launch(data.isEmpty() ? null : data);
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
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    app.type(kv[0], smsCodes(app, kv[1]));
                } else if (step.equals("back")) {
                    app.back();
                } else if (step.startsWith("pick:")) {
                    app.pickPicture(new File(step.substring(5)));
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
        View root = app.screen();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/screenshots/step" + (shot++) + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
