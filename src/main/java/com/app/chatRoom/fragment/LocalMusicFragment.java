package com.app.chatRoom.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.model.protocol.bean.Music;
import com.io.agoralib.AgoraEngineManager;

/**
 * The songs on the phone (the media store's audio); a tapped song is played into the room.
 */
public class LocalMusicFragment extends MusicListFragment {
    @Override
    void load() {
        songs.clear();
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Music song = new Music();
                song.setName(cursor.getString(0));
                song.setPath(cursor.getString(1));
                songs.add(song);
            }
        } catch (SecurityException e) {
            // no permission to read the phone's media: the list stays empty
        }
        show();
    }

    @Override
    void onSong(Music song) {
        AgoraEngineManager.getInstance().startAudioMixing(song);
        setPlaying(song);
        Toast.makeText(getActivity(), "正在播放 " + song.getName(), Toast.LENGTH_SHORT).show();
    }
}
