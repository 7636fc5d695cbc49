// Stand-in for the Umeng share SDK (sign-in and share through other platforms): there is no other
// platform here, so getPlatformInfo answers at once, on the main thread as the SDK does, with a
// fixed test identity of that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE_INFO = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String id = "test_" + platform.name().toLowerCase(Locale.ROOT) + "_0001";
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("accessToken", "token_" + id);
        data.put("name", "测试" + platform.name());
        data.put("iconurl", "/images/" + id + ".png");
        data.put("gender", "女");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_PROFILE_INFO, data));
    }

    /** Every platform counts as installed: a share answers at once as shared. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }
}
