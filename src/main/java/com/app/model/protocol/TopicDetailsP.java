/*
 * Pairs a topic with its content text as two independent strings; either may be null, and setting
 * one leaves the other unchanged.
 */
package com.app.model.protocol;

/**
 * A room's topic and its text.
 */
public class TopicDetailsP extends BaseProtocol {
    private String topic;
    private String topic_content;

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getTopic_content() { return topic_content; }

    public void setTopic_content(String topic_content) { this.topic_content = topic_content; }
}
