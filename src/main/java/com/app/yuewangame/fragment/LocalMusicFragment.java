/*
 * Shows the titles of the device's audio files in a plain list, with an empty view when none are
 * found. The titles are read from the media store synchronously, on the main thread, each time the
 * view is created.
 */
package com.app.yuewangame.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The music on the device: the title of each audio file the media store knows.
 */
public class LocalMusicFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_music, container, false);
        ListView list = (ListView) view.findViewById(R.id.lst_local_music);
        list.setEmptyView(view.findViewById(R.id.txt_local_music_empty));
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles()));
        return view;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Only the title column is asked for and the rows are sorted by it, so column 0 is the
        // title; try-with-resources closes the cursor when done.
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Media.TITLE)) {
            // query may return null, which leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // no permission to read the device's media: the list stays empty
        }
        return titles;
    }
}
