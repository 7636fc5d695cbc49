package com.app.chatRoom.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.chatRoom.iview.MusicPlayerListener;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.Music;
import com.io.agoralib.AgoraEngineManager;

/**
 * Plays songs into the room (mixed into its voice channel) and shows the one playing in the play
 * view.
 */
public class MusicPlayer {
    private final View playView;
    private MusicPlayerListener listener;

    public MusicPlayer(Context context, View playView) {
        this.playView = playView;
    }

    public void setListener(MusicPlayerListener listener) {
        this.listener = listener;
    }

    /** Shows the song playing, if one is. */
    public void init() {
        show(AgoraEngineManager.getInstance().getCurrentMusic());
    }

    public void play(Music music) {
        AgoraEngineManager.getInstance().startAudioMixing(music);
        show(music);
        if (listener != null) {
            listener.onMusicPlay(music);
        }
    }

    public void stop() {
        AgoraEngineManager.getInstance().stopAudioMixing();
        show(null);
    }

    public void release() {
        listener = null;
    }

    private void show(Music music) {
        ((TextView) playView.findViewById(R.id.txt_music_playing)).setText(music == null ? "" : music.getName());
    }
}
