/*
 * Static access points that delegate to static factories in the user package: the app controller
 * comes from RegistryHolder, and image loaders come from PicassoImageLoader, either the default
 * one or one chosen by a passed-through index.
 */
package com.app.controller;

import com.app.controller.user.PicassoImageLoader;
import com.app.controller.user.RegistryHolder;

/**
 * 获取各种Controller的封装类
 */
public class ControllerLocator {
    /**
     * 获取全局的应用对象
     */
    public static AppController getAppController() {
        return RegistryHolder.getInstance();
    }

    /**
     * 获取ImageLoader
     */
    public static ImageLoader getImageLoader() {
        return PicassoImageLoader.getInstance();
    }

    /**
     * 按序号获取ImageLoader
     */
    public static ImageLoader getImageLoaderAt(int index) {
        return PicassoImageLoader.getInstanceWithPlaceholder(index);
    }

}
