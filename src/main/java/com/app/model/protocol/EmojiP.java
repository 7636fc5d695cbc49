/*
 * Wraps the EmojiB list in emoticon_images; the setter stores the caller's list as is, and the
 * field starts null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EmojiB;

import java.util.List;

/**
 * The room's emojis.
 */
public class EmojiP extends BaseProtocol {
    private List<EmojiB> emoticon_images;

    public List<EmojiB> getEmoticon_images() { return emoticon_images; }

    public void setEmoticon_images(List<EmojiB> emoticon_images) { this.emoticon_images = emoticon_images; }
}
