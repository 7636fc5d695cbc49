/*
 * Signs the user in with a phone number and password through LoginRegistView, and manages the
 * phone numbers saved on the device. The saved list is read once from UserNameDao in the
 * constructor, and deletePhone removes entries from both the database and that list. login checks
 * the input, sends the request and then routes the user: to profile completion, to tag selection
 * or to success.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.yuewangame.iview.LoginRegistView;

import framework.core.presenter.BaseViewPresenter;

import java.util.List;

/**
 * Login with phone and password; also the phone numbers saved on this device.
 */
public class LoginRegistPresenter extends BaseViewPresenter {
    private final LoginRegistView view;
    private final AppApi controller;
    /**
     * The same list is returned by getPhoneList, so a removal is seen by whoever holds the list.
     */
    private final List<UserPhoneB> phoneList;

    public LoginRegistPresenter(LoginRegistView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
        phoneList = UserNameDao.getInstance().queryAll();
    }

    public List<UserPhoneB> getPhoneList() {
        return phoneList;
    }

    public void selectPhone(UserPhoneB phone) {
        view.onPhoneSelected(phone.getUser_phone());
    }

    public void deletePhone(UserPhoneB phone) {
        UserNameDao.getInstance().delete(phone);
        // Removed from memory as well as from the DAO, so the view can show the change without
        // reading the database again.
        phoneList.remove(phone);
        view.onPhoneListChanged();
    }

    public void login(String phone, String password) {
        // The phone number is checked before the password, so only the first missing field is
        // reported.
        if (TextUtils.isEmpty(phone)) {
            view.requestDataFail("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.requestDataFail("请输入密码");
            return;
        }
        view.startRequestData();
        controller.loginByPassword(phone, password, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!p.isErrorNone()) {
                    view.requestDataFail(p.getError_reason());
                    return;
                }
                // The session id comes from the login token and is stored before the user details
                // are set.
                RuntimeData.getInstance().setSid(p.getLogin_token());
                controller.setUserDetail(p);
                // A missing nickname is checked first: such a user goes to profile completion even
                // when a tag update is also needed.
                if (TextUtils.isEmpty(p.getNickname())) {
                    view.onGoPerfectInfo();
                } else if (p.isNeed_update_tag()) {
                    view.onGoSelectTag();
                } else {
                    view.onLoginSuccess(p);
                }
            }
        });
    }
}
