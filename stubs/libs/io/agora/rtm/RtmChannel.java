// Stand-in for the Agora RTM SDK (io.agora.rtm; messaging service, not served): a channel, shared in this process by every client that joined it.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A channel message reaches every other joined member (not the sender), on the main thread.
 */
public class RtmChannel {
    private static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();
    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private boolean joined;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public String getId() {
        return channelId;
    }

    /**
     * Joining a channel already joined succeeds again here, and the members (this one included)
     * hear onMemberJoined again; the SDK answers with an error.
     */
    public void join(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            client.post(() -> { if (callback != null) callback.onFailure(new ErrorInfo(102, "not logged in")); });
            return;
        }
        List<RtmChannel> others;
        synchronized (JOINED) {
            List<RtmChannel> members = JOINED.computeIfAbsent(channelId, k -> new ArrayList<>());
            others = new ArrayList<>(members);
            if (!joined) {
                members.add(this);
            }
            joined = true;
        }
        client.post(() -> { if (callback != null) callback.onSuccess(null); });
        for (RtmChannel other : others) {
            other.client.post(() -> other.listener.onMemberJoined(new RtmChannelMember(client.getUserId(), channelId)));
        }
    }

    /**
     * Members hear onMemberLeft, but onMemberCountUpdated is never called here, whereas the SDK
     * also reports the new count.
     */
    public void leave(ResultCallback<Void> callback) {
        List<RtmChannel> others;
        synchronized (JOINED) {
            List<RtmChannel> members = JOINED.computeIfAbsent(channelId, k -> new ArrayList<>());
            members.remove(this);
            others = new ArrayList<>(members);
            joined = false;
        }
        client.post(() -> { if (callback != null) callback.onSuccess(null); });
        for (RtmChannel other : others) {
            other.client.post(() -> other.listener.onMemberLeft(new RtmChannelMember(client.getUserId(), channelId)));
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (!joined) {
            client.post(() -> { if (callback != null) callback.onFailure(new ErrorInfo(5, "not in channel")); });
            return;
        }
        List<RtmChannel> others;
        synchronized (JOINED) {
            others = new ArrayList<>(JOINED.get(channelId));
        }
        final String text = message.getText();
        for (RtmChannel other : others) {
            if (other != this) {
                other.client.post(() -> other.listener.onMessageReceived(new RtmMessage(text), new RtmChannelMember(client.getUserId(), channelId)));
            }
        }
        client.post(() -> { if (callback != null) callback.onSuccess(null); });
    }

    public void release() {
        if (joined) {
            leave(null);
        }
    }
}
