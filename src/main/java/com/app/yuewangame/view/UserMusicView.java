package com.app.yuewangame.view;

import com.app.model.protocol.bean.Music;

import java.util.List;

import framework.core.view.RoomContractView;

/** The user's music page as UserMusicPresenter sees it. */
public interface UserMusicView extends RoomContractView {
    void showMusicList(List<Music> musicList);
}
