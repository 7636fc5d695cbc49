/*
 * Shows the library's "hot" list. On a tap, it plays the song through the base class and then asks
 * the server to save it to the user's music.
 */
package com.app.chatRoom.fragment;

import android.widget.Toast;

import com.app.chatRoom.iview.MusicCallback;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;

/**
 * The popular songs of the music library; a tapped song plays and is added to the user's music.
 */
public class HotMusicFragment extends MusicListFragment {
    /**
     * toTop is ignored; the list is simply loaded again.
     */
    public void refreshList(boolean toTop) {
        load();
    }

    public void setPlayingMusic(Music music) {
        setPlaying(music);
    }

    @Override
    void load() {
        load("hot");
    }

    @Override
    void onSong(Music song) {
        super.onSong(song);
        MusicP form = new MusicP();
        form.setMusic_id(song.getId());
        AppControllerFacade.getFormController().saveMusic(form, new DataCallback<MusicP>() {
            @Override
            public void dataCallback(MusicP p) {
                // The save answers later. If the fragment has left its activity by then, nothing
                // is shown.
                if (p == null || getActivity() == null) {
                    return;
                }
                // The server's reason is shown whether or not the save worked; only a success
                // tells a MusicCallback host.
                Toast.makeText(getActivity(), p.getError_reason(), Toast.LENGTH_SHORT).show();
                if (p.isErrorNone() && getActivity() instanceof MusicCallback) {
                    ((MusicCallback) getActivity()).onMusicLiked();
                }
            }
        });
    }
}
