// Stand-in for the StatusBarLightMode library (not on Maven Central): the status bar's settings.
package spa.lyh.cn.statusbarlightmode;

import android.content.Context;
import android.graphics.Color;

public class ImmersionConfiguration {
    private final int statusBarColor;

    private ImmersionConfiguration(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public static class Builder {
        private int statusBarColor = Color.WHITE;

        public Builder(Context context) {
        }

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public ImmersionConfiguration build() {
            return new ImmersionConfiguration(statusBarColor);
        }
    }
}
