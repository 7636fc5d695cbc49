package com.app.model.protocol;

/** The user's talents: the description shown on the talent pages and the states of the video and voice certifications. */
public class TalentListP extends BaseProtocol {
    private String description;
    /** 0 none, 1 passed, 2 refused, 3 under review. */
    private int video_auth_status;
    private int voice_auth_status;

    public int getVideo_auth_status() { return video_auth_status; }

    public int getVoice_auth_status() { return voice_auth_status; }

    public String getVideoState() { return stateText(video_auth_status); }

    public String getVoiceState() { return stateText(voice_auth_status); }

    private static String stateText(int status) {
        return status == 1 ? "已认证" : status == 2 ? "未通过" : status == 3 ? "审核中" : "去认证";
    }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
