package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.HotRoomListP;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * The home screen as HomePresenter sees it.
 */
public interface HomeView extends RoomContractView {
    /** The pinned and hot rooms changed. */
    void onRoomsChanged();

    /** The page of all rooms changed. */
    void onRoomListChanged();

    void showRecommend(HotRoomListP result);

    void showBanners(List<BannerB> banners);

    void showSignIn(SignInResultP result);

    void enterRoomView(UserForm form);
}
