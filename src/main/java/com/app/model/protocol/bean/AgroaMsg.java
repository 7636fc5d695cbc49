package com.app.model.protocol.bean;

import com.app.model.protocol.PkActionInfoP;

import java.io.Serializable;

/**
 * A message sent to everyone in a room's channel, as JSON: action says what happened.
 */
public class AgroaMsg implements Serializable {
    public String action;
    public LiveSeatB seatInfo;
    public int user_id;
    public int room_id;
    /** Server time (seconds) the message is about; older messages than the last refresh are dropped. */
    public long service_time;
    public boolean microphone;
    public String content;
    public boolean isBySelf;
    /** Seconds an emoji gif plays. */
    public float duration;
    public String themeUrl;
    public GiftNotifyB gift;
    public PkActionInfoP pkInfo;
    public Blasting_gift boom_gift;
    public Red_packet red_packet;
    public RManagerB admin;
    /** 0 adds or extends the admin, anything else removes it. */
    public int adminActionType;
    public boolean publicChatLock;
    /** Game results, several joined by "-". */
    public String randomNumber;
    public String colorRandomNumber;
    /** The user a leave or kick is about. */
    public int receive_uid;
    public int use_role;
    public int proxy_id;
    public int sound_quality;
    public long expire_time;
    public String type;
    public String image_url;
    public String client_url;
    /** 1: relayed from a websocket notice; the receiver named in webform_receive_uid reports reprotAction. */
    public int MSG_FROM;
    public String reprotAction;
    public int webform_receive_uid;
    /** The CP room's theme images sent with a theme change. */
    public String avatar_background_image_url;
    public String title_background_image_url;
    public String seat_background_image_small_url;
    /** 1: the CP room's seats are hidden. */
    public int hide_room_seat;

    public enum ActionType {
        /** A seat changed: someone went on or off it. */
        MODIFYRSEAT("modifyrseat"),
        /** A muted user may chat again. */
        ALLOWMSG("allowmsg"),
        /** A rocket gift exploded. */
        BOOM_GIFT("boom_gift"),
        /** A user's car shown on entering. */
        CAR("car"),
        /** Someone entered the room. */
        ENTER_ROOM("enter_room"),
        /** A room game started or ended. */
        GAMENOTICE("gamenotice"),
        /** A gift was sent. */
        GIFT("gift"),
        /** A PK started or changed. */
        INITIATE_PK("initiate_pk"),
        /** Someone left or was kicked. */
        LEAVEROOM("leaveroom"),
        /** The room was renamed. */
        MODIFYROOM("modifyroom"),
        /** A user is muted. */
        MUTEMSG("mutemsg"),
        /** Public chat was opened or closed. */
        PUBLICCHATLOCK("publicchatlock"),
        /** Red packets are on offer. */
        RED_PACKET("red_packet"),
        /** An admin was added or removed. */
        ROOMADMIN("roomadmin"),
        /** The topic changed. */
        ROOMDES("roomdes"),
        /** The room got a password. */
        ROOMLOCK("roomlock"),
        /** A notice for the marquee. */
        ROOMNOTICE("roomnotice"),
        /** The room lost its password. */
        ROOMOPEN("roomopen"),
        /** The room theme changed. */
        ROOMTHEME("roomtheme"),
        /** An emoji played on a seat. */
        SENDGIF("sendgif"),
        /** A chat message. */
        SENDTOPICMSG("sendtopicmsg"),
        /** The sound quality changed. */
        SOUND_QUALITY("sound_quality"),
        /** A plain text notice. */
        TEXT("text"),
        /** The CP room's seats were hidden or shown. */
        HIDDENALLSEAT("hiddenallseat");

        private final String velue;

        ActionType(String velue) {
            this.velue = velue;
        }

        public String getVelue() {
            return velue;
        }
    }
}
