package com.app.model.agora;

import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;

/**
 * A gift or car message for the room's channel (received there as AgroaMsg).
 */
public class GiftAgora {
    public String action;
    public int room_id;
    public long service_time;
    public SimpleGiftAgoraInfoB gift;
    public int MSG_FROM;
    public String reprotAction;
    public int webform_receive_uid;
}
