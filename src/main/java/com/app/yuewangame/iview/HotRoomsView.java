package com.app.yuewangame.iview;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomsTypeB;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * The hot rooms list as HotRoomPresenter sees it.
 */
public interface HotRoomsView extends RoomContractView {
    RoomsTypeB getRoomsType();

    /** The presenter's room rows changed. */
    void onRoomsChanged();

    void showBanners(List<BannerB> banners);

    void joinRoom(int roomId, int userId, String channelName);
}
