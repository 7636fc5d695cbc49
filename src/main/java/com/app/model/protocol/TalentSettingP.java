/*
 * Holds one talent configuration in two shapes: the string fields, each with a getter and setter,
 * can be read, edited and written back, while the three lists have getters only and cannot be
 * replaced through this class. Times, durations, flags and gift ids are all kept as text, so
 * nothing here checks their format or range.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;

import java.util.List;

/**
 * The talent settings sent and saved: the description, the hours and gifts of video and voice
 * calls, the call lengths to choose from, and the accept flags ("1" on, "2" off).
 */
public class TalentSettingP extends BaseProtocol {
    private String description;
    /**
     * Start and over times bound one window per call type; nothing here checks that the start
     * comes before the over time.
     */
    private String video_start_time;
    private String video_over_time;
    private String voice_start_time;
    private String voice_over_time;
    private String video_duration;
    private String voice_duration;
    /**
     * Each flag is a string rather than a boolean, so any value, including null or something other
     * than "1" or "2", is stored unchanged.
     */
    private String is_accept_stranger;
    private String is_accept_video;
    private String is_accept_voice;
    /**
     * Gift ids are one string per call type, while the gift objects sit separately in video_gifts
     * and voice_gifts; nothing here keeps the two in step.
     */
    private String video_gift_ids;
    private String voice_gift_ids;
    /**
     * call_duration is a list of Integer, while video_duration and voice_duration are plain
     * strings.
     */
    private List<Integer> call_duration;
    private List<GiftB> video_gifts;
    private List<GiftB> voice_gifts;

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public List<Integer> getCall_duration() { return call_duration; }

    public List<GiftB> getVideo_gifts() { return video_gifts; }

    public List<GiftB> getVoice_gifts() { return voice_gifts; }

    public String getVideo_start_time() { return video_start_time; }

    public void setVideo_start_time(String video_start_time) { this.video_start_time = video_start_time; }

    public String getVideo_over_time() { return video_over_time; }

    public void setVideo_over_time(String video_over_time) { this.video_over_time = video_over_time; }

    public String getVoice_start_time() { return voice_start_time; }

    public void setVoice_start_time(String voice_start_time) { this.voice_start_time = voice_start_time; }

    public String getVoice_over_time() { return voice_over_time; }

    public void setVoice_over_time(String voice_over_time) { this.voice_over_time = voice_over_time; }

    public String getVideo_duration() { return video_duration; }

    public void setVideo_duration(String video_duration) { this.video_duration = video_duration; }

    public String getVoice_duration() { return voice_duration; }

    public void setVoice_duration(String voice_duration) { this.voice_duration = voice_duration; }

    public String getIs_accept_stranger() { return is_accept_stranger; }

    public void setIs_accept_stranger(String is_accept_stranger) { this.is_accept_stranger = is_accept_stranger; }

    public String getIs_accept_video() { return is_accept_video; }

    public void setIs_accept_video(String is_accept_video) { this.is_accept_video = is_accept_video; }

    public String getIs_accept_voice() { return is_accept_voice; }

    public void setIs_accept_voice(String is_accept_voice) { this.is_accept_voice = is_accept_voice; }

    public String getVideo_gift_ids() { return video_gift_ids; }

    public void setVideo_gift_ids(String video_gift_ids) { this.video_gift_ids = video_gift_ids; }

    public String getVoice_gift_ids() { return voice_gift_ids; }

    public void setVoice_gift_ids(String voice_gift_ids) { this.voice_gift_ids = voice_gift_ids; }
}
