package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;

import java.util.List;

/** A talent's showcase: the user, the description, the voice and video shows and the call offers. */
public class AnchorDetailP extends BaseProtocol {

    /** Whether the talent's voice or video is playing when the show opens. */
    private boolean mediaState;
    private UserDetailP user_info;
    private String description;
    /** 2: the talent takes no chat from strangers / no voice / no video invitation straight away. */
    private int is_accept_stranger;
    private int is_accept_voice;
    private int is_accept_video;
    /** Whether the video show is in front when both exist. */
    private boolean is_video;
    private String voice_url;
    private int voice_auth_status;
    private String voice_tab;
    private int voice_file_duration;
    private List<String> voice_image_urls;
    private int voice_satisfied_num;
    /** The minutes a voice call lasts and the gifts that invite to one. */
    private String voice_duration;
    private List<GiftB> voice_gifts;
    private String video_url;
    private int video_auth_status;
    private String video_fragment_image;
    private int video_width;
    private int video_height;
    private int video_satisfied_num;
    private String video_duration;
    private List<GiftB> video_gifts;

    public boolean isMediaState() { return mediaState; }
    public void setMediaState(boolean mediaState) { this.mediaState = mediaState; }
    public UserDetailP getUser_info() { return user_info; }
    public String getDescription() { return description; }
    public int getIs_accept_stranger() { return is_accept_stranger; }
    public int getIs_accept_voice() { return is_accept_voice; }
    public int getIs_accept_video() { return is_accept_video; }
    public boolean isVideo() { return is_video; }
    public String getVoice_url() { return voice_url; }
    public int getVoice_auth_status() { return voice_auth_status; }
    public String getVoice_tab() { return voice_tab; }
    public int getVoice_file_duration() { return voice_file_duration; }
    public List<String> getVoice_image_urls() { return voice_image_urls; }
    public int getVoice_satisfied_num() { return voice_satisfied_num; }
    public String getVoice_duration() { return voice_duration; }
    public List<GiftB> getVoice_gifts() { return voice_gifts; }
    public String getVideo_url() { return video_url; }
    public int getVideo_auth_status() { return video_auth_status; }
    public String getVideo_fragment_image() { return video_fragment_image; }
    public int getVideo_width() { return video_width; }
    public int getVideo_height() { return video_height; }
    public int getVideo_satisfied_num() { return video_satisfied_num; }
    public String getVideo_duration() { return video_duration; }
    public List<GiftB> getVideo_gifts() { return video_gifts; }
}
