package com.app.chatRoom.fragment;

import com.app.model.protocol.bean.Music;

/**
 * The popular songs of the music library.
 */
public class HotMusicFragment extends MusicListFragment {
    public void refreshList(boolean toTop) {
        show();
    }

    public void setPlayingMusic(Music music) {
        setPlaying(music);
    }
}
