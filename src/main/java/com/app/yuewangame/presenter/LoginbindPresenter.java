/*
 * Handles login with an SMS code and binding a phone number, for LoginbindView. getVerifyCode
 * requests a code with the type "login". loginByCode and bindPhone both check their input with
 * checkInput and check the answer with checkAnswer, which ends the loading state and reports
 * errors. A code login stores the session and the user, while a bind stores only the updated user.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.LoginForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.LoginbindView;

import framework.core.presenter.BaseViewPresenter;

/**
 * Login with an SMS code, or binding a phone to the signed-in user.
 */
public class LoginbindPresenter extends BaseViewPresenter {
    private final LoginbindView view;
    private final AppApi controller;

    public LoginbindPresenter(LoginbindView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    public void getVerifyCode(String phone) {
        view.startRequestData();
        // The phone number is not checked here; an empty number goes to the server as it is.
        controller.requestMobileVerifyCode(phone, "login", new DataCallback<MobileVerifyCodeP>() {
            @Override
            public void dataCallback(MobileVerifyCodeP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    view.onVerifyCodeSent();
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    public void loginByCode(String phone, String code) {
        if (!checkInput(phone, code)) {
            return;
        }
        view.startRequestData();
        controller.loginByCode(phone, code, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (!checkAnswer(p)) {
                    return;
                }
                // The session token is saved before deciding the next screen, so both branches
                // continue with a signed-in session.
                RuntimeData.getInstance().setSid(p.getLogin_token());
                controller.setUserDetail(p);
                // When is_select_user equals 1, the phone has more than one account and the view
                // must let the user pick one.
                if (p.getIs_select_user() == 1) {
                    view.onMultipleAccount();
                } else {
                    view.onLoginSuccess(p);
                }
            }
        });
    }

    public void bindPhone(String phone, String code, LoginForm form) {
        if (!checkInput(phone, code)) {
            return;
        }
        view.startRequestData();
        // A null form sends an empty source string.
        controller.bindMobile(phone, code, form == null ? "" : form.src, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (!checkAnswer(p)) {
                    return;
                }
                // Binding keeps the current session: only the user details are replaced, not the
                // session id.
                controller.setUserDetail(p);
                view.onBindSuccess(p);
            }
        });
    }

    /**
     * Shows the first missing field, phone number before code, and returns false so that no
     * request is sent.
     */
    private boolean checkInput(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            view.requestDataFail("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            view.requestDataFail("请输入验证码");
            return false;
        }
        return true;
    }

    private boolean checkAnswer(UserDetailP p) {
        if (!checkCallbackData(p, true)) {
            return false;
        }
        // Works like DetailsPresenter.ok(): loading ends once the answer is accepted, and an error
        // answer is shown and rejected.
        view.requestDataFinish();
        if (!p.isErrorNone()) {
            view.requestDataFail(p.getError_reason());
            return false;
        }
        return true;
    }
}
