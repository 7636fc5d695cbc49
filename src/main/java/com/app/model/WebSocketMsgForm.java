/*
 * Holds one websocket notice as Gson reads it from the message JSON. Its public and private fields
 * are named like the JSON keys, with getters for the room, chat, gift, PK, red packet and
 * game-invitation parts, and no setters for the private ones. It travels between screens as a
 * Parcelable that carries itself as one JSON string: writeToParcel produces that string and
 * CREATOR reads it back, so nested beans need no Parcel code of their own. Fields the JSON lacks
 * stay null, 0 or false.
 */
package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.google.gson.Gson;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GamesB;
import java.util.List;

/**
 * A notice of the websocket, as WSManager hands it to the screens (the "parcel" extra of its local
 * broadcast): action names it; room_id (0: any room) says where it belongs. ptp notices are for
 * this user only and are not relayed to the room's channel.
 */
public class WebSocketMsgForm implements Parcelable {
    public String action;
    public int room_id;
    public int user_id;
    public String type;
    public String content;
    public String content_type;
    public long expire_time;
    public String image_url;
    public String client_url;
    public RankNoticeB.ContentInfo rank_info;
    public SimpleSeatAgoraInfoB room_seat;
    /**
     * Private fields are set only by Gson reflection, since the class has no setters for them.
     */
    private String nickname;
    private String segment;
    public String url;
    private String notify_type;
    private boolean ptp;
    private GiftNotifyB gift;
    private GiftNotifyB user_car_gift;
    private Blasting_gift boom_gift;
    private Red_packet red_packet;
    private PkActionInfoP pk_history;
    private String key;
    private String replace_key;
    private int continue_start_num;
    private int continue_end_num;

    public int getUser_id() { return user_id; }

    public String getContent() { return content; }

    public String getNickname() { return nickname; }

    public String getSegment() { return segment; }

    public String getUrl() { return url; }

    public String getNotify_type() { return notify_type; }

    public boolean isptpTypeMsg() { return ptp; }

    public GiftNotifyB getGift() { return gift; }

    public GiftNotifyB getUser_car_gift() { return user_car_gift; }

    public Blasting_gift getBoom_gift() { return boom_gift; }

    public Red_packet getRed_packet() { return red_packet; }

    public PkActionInfoP getPk_history() { return pk_history; }

    public String getKey() { return key; }

    public String getReplace_key() { return replace_key; }

    public int getContinue_start_num() { return continue_start_num; }

    public int getContinue_end_num() { return continue_end_num; }

    @Override
    public String toString() {
        // Gson writes every non-null field, nested beans included, so this text matches what
        // writeToParcel puts in the parcel.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // No file descriptors travel in the parcel, only a string.
        return 0;
    }

    /** Parcelled as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes one string, which CREATOR reads back with Gson; flags are not
        // used, and a field Gson cannot write or read would be lost in the round trip.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<WebSocketMsgForm> CREATOR = new Creator<WebSocketMsgForm>() {
        @Override
        public WebSocketMsgForm createFromParcel(Parcel source) {
            // Reads back the one string writeToParcel wrote; a null string makes Gson return null
            // instead of an object.
            return new Gson().fromJson(source.readString(), WebSocketMsgForm.class);
        }

        @Override
        public WebSocketMsgForm[] newArray(int size) {
            return new WebSocketMsgForm[size];
        }
    };


    public WebSocketMsgForm() {
    }

    protected WebSocketMsgForm(Parcel in) {
        user_id = in.readInt();
    }

    public String message_id;
    public String message_ids;
    public int game_id;
    public String game_name;
    public String game_icon_small_url;
    public UserDetailP user_info;
    /**
     * The list is whatever Gson built from the JSON array, or null when the key is absent.
     */
    public List<GamesB> games;
    public boolean is_send_recommend_game;

    public List<GamesB> getGames() {
        return games;
    }

    public boolean is_send_recommend_game() {
        return is_send_recommend_game;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_icon_small_url() {
        return game_icon_small_url;
    }

    public UserDetailP getUser_info() {
        return user_info;
    }
}
