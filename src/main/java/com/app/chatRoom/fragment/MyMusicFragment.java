package com.app.chatRoom.fragment;

/**
 * The user's own songs in the music library.
 */
public class MyMusicFragment extends MusicListFragment {
    /** Shows the list again (scrolled back to the top when toTop). */
    public void refreshList(boolean toTop) {
        load();
    }

    public void reloadMusic() {
        load();
    }

    @Override
    void load() {
        load("my");
    }
}
