package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/** A video certification: the video, its first frame, its cover and its size; a voice certification: the voice, its length, photos and timbre tag. */
public class TalentAuthHistoryB implements Serializable {
    private String video_url;
    private String video_fragment_image;
    private String video_cover_image;
    private int video_width;
    private int video_height;

    public String getVideo_url() { return video_url; }

    public String getVideo_fragment_image() { return video_fragment_image; }

    public String getVideo_cover_image() { return video_cover_image; }

    public int getVideo_width() { return video_width; }

    public int getVideo_height() { return video_height; }

    private String voice_url;
    private int voice_file_duration;
    private List<String> voice_image_urls;
    private String voice_tab;

    public String getVoice_url() { return voice_url; }

    public int getVoice_file_duration() { return voice_file_duration; }

    public List<String> getVoice_image_urls() { return voice_image_urls; }

    public String getVoice_tab() { return voice_tab; }
}
