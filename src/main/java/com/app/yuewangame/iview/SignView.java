package com.app.yuewangame.iview;

import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignSimpleInfoP;
import com.app.model.protocol.bean.SignDayInfoB;

import framework.core.view.RoomContractView;

/** The sign-in calendar as SignPresenter sees it. */
public interface SignView extends RoomContractView {
    void onDetailsLoaded(SignDetailsInfoP detailsInfoP);

    /** A missed day was made up. */
    void onSignInfo(SignSimpleInfoP info);

    /** Today was signed. */
    void onSignInDone(SignSimpleInfoP info);

    /** Asks to make up the missed day. */
    void showSignDialog(SignDayInfoB dayInfo);
}
