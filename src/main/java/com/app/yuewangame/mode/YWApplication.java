package com.app.yuewangame.mode;

import android.app.Application;

import com.app.controller.ControllerLocator;
import com.app.controller.user.PicassoImageLoader;
import com.app.model.AppConfig;
import com.sohu.nuannuan.R;
import com.tencent.mmkv.MMKV;

/**
 * The app: makes the settings (the server's address is the string resource server_url) and starts
 * the storage and image loading before the first screen.
 */
public class YWApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig();
        config.ip = getString(R.string.server_url);
        ControllerLocator.getAppController().initConfig(this, config);
        MMKV.initialize(this);
        PicassoImageLoader.getInstance().initPicasso(this);
    }
}
