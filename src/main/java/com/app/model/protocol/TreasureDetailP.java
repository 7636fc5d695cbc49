package com.app.model.protocol;

/** The treasure box of the day: what opening it offers. */
public class TreasureDetailP extends BaseProtocol {
    private String content;

    public String getContent() {
        return content;
    }
}
