/*
 * A seat record held entirely in public fields with no accessors, so callers read and write them
 * directly; microphone, isByHost and can_play_music default to false.
 */
package com.app.model.protocol;

import java.util.List;

/**
 * A seat as the server answers a seat request.
 */
public class LiveSeatP extends BaseProtocol {
    public int id;
    public int user_id;
    public String nickname;
    public String avatar_small_url;
    public String avatar_100x100_url;
    public int room_id;
    public int status;
    public int rank;
    public boolean microphone;
    public boolean isByHost;
    public boolean can_play_music;
    public String medal_image_url;
    public List<String> medal_image_urls;
    public String ornament_dynamic_image_url;
}
