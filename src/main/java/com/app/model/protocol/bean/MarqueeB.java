package com.app.model.protocol.bean;

/**
 * A line of a marquee: who, what happened, and what.
 */
public class MarqueeB {
    private final String prefix;
    private final String action;
    private final String content;

    public MarqueeB(String prefix, String action, String content) {
        this.prefix = prefix;
        this.action = action;
        this.content = content;
    }

    public String getPrefix() { return prefix; }

    public String getAction() { return action; }

    public String getContent() { return content; }
}
