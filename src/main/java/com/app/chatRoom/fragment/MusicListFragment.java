package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of songs of the music library (the song playing marked).
 */
abstract class MusicListFragment extends Fragment {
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
        show();
        return view;
    }

    void show() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Music song : songs) {
            adapter.add((song == playing ? "▶ " : "") + song.getName());
        }
    }

    void setPlaying(Music music) {
        playing = music;
        show();
    }
}
