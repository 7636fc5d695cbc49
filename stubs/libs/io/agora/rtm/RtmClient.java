// Stand-in for the Agora RTM SDK (real-time messaging service, native): the client of one app id.
// Login needs no service here: it checks its arguments as the SDK does and connects at once.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    private final RtmClientListener listener;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("rtm createInstance: invalid app id");
        }
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.trim().isEmpty()) {
            if (callback != null) callback.onFailure(new ErrorInfo(3, "LOGIN_ERR_INVALID_ARGUMENT"));
            return;
        }
        listener.onConnectionStateChanged(3, 3);
        if (callback != null) callback.onSuccess(null);
    }
}
