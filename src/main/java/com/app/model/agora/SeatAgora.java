package com.app.model.agora;

import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;

/**
 * A seat message for the room's channel (received there as AgroaMsg).
 */
public class SeatAgora {
    public String action;
    public int room_id;
    public int user_id;
    public long service_time;
    public SimpleSeatAgoraInfoB seatInfo;
    public int MSG_FROM;
    public String reprotAction;
    public int webform_receive_uid;
}
