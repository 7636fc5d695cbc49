package com.app.model.protocol;

public class EmojiP extends BaseProtocol {
}
