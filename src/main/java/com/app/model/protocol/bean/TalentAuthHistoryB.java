package com.app.model.protocol.bean;

import java.io.Serializable;

/** A video certification: the video, its first frame, its cover and its size. */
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
}
