/*
 * A user counts as signed in only when RuntimeData holds a non-empty session id; null and "" both
 * mean signed out. The context argument is not read.
 */
package com.app.widget;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.RuntimeData;

/**
 * Whether a user is signed in (a session exists).
 */
public class LoginChecker {
    private static LoginChecker instance;

    public static synchronized LoginChecker getInstance() {
        if (instance == null) {
            instance = new LoginChecker();
        }
        return instance;
    }

    public boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(RuntimeData.getInstance().getSid());
    }
}
