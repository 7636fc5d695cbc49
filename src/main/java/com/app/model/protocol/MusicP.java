package com.app.model.protocol;

import com.app.model.protocol.bean.Music;

import java.util.List;

/**
 * Songs of the music library, a page at a time; sent with music_id, the song to add to the
 * user's music.
 */
public class MusicP extends BaseListProtocol {
    private List<Music> musics;
    private int music_id;

    public List<Music> getMusics() { return musics; }

    public void setMusic_id(int music_id) { this.music_id = music_id; }
}
