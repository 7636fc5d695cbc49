/*
 * Drives sign-up by phone: first an SMS verification code requested for "register", then a
 * register call with phone, code and password. register checks the three inputs locally and
 * reports the first empty one through requestDataFail without any request. On success the returned
 * login token becomes the session id in RuntimeData. The controller then receives the response as
 * the user's details, before onRegisterSuccess.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.app.model.protocol.bean.RegisterB;
import com.app.yuewangame.iview.RegisterView;

import framework.core.presenter.BaseViewPresenter;

/**
 * Registration: an SMS code to the phone, then phone, code and password.
 */
public class RegisterPresenter extends BaseViewPresenter {
    private final RegisterView view;
    private final AppApi controller;

    public RegisterPresenter(RegisterView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    public void sendVerifyCode(String phone) {
        view.startRequestData();
        // The phone is sent as given here, with none of the empty checks that register makes.
        controller.requestMobileVerifyCode(phone, "register", new DataCallback<MobileVerifyCodeP>() {
            @Override
            public void dataCallback(MobileVerifyCodeP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (p.isErrorNone()) {
                    // onGetCodeClick runs only after the server accepts the request.
                    view.onGetCodeClick();
                } else {
                    view.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    public void register(String phone, String password, String code) {
        // Checks run phone, then code, then password, so with all three empty only the phone
        // message shows. None of these paths starts a request, so no
        // startRequestData/requestDataFinish pair is involved.
        if (TextUtils.isEmpty(phone)) {
            view.requestDataFail("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.requestDataFail("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.requestDataFail("请输入密码");
            return;
        }
        view.startRequestData();
        // RegisterB takes phone, code, password in that order, unlike this method's phone,
        // password, code parameters.
        controller.loginRegister(new RegisterB(phone, code, password), new DataCallback<LoginRegistP>() {
            @Override
            public void dataCallback(LoginRegistP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!p.isErrorNone()) {
                    view.requestDataFail(p.getError_reason());
                    return;
                }
                // The token is stored before setUserDetail and the view callback, so anything they
                // trigger already sees the new session id.
                RuntimeData.getInstance().setSid(p.getLogin_token());
                controller.setUserDetail(p);
                view.onRegisterSuccess(p);
            }
        });
    }
}
