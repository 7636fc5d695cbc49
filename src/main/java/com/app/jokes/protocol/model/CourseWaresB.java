package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

/** A recorded piece: its cover picture (a local file or an address) and its audio with its length. */
public class CourseWaresB extends BaseProtocol {
    private String imagePath;
    private String image_url;
    private String audio_url;
    private int audio_time;

    public String getImagePath() { return imagePath; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public String getImage_url() { return image_url; }

    public String getAudio_url() { return audio_url; }

    public void setAudio_url(String audio_url) { this.audio_url = audio_url; }

    public int getAudio_time() { return audio_time; }

    public void setAudio_time(int audio_time) { this.audio_time = audio_time; }
}
