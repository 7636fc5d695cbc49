package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A rocket gift that exploded: the SVGA effect shown to everyone in the room.
 */
public class Blasting_gift implements Serializable {
    public int room_id;
    public String render_type;
    public int show_rank;
    public String svga_image_url;
}
