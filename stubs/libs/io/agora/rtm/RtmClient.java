// Stand-in for the Agora RTM SDK (io.agora.rtm; messaging service, not served): the client. Logins are accepted for any non-empty user id; everything stays in this process.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtmClient {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * Only a null app id is refused here; the SDK also rejects an app id that is not valid.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null) {
            throw new IllegalArgumentException("appId");
        }
        return new RtmClient(listener);
    }

    /**
     * The token is not checked here, unlike the service.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            post(() -> { if (callback != null) callback.onFailure(new ErrorInfo(3, "invalid user id")); });
            return;
        }
        this.userId = userId;
        post(() -> {
            if (listener != null) listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, 0);
            if (callback != null) callback.onSuccess(null);
        });
    }

    public void logout(ResultCallback<Void> callback) {
        userId = null;
        post(() -> {
            if (listener != null) listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, 0);
            if (callback != null) callback.onSuccess(null);
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage("");
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    boolean isLoggedIn() {
        return userId != null;
    }

    String getUserId() {
        return userId;
    }

    void post(Runnable r) {
        main.post(r);
    }
}
