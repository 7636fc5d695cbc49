package com.app.model.agora;

import com.app.model.protocol.bean.SimpleLiveMsg;

/**
 * A chat message for the room's channel (received there as AgroaMsg). not_signalling_notify 1
 * means the server relays it, so it is not sent on the channel.
 */
public class SimpleLiveMsgAgora {
    public String action;
    public int room_id;
    public int user_id;
    public String content;
    public long service_time;
    public int not_signalling_notify;
    public SimpleLiveMsg seatInfo;
}
