package com.app.model.agora;

import com.app.model.protocol.PkActionInfoP;

/**
 * A PK message for the room's channel (received there as AgroaMsg).
 */
public class PkAgora {
    public String action;
    public int room_id;
    public PkActionInfoP pkInfo;
    public int MSG_FROM;
    public String reprotAction;
    public int webform_receive_uid;
}
