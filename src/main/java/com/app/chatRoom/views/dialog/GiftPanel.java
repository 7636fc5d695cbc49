package com.app.chatRoom.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.app.model.protocol.GiftInfoP;

import base.core.listener.GiftListener;

/**
 * The gift panel the router opens outside rooms (type and from: what it is for and where from; the
 * user's own gifts and the other's). Minimal: it names how many gifts there are.
 */
public class GiftPanel extends Dialog {

    public GiftPanel(Context context, int type, int from, GiftInfoP selfGift, GiftInfoP otherGift, GiftListener listener) {
        super(context);
        TextView text = new TextView(context);
        int count = selfGift == null || selfGift.getGifts() == null ? 0 : selfGift.getGifts().size();
        text.setText("礼物 " + count);
        setContentView(text);
    }
}
