/*
 * Base of the music pages. It keeps the songs in a list, mirrors their names into an ArrayAdapter
 * of strings and maps a tapped row back to the song at the same position. Subclasses fill the
 * songs in load, either from the phone or from the server through load(key), and call show to
 * redraw; setPlaying moves the play marker. onCreateView first shows what the list already holds,
 * then loads.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.chatRoom.MusicLibraryActivity;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of songs of the music library (the song playing marked).
 */
abstract class MusicListFragment extends Fragment {
    /**
     * Kept in the same order as the adapter's rows, which is what lets a row position index this
     * list.
     */
    final List<Music> songs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Music playing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        ListView list = view.findViewById(R.id.list_music);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.txt_music_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onSong(songs.get(position));
            }
        });
        show();
        load();
        return view;
    }

    /** Loads the page's songs (none by default). */
    void load() {
    }

    /** A song was tapped: the library plays it. */
    void onSong(Music song) {
        ((MusicLibraryActivity) getActivity()).play(song);
    }

    /** Loads the songs of the library's list key ("my", "hot"). */
    void load(String key) {
        AppControllerFacade.getFormController().updateMusic(key, null, new DataCallback<MusicP>() {
            @Override
            public void dataCallback(MusicP p) {
                // A null or failed answer, or one without a song list, leaves the current songs
                // and rows unchanged.
                if (p != null && p.isErrorNone() && p.getMusics() != null) {
                    songs.clear();
                    songs.addAll(p.getMusics());
                    show();
                }
            }
        });
    }

    void show() {
        // load may finish before the view exists. With no adapter yet, the songs are only kept,
        // and onCreateView shows them.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Music song : songs) {
            // The play marker is matched by reference, so only the very object passed to
            // setPlaying is marked; a song object from a later load is not.
            adapter.add((song == playing ? "▶ " : "") + song.getName());
        }
    }

    void setPlaying(Music music) {
        playing = music;
        show();
    }
}
