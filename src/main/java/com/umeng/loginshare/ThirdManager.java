package com.umeng.loginshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sign-in and share through WeChat, QQ and Weibo (Umeng's share SDK): a screen using it hands it
 * the results it gets back and lets it go when it closes.
 */
public class ThirdManager {
    private static ThirdManager instance;

    public static synchronized ThirdManager getInstance() {
        if (instance == null) {
            instance = new ThirdManager();
        }
        return instance;
    }

    /** A result a platform's screen sent back (the SDK reads its own; nothing is left here). */
    public void LoginResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    /** The screen closes; the SDK keeps nothing of it here. */
    public void releaseManager(Activity activity) {
    }
}
