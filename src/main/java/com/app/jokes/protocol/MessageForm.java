package com.app.jokes.protocol;

import com.app.model.form.Form;
import com.app.model.protocol.bean.ShareDetailsP;

/**
 * Names whose feeds to show (user_id), or what to share into a chat (shareDetailsP).
 */
public class MessageForm extends Form {
    private int user_id;
    private ShareDetailsP shareDetailsP;

    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public ShareDetailsP getShareDetailsP() { return shareDetailsP; }
    public void setShareDetailsP(ShareDetailsP shareDetailsP) { this.shareDetailsP = shareDetailsP; }

    /** Whether the match cards should load again. */
    private boolean refresh;

    public boolean isRefresh() { return refresh; }
    public void setRefresh(boolean refresh) { this.refresh = refresh; }
    /** The feed topic (id and name) or the feed (id) a screen shows. */
    private String topicId;
    private String topicName;
    private String feedId;
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
    public String getFeedId() { return feedId; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
}
