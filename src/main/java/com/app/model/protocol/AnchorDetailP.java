package com.app.model.protocol;

public class AnchorDetailP extends BaseProtocol {

    /** Whether the talent's voice or video is playing when the show opens. */
    private boolean mediaState;

    public boolean isMediaState() { return mediaState; }
    public void setMediaState(boolean mediaState) { this.mediaState = mediaState; }
}
