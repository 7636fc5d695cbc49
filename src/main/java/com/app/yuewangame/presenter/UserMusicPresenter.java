/*
 * Holds the user's music view and returns it from getView; the class makes no requests of its own.
 */
package com.app.yuewangame.presenter;

import com.app.yuewangame.view.UserMusicView;

import framework.core.presenter.BasePresenter;

/** The user's music page. */
public class UserMusicPresenter extends BasePresenter {
    private final UserMusicView view;

    public UserMusicPresenter(UserMusicView view) {
        this.view = view;
    }

    @Override
    public UserMusicView getView() {
        return view;
    }
}
