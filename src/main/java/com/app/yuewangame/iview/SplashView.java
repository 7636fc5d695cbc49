package com.app.yuewangame.iview;

import framework.core.view.RoomContractView;

public interface SplashView extends RoomContractView {
    /** The start-up settings are in FRuntimeData. */
    void onCommonsLoaded();
}
