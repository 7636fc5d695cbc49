/*
 * Reads the accounts tied to a phone from the cached current user's details and logs in as the one
 * chosen by id. loadAccounts must run before getAccounts returns anything but an empty list. A
 * successful switch stores the new login token as the session id and replaces the cached user
 * details, then tells the view.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSearchB;
import com.app.yuewangame.iview.AccountView;

import framework.core.presenter.BaseViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the signed-in user's phone, and switching to one of them.
 */
public class AccountPresenter extends BaseViewPresenter {
    private final AccountView view;
    private final AppApi controller;
    /**
     * Starts empty, and each loadAccounts replaces it rather than adding to it.
     */
    private List<UserSearchB> accounts = new ArrayList<>();

    public AccountPresenter(AccountView view) {
        super(view);
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    /** The accounts came with the current user's details (the SMS-code login). */
    public void loadAccounts() {
        UserDetailP user = controller.getCurrentUserDetail();
        // Falls back to an empty list when there is no cached user or the user carries no
        // accounts, so getAccounts never returns null.
        accounts = user == null || user.getUsers() == null ? new ArrayList<>() : user.getUsers();
    }

    public List<UserSearchB> getAccounts() {
        return accounts;
    }

    public void loginWithAccount(int id) {
        controller.loginWithAccount(id, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP p) {
                // When the base presenter's check fails, the callback stops here without calling
                // the view.
                if (!checkCallbackData(p, true)) {
                    return;
                }
                view.requestDataFinish();
                if (!p.isErrorNone()) {
                    view.requestDataFail(p.getError_reason());
                    return;
                }
                // The session id is set first, then the cached details, and only then is the view
                // told, so the view sees both already updated.
                RuntimeData.getInstance().setSid(p.getLogin_token());
                controller.setUserDetail(p);
                view.onLoginSuccess(p);
            }
        });
    }
}
