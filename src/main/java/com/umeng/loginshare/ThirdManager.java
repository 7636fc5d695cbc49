package com.umeng.loginshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;
import java.util.Map;
import android.graphics.Bitmap;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * Sign-in through WeChat, QQ and Weibo (Umeng's share SDK): hands back the user's id on that
 * platform and the profile it shares. A screen using it hands it the results it gets back and lets
 * it go when it closes.
 */
public class ThirdManager {
    private static ThirdManager instance;
    private boolean loggedInThird;

    /** sex as the app keeps it: 1 male, 0 female, -1 unknown. */
    public interface ThirdLoginListener {
        void onThirdLogin(String platform, String openid, String accessToken, String nickname, String avatar, int sex);
    }

    public static synchronized ThirdManager getInstance() {
        if (instance == null) {
            instance = new ThirdManager();
        }
        return instance;
    }

    public void login(Activity activity, SHARE_MEDIA media, ThirdLoginListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loggedInThird = true;
                String gender = data.get("gender");
                int sex = "男".equals(gender) ? 1 : "女".equals(gender) ? 0 : -1;
                listener.onThirdLogin(platform.name().toLowerCase(Locale.ROOT), data.get("openid"), data.get("accessToken"),
                        data.get("name"), data.get("iconurl"), sex);
            }
        });
    }

    /** Whether the last sign-in went through another platform (its session is released on logout). */
    public boolean isLoginThrid() {
        return loggedInThird;
    }

    /** Shares a web page's share details to the platform; how it went is not reported. */
    public void H5_ShareInfo(Activity activity, SHARE_MEDIA media, ShareDetailsP p) {
        shareInfo(activity, media, p, new ShareListener() {
            @Override
            public void shareReport(int status, int showType, int code) {
            }
        });
    }

    /** Shares a feed to the platform of mediaType (0 WeChat, 1 WeChat moments, 2 QQ, 3 Qzone, 4 Weibo). */
    public void shareFeedInfo(Activity activity, int mediaType, ShareDetailsP p, ShareListener listener) {
        SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        shareInfo(activity, medias[Math.max(0, Math.min(mediaType, medias.length - 1))], p, listener);
    }

    public boolean installApp(Activity activity, SHARE_MEDIA media) {
        return UMShareAPI.get(activity).isInstall(activity, media);
    }

    /** Shares the page of p to the platform; the listener hears how it went (see ShareListener). */
    public void shareInfo(Activity activity, SHARE_MEDIA media, ShareDetailsP p, final ShareListener listener) {
        final int showType = p.getShare_history_id();
        new ShareAction(activity).setPlatform(media).withText(p.getTitle()).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                listener.shareReport(1, showType, 1);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                listener.shareReport(0, showType, 0);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                listener.shareReport(0, showType, 2);
            }
        }).share();
    }

    /** A result a platform's screen sent back (the SDK reads its own; nothing is left here). */
    public void LoginResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    /** The screen closes; the SDK keeps nothing of it here. */
    public void releaseManager(Activity activity) {
    }

    /** Shares the picture on the platform. */
    public void shareImg(Activity activity, SHARE_MEDIA media, Bitmap bitmap) {
        new ShareAction(activity).setPlatform(media).withMedia(new UMImage(activity, bitmap)).share();
    }
}
