package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A PK the host starts in a room: the two users and how long it lasts (seconds).
 */
public class PkInitiateInfo implements Serializable {
    public int room_id;
    public int left_user_id;
    public int right_user_id;
    public int expire_time;
}
