package com.app.model;

import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat lines and gifts of the room the user is in (roomId), kept while the room screen is
 * closed so that coming back to the same room shows them again.
 */
public class AgChannelMsgManager {
    private static AgChannelMsgManager instance;
    private final List<LiveSeatB> topicMsgList = new ArrayList<>();
    private final List<GiftNotifyB> mGiftList = new ArrayList<>();
    private int roomId;

    public static synchronized AgChannelMsgManager getInstance() {
        if (instance == null) {
            instance = new AgChannelMsgManager();
        }
        return instance;
    }

    public int getRoomId() { return roomId; }

    public void setRoomId(int roomId) { this.roomId = roomId; }

    public List<LiveSeatB> getTopicMsgList() { return topicMsgList; }

    public void addTopicMsg(LiveSeatB msg) { topicMsgList.add(msg); }

    public void clearTopicMsg() { topicMsgList.clear(); }

    public List<GiftNotifyB> getmGiftList() { return mGiftList; }

    public void addGiftMsg(GiftNotifyB gift) { mGiftList.add(gift); }

    public void clearGiftMsg() { mGiftList.clear(); }
}
