// Stand-in for the StatusBarLightMode library (not on Maven Central): colours the status bar.
package spa.lyh.cn.statusbarlightmode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class ImmersionMode {
    private static ImmersionMode instance;
    private ImmersionConfiguration configuration;

    public static synchronized ImmersionMode getInstance() {
        if (instance == null) {
            instance = new ImmersionMode();
        }
        return instance;
    }

    public void setImmersionConfiguration(ImmersionConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Colours the activity's status bar; a light colour gets dark status icons. */
    public void execImmersion(Activity activity) {
        if (configuration == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        int color = configuration.getStatusBarColor();
        activity.getWindow().setStatusBarColor(color);
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 128;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
