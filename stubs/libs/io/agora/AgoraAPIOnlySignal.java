// Stand-in for Agora's signalling SDK (io.agora.AgoraAPIOnlySignal, not served): accounts that log
// in are online in this process, and call invitations pass between them on the main thread.
// getInstance gives the device's instance; newInstance another device's (a test playing the peer).
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AgoraAPIOnlySignal extends AgoraAPI {
    private static final Map<String, AgoraAPIOnlySignal> ONLINE = new ConcurrentHashMap<>();
    private static AgoraAPIOnlySignal instance;
    private CallBack callBack = new CallBack();
    private String account;

    /**
     * The context and app id are not used here, so every app id gives one shared instance; the SDK
     * uses the app id to reach the service.
     */
    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public static AgoraAPIOnlySignal newInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Every login succeeds here, whatever the token, uid or retry values, whereas the service can
     * refuse a login.
     */
    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        logout(); // a device is one account at a time
        this.account = account;
        ONLINE.put(account, this);
        post(() -> callBack.onLoginSuccess(uid, 0));
    }

    public void logout() {
        if (account != null) {
            ONLINE.remove(account, this);
        }
        account = null;
    }

    public boolean isOnline() {
        return account != null;
    }

    public String getAccount() {
        return account;
    }

    /** Answers "1" for an account logged in, "0" otherwise. */
    public void queryUserStatus(String peer) {
        String status = ONLINE.containsKey(peer) ? "1" : "0";
        post(() -> callBack.onQueryUserStatusResult(peer, status));
    }

    public void channelInviteUser(String channelID, String peer, String extra) {
        AgoraAPIOnlySignal other = ONLINE.get(peer);
        String me = account;
        if (other == null) {
            post(() -> callBack.onInviteFailed(channelID, peer, 0, 1, extra));
        } else {
            post(() -> other.callBack.onInviteReceived(channelID, me, 0, extra));
        }
    }

    public void channelInviteAccept(String channelID, String peer, int uid, String extra) {
        send(peer, other -> other.callBack.onInviteAcceptedByPeer(channelID, account, uid, extra));
    }

    public void channelInviteRefuse(String channelID, String peer, int uid, String extra) {
        send(peer, other -> other.callBack.onInviteRefusedByPeer(channelID, account, uid, extra));
    }

    public void channelInviteEnd(String channelID, String peer, int uid) {
        send(peer, other -> other.callBack.onInviteEndByPeer(channelID, account, uid, ""));
        post(() -> callBack.onInviteEndByMyself(channelID, peer, uid));
    }

    /**
     * A message to an offline peer is dropped here without a word to the sender, whereas the SDK
     * reports each send's outcome to the sender.
     */
    public void messageInstantSend(String peer, int uid, String msg, String msgID) {
        send(peer, other -> other.callBack.onMessageInstantReceive(account, uid, msg));
    }

    private void send(String peer, java.util.function.Consumer<AgoraAPIOnlySignal> delivery) {
        AgoraAPIOnlySignal other = ONLINE.get(peer);
        if (other != null) {
            post(() -> delivery.accept(other));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
