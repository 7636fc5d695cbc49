/*
 * Wraps one Agora RTM client, made on first use from the app id, logs it in with a token and uid,
 * and holds at most one channel at a time. joinChannel leaves the current channel before creating
 * the next one, posts each incoming channel message to AgoraManager on the main thread, and
 * reports a successful join to AgoraEngineManager. The loggedIn flag is set both by login
 * callbacks and by the client's connection state changes.
 */
package com.io.agoralib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.util.LogUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/**
 * The room's message channel on Agora RTM: one client, logged in as the user, in at most one
 * channel. Messages of the channel go to AgoraManager's listeners; joining it is told to
 * AgoraEngineManager's callbacks.
 */
public class RtmChatManager {
    private static final String TAG = "RtmChatManager";
    private static RtmChatManager instance;
    private RtmClient client;
    private RtmChannel channel;
    private String channelName;
    private boolean loggedIn;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized RtmChatManager getInstance() {
        if (instance == null) {
            instance = new RtmChatManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // A second call keeps the first client, even with another app id; if creation throws, the
        // error is only logged and client stays null.
        if (client != null) {
            return;
        }
        try {
            client = RtmClient.createInstance(context, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    // Any state other than connected, such as reconnecting, reads as logged out
                    // until the next connected state.
                    loggedIn = state == RtmClient.CONNECTION_STATE_CONNECTED;
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                }

                @Override
                public void onTokenExpired() {
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "init: " + e);
        }
    }

    public void login(String token, String uid) {
        login(token, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                setLoggedIn(true);
            }

            @Override
            public void onFailure(ErrorInfo info) {
                LogUtil.error(TAG, "login: " + info);
            }
        });
    }

    public void login(String token, String uid, ResultCallback<Void> callback) {
        // With no client yet, one is made from AgoraHelper's context and app id, so the app id
        // must have been set by initEngine before this.
        if (client == null) {
            init(AgoraHelper.getInstance().getContext(), AgoraHelper.getInstance().getAppId());
        }
        client.login(token, uid, callback);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getChannelName() {
        return channelName;
    }

    /** Leaves the channel the client is in, then joins this one. */
    public void joinChannel(final String name) {
        // Without a client or a name nothing happens, and the current channel, if any, is kept.
        if (client == null || name == null) {
            return;
        }
        // Leaving first keeps only one channel open; joining the same name again still leaves it
        // and joins it anew.
        leaveChannel();
        channelName = name;
        channel = client.createChannel(name, new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                // Posting puts the dispatch on the main thread's queue, whatever thread the SDK
                // calls this on, with the member's channel id and user id.
                main.post(() -> AgoraManager.getInstance().onMessage(fromMember.getChannelId(), fromMember.getUserId(), message.getText()));
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        channel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Only a successful join is announced; on failure it is only logged, and channel
                // and channelName stay set to this channel.
                AgoraEngineManager.getInstance().onChannelJoined(name);
            }

            @Override
            public void onFailure(ErrorInfo info) {
                LogUtil.error(TAG, "join " + name + ": " + info);
            }
        });
    }

    public void leaveChannel() {
        if (channel != null) {
            // The leave result is not awaited; the channel is released at once and both fields are
            // cleared, so a later call does nothing.
            channel.leave(null);
            channel.release();
            channel = null;
            channelName = null;
        }
    }

    /** Sends the text to the others in the channel, when it is the channel the client is in. */
    public void sendChannelMessage(String name, String text) {
        // A message for any other channel name, or sent with no channel joined, is dropped without
        // notice.
        if (channel == null || !channel.getId().equals(name)) {
            return;
        }
        RtmMessage message = client.createMessage(text);
        channel.sendMessage(message, null);
    }


    /**
     * Changes only the stored name; the joined channel, and sendChannelMessage's check against its
     * id, are unaffected.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
