package framework.core.presenter;

import com.app.controller.AppController;
import com.app.controller.ControllerLocator;

import framework.core.view.RoomContractView;
import com.app.model.protocol.BaseProtocol;

/**
 * The base of the presenters: each serves one view.
 */
public abstract class BasePresenter {
    private static final String NET_ERROR = "网络连接失败,请检查网络";

    public abstract RoomContractView getView();

    /** The app's global controller: values screens leave for each other, links and pages. */
    public AppController getAppController() {
        return ControllerLocator.getAppController();
    }

    /** Opens screens: the same as getAppController. */
    public AppController getNavigator() {
        return getAppController();
    }

    /** The same as getAppController. */
    public AppController getController() {
        return getAppController();
    }

    /** The view is gone: what the presenter registered for it is let go. */
    public void onViewDestroy() {
    }

    /**
     * False when a request brought no answer (the server could not be reached or its answer could
     * not be read); with notify the view is told that the request failed.
     */
    protected boolean checkCallbackData(Object data, boolean notify) {
        if (data != null) {
            return true;
        }
        RoomContractView view = getView();
        if (view != null) {
            view.requestDataFinish();
            if (notify) {
                view.requestDataFail(NET_ERROR);
            }
        }
        return false;
    }

    /** The view came to the front again. */
    public void onResume() {
    }

    /** The view is going away: let go of what the presenter holds. */
    public void onDestroy() {
    }


    /** The same as checkCallbackData, for an answer of the server. */
    protected boolean checkResult(BaseProtocol result, boolean notify) {
        return checkCallbackData(result, notify);
    }
}
