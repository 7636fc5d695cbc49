/*
 * A full-width pop-up showing a song's name and a playing-or-paused label, with a close button
 * that dismisses it. The name is read from music only in refresh, which the constructor calls
 * once. The state label is driven separately, by setPlaying, the two player hooks and setMixing.
 * showPop places the window at the top of the anchor's window.
 */
package com.app.chatRoom.seat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.Music;

/**
 * The music pop-up of a room: the song being mixed into the room and whether it plays.
 */
public class GiftPopupWindow extends PopupWindow {
    private final View anchor;
    private final TextView nameText;
    private final TextView stateText;
    private Music music;

    public GiftPopupWindow(Context context, View anchor, Music music) {
        // Inflated without a parent; the window's own size, full width and content height, decides
        // the layout.
        super(LayoutInflater.from(context).inflate(R.layout.pop_room_music, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        this.music = music;
        nameText = getContentView().findViewById(R.id.txt_music_name);
        stateText = getContentView().findViewById(R.id.txt_music_state);
        getContentView().findViewById(R.id.txt_music_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refresh();
    }

    public void showPop() {
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    public Music getMusic() {
        return music;
    }

    /**
     * Does not redraw; call refresh afterwards to show the new name.
     */
    public void setMusic(Music music) {
        this.music = music;
    }

    /** Shows the song's name again. */
    public void refresh() {
        // A null song shows an empty name.
        nameText.setText(music == null ? "" : music.getName());
    }

    public void setPlaying(boolean playing) {
        stateText.setText(playing ? "播放中" : "已暂停");
    }

    /** Whether the song is mixed in (playing or paused). */
    public void setMixing(boolean mixing) {
        // Only turning mixing off touches the label, and it clears it. Turning mixing on leaves
        // the label as it is until setPlaying sets it.
        if (!mixing) {
            stateText.setText("");
        }
    }

    public void onPlayerStarted() {
        setPlaying(true);
    }

    public void onPlayerPaused() {
        setPlaying(false);
    }
}
