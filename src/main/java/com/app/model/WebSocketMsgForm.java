package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GamesB;
import com.google.gson.Gson;

import java.util.List;

/**
 * A notice of the websocket as its local broadcast hands it on (the "parcel" extra): type names it
 * (game_agree, game_refuse, game_cancel, game_leave_chat ...); message_id is the game it is about,
 * message_ids the games (comma separated) a leave ends. A match notice names the game, its
 * address (url), the opponent (user_info) and the games to offer in the chat.
 */
public class WebSocketMsgForm implements Parcelable {
    public String type;
    public String message_id;
    public String message_ids;
    public int game_id;
    public String game_name;
    public String game_icon_small_url;
    public String url;
    public UserDetailP user_info;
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

    public String getUrl() {
        return url;
    }

    public UserDetailP getUser_info() {
        return user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<WebSocketMsgForm> CREATOR = new Creator<WebSocketMsgForm>() {
        @Override
        public WebSocketMsgForm createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), WebSocketMsgForm.class);
        }

        @Override
        public WebSocketMsgForm[] newArray(int size) {
            return new WebSocketMsgForm[size];
        }
    };
}
