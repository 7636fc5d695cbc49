package com.app.chatRoom.fragment;

/**
 * The songs on the phone, to add to the music library.
 */
public class LocalMusicFragment extends MusicListFragment {
}
