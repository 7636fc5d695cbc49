// Stand-in for the Hyphenate (Easemob) IM SDK, not served: the client of this device; messages
// stay on the device (its chat manager stores and returns them).
package com.hyphenate.chat;

public class EMClient {
    private static EMClient instance;
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(String userName, String password, com.hyphenate.EMCallBack callback) {
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Signs out and forgets this device's conversations. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
