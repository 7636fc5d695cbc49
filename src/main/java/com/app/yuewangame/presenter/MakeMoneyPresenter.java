package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.TreasureDetailP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SignInResultB;
import com.app.yuewangame.iview.MakeMoneyView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import framework.core.presenter.BasePresenter;

/**
 * Earn coins: today's state, the treasure box that signs the day in, and share tasks (the share is
 * reported to the server, which gives the task's coins).
 */
public class MakeMoneyPresenter extends BasePresenter {
    private final MakeMoneyView view;
    private final AppApi controller;
    /** The position of the task being shared, and its id. */
    private int sharePosition;
    private int shareWorkId;

    public MakeMoneyPresenter(MakeMoneyView view) {
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public MakeMoneyView getView() {
        return view;
    }

    public void getSignInInfo() {
        controller.fetchSignInResultX1(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        view.onSignInInfo(p);
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /** Today's sign-in goes through the treasure box: shows what it holds. */
    public void signIn() {
        controller.fetchTreasureDetail(new DataCallback<TreasureDetailP>() {
            @Override
            public void dataCallback(TreasureDetailP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        view.showTreasureBox(p.getContent());
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void openTreasureBox() {
        view.startRequestData();
        controller.fetchSignInResult(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP p) {
                if (!checkCallbackData(p, false)) {
                    view.onOpenBoxFail("网络连接失败,请检查网络");
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    view.onOpenBoxSuccess("恭喜获得" + p.getGold() + "金币");
                    getSignInInfo();
                } else {
                    view.onOpenBoxFail(p.getError_reason());
                }
            }
        });
    }

    /** Starts the task at position: asks the server what to share, then shares it to the task's platform. */
    public void doWork(int position, SignInResultB work) {
        sharePosition = position;
        shareWorkId = work.getId();
        controller.fetchWorkShare(work.getId(), new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        view.share(p, SHARE_MEDIA.valueOf(work.getPlatform()));
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    /** Reports how the share went (code 1: shared); the view hears it with the task's position. */
    public void reportShare(int status, int type, int code) {
        controller.reportShare(shareWorkId, status, type, code, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        view.onShareReported(sharePosition);
                        getSignInInfo();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }
}
