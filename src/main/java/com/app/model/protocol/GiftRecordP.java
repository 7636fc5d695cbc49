package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;

import java.util.List;

/**
 * The gifts sent in a room (room_id), a page at a time, newest first.
 */
public class GiftRecordP extends BaseListProtocol {
    private int room_id;
    private List<GiftNotifyB> gift_notifies;

    public int getRoom_id() { return room_id; }

    public void setRoom_id(int room_id) { this.room_id = room_id; }

    public List<GiftNotifyB> getGift_notifies() { return gift_notifies; }

    public void setGift_notifies(List<GiftNotifyB> gift_notifies) { this.gift_notifies = gift_notifies; }
}
