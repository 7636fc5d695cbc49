package com.app.chatRoom.iview;

import com.app.model.protocol.bean.Music;

/**
 * What the music pages tell the music library screen.
 */
public interface MusicCallback {
    /** A message for the user (a string resource). */
    void showTip(int what);

    void onLocalMusicDeleted();

    void onMusicUpdated(Music music);

    void onMusicLiked();

    void onMusicListChanged();
}
