// Stand-in for the Umeng share SDK (sign-in and share through other platforms): the sign-in callback.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /** action: UMShareAPI's ACTION_GET_PROFILE_INFO for getPlatformInfo; data: uid, openid, accessToken, name, iconurl, gender. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);
}
