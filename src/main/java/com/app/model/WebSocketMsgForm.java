package com.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice of the websocket as its local broadcast hands it on (the "parcel" extra): the user it
 * comes from.
 */
public class WebSocketMsgForm implements Parcelable {
    public int user_id;

    public WebSocketMsgForm() {
    }

    protected WebSocketMsgForm(Parcel in) {
        user_id = in.readInt();
    }

    public static final Creator<WebSocketMsgForm> CREATOR = new Creator<WebSocketMsgForm>() {
        @Override
        public WebSocketMsgForm createFromParcel(Parcel in) {
            return new WebSocketMsgForm(in);
        }

        @Override
        public WebSocketMsgForm[] newArray(int size) {
            return new WebSocketMsgForm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
    }
}
