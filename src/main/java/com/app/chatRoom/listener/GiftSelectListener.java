package com.app.chatRoom.listener;

import com.app.model.protocol.bean.GiftB;

/** Told which gift the user picked. */
public interface GiftSelectListener {
    void onGiftSelected(GiftB entity);
}
