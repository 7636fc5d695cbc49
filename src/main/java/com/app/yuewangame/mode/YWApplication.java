package com.app.yuewangame.mode;

import android.app.Application;

import com.app.controller.ControllerLocator;
import com.app.controller.user.RegistryHolder;
import com.app.controller.user.PicassoImageLoader;
import com.app.model.AppConfig;
import com.sohu.nuannuan.R;
import com.tencent.mmkv.MMKV;

/**
 * The app: makes the settings (the server's address is the string resource server_url) and starts
 * the storage, image loading and the router before the first screen.
 */
public class YWApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig();
        config.ip = getString(R.string.server_url);
        config.ws = getString(R.string.ws_url);
        ControllerLocator.getAppController().initConfig(this, config);
        // The app's router: links, screens and the way into rooms (AppControllerFacade.getJsBridgeController()).
        RegistryHolder.getInstance().setApiController(new RouterImpl());
        RegistryHolder.getInstance().getActivityConfig().startActivity = com.app.yuewangame.SplashActivity.class;
        MMKV.initialize(this);
        PicassoImageLoader.getInstance().initPicasso(this);
    }
}
