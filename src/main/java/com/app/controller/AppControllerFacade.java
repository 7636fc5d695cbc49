/*
 * Static shortcuts that return the event logger, the form API and the JS-bridge controller;
 * because the class extends ControllerLocator, its getters are reachable through this class too.
 */
package com.app.controller;

import com.app.controller.user.JsBridgeController;
import com.app.controller.user.UrlRouter;
import com.app.controller.user.UserController;

/**
 * 调用AppControllerFacade静态方法可以快速得到对应的Controller实例
 * 调用的写法为AppController appController=AppControllerFacade.getAppController();获取全局的Controller
 */
public class AppControllerFacade extends ControllerLocator {
    // 获取全局的事件日志跟踪Controller
    public static EventLogger getEventLogger() {
        return UrlRouter.getInstance();
    }

    /**
     * 获取表单Controller
     */
    public static AppApi getFormController() {
        return UserController.getInstance();
    }
    /**
     * 获取默认的JsBridge跨平台交互Controller
     */
    public static JsBridgeController getJsBridgeController() {
        // Throws ClassCastException whenever getApiController returns an ApiController that is not
        // a JsBridgeController.
        return (JsBridgeController) getAppController().getApiController();
    };

}
