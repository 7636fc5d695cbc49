package com.app.jokes.protocol;

/**
 * An EventBus message carrying a MessageForm (the match settings post one asking to refresh).
 */
public class MessageEvent {
    private final MessageForm form;

    public MessageEvent(MessageForm form) {
        this.form = form;
    }

    public MessageForm getForm() {
        return form;
    }
}
