package com.app.model.agora;

import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.Red_packet;

/**
 * A websocket notice relayed to the room's channel (received there as AgroaMsg).
 */
public class SimpleAgoraMsg {
    public String action;
    public int room_id;
    public String content;
    public String client_url;
    public long expire_time;
    public Red_packet red_packet;
    public Blasting_gift boom_gift;
    public int MSG_FROM;
    public String reprotAction;
    public int webform_receive_uid;
}
