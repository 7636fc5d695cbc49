package com.io.agoralib;

import android.content.Context;
import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

/**
 * The signed-in user's Agora RTM client (real-time messages): made once per app id, then logged in
 * with the token and user id the server gave at sign-in.
 */
public class RtmChatManager {
    private static final String TAG = "RtmChatManager";
    private static RtmChatManager instance;

    private RtmClient client;
    private String appId;

    public static synchronized RtmChatManager getInstance() {
        if (instance == null) {
            instance = new RtmChatManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        if (client != null && appId != null && appId.equals(this.appId)) {
            return;
        }
        try {
            client = RtmClient.createInstance(context.getApplicationContext(), appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    Log.d(TAG, "connection state " + state + ", reason " + reason);
                }
            });
            this.appId = appId;
        } catch (Exception e) {
            Log.e(TAG, "init failed: " + e.getMessage());
        }
    }

    public void login(String token, String uid) {
        if (client == null) {
            Log.e(TAG, "login before init");
            return;
        }
        client.login(token, uid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.d(TAG, "logged in as " + uid);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "login failed: " + errorInfo.getErrorCode() + " " + errorInfo.getErrorDescription());
            }
        });
    }
}
