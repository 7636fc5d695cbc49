package com.app.controller.user;

import com.app.controller.AppControllerFacade;
import com.app.controller.EventLogger;
import com.app.model.RouterForm;

public class UrlRouter implements EventLogger {
    private static UrlRouter instance = null;
    private JsBridgeController navigator = null;

    private UrlRouter() {
        navigator = AppControllerFacade.getJsBridgeController();
    }

    public static UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    private void parseRouteArgs(String[] arguments) {
        if (arguments == null) {
            return;
        }
        String url = arguments[0];
        RouterForm form = new RouterForm();

    }

    @Override
    public void logEvent(String event, String type) {
        // Types other than the three listed are ignored; a null type throws NullPointerException.
        if (type.equals("browser")) {//使用浏览器打开
            navigator.openInBrowser(event);

        } else if (type.equals("embed")) {//使用内嵌webview打开
            navigator.openWebView(event,true);

        } else if (type.equals("down")) {//使用下载安装
            navigator.startDownload( event,"", "",false);
        }
    }

    /**
     * <p>打开页面</p>
     */
    @Override
    public void logPage(String path) {
        if(path.startsWith("apk://")){
            String url = path.replace("apk://", "http://");
            navigator.startDownload( url,"", "",false);
        }else if(path.startsWith("browser://")){
            String url = path.replace("browser://", "http://");
            navigator.openInBrowser( url);
        }else if(path.startsWith("yf://")){
            RouterForm form = new RouterForm();
            form.setUrl(path);
            AppControllerFacade.getJsBridgeController().handleRouter(form);
        }
    }

    public void parseLaunchArgs(String[] arguments) {
        String nothing = arguments[0];
        if(arguments.length>1){
            String datastring = arguments[1];
        }


    }

    public void parseOpenArgs(String[] arguments) {

        String openfuncid = arguments[0];
        if(arguments.length>1){
            String resid= arguments[1];
        }
    }

    public void parseCloseArgs(String[] arguments) {
        String closefuncid = arguments[0];
        if(arguments.length>1){
            String resid= arguments[1];
        }
    }


}
