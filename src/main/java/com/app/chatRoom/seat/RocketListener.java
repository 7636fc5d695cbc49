package com.app.chatRoom.seat;

import com.app.model.protocol.bean.EmojiB;

/**
 * Hears an emoji tapped in the emoji panel (position: the emoji's place in the panel).
 */
public interface RocketListener {
    void onEmojiClicked(int position, EmojiB emoji);
}
