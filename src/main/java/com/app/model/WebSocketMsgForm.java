package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A notice of the websocket as its local broadcast hands it on (the "parcel" extra): type names it
 * (game_agree, game_refuse, game_cancel, game_leave_chat ...); message_id is the game it is about,
 * message_ids the games (comma separated) a leave ends.
 */
public class WebSocketMsgForm implements Parcelable {
    public String type;
    public String message_id;
    public String message_ids;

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
