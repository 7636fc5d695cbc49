package com.app.yuewangame.iview;

import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.socialize.bean.SHARE_MEDIA;

import framework.core.view.RoomContractView;

/** The earn-coins screen as MakeMoneyPresenter sees it. */
public interface MakeMoneyView extends RoomContractView {
    /** Today's state: signed in, coins, bound phone, the tasks. */
    void onSignInInfo(SignInResultP p);

    void onSignInSuccess(int count);

    /** Offers the day's treasure box (msg: what it holds). */
    void showTreasureBox(String msg);

    void onOpenBoxSuccess(String msg);

    void onOpenBoxFail(String msg);

    /** Shares the task's page to the platform. */
    void share(ShareDetailsP p, SHARE_MEDIA media);

    /** The share of the task at position action was reported. */
    void onShareReported(int action);
}
