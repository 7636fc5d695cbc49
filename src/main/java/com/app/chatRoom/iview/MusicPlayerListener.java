package com.app.chatRoom.iview;

import com.app.model.protocol.bean.Music;

/**
 * Hears which song the music player started.
 */
public interface MusicPlayerListener {
    void onMusicPlay(Music music);
}
