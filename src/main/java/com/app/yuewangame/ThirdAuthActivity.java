/*
 * Starts sign-in by one of four routes. Phone login, registration and code login each open another
 * screen for result with request code 100, and a RESULT_OK answer closes this one. WeChat, QQ and
 * Weibo go through ThirdManager, whose callback posts the platform's identity to
 * loginWithThirdAuth. A successful answer stores the session token and user, starts the RTM chat
 * client and the engine's login hook, opens tag selection or home, and closes this screen. The
 * screen registers itself with ActivityManager on create.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.CoreActivity;
import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.ActivityManager;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.RtmChatManager;
import com.sohu.nuannuan.R;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The sign-in screen, opened by the launch screen when there is no session: phone and password,
 * registration, SMS code, or WeChat, QQ and Weibo. The other sign-in screens answer RESULT_OK
 * once a session exists, and this screen then closes; it is one of the flow's screens
 * (ActivityManager), which the home screen and the new profile close when a route reaches them.
 */
public class ThirdAuthActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Shared by all three for-result routes; onActivityResult checks only this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 100;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_auth);
        // Registered so that a later finishAllActivity, such as the home screen's on create,
        // closes it.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void addViewAction() {
        // All six views share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.btn_phone_login, R.id.btn_register, R.id.txt_code_login,
                R.id.txt_login_wechat, R.id.txt_login_qq, R.id.txt_login_sina}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_phone_login) {
            goToForResult(LoginRegistActivity.class, null, REQUEST_LOGIN);
        } else if (id == R.id.btn_register) {
            goToForResult(MobileVerityActivity.class, null, REQUEST_LOGIN);
        } else if (id == R.id.txt_code_login) {
            // Only the code route sets action_type; the other two routes open their screens
            // without it.
            AppControllerFacade.getAppController().putTempData("action_type", "login");
            goToForResult(LoginbindMobileActivity.class, null, REQUEST_LOGIN);
        } else {
            // Any other id is a third-party button: wechat maps to WEIXIN, qq to QQ, and the
            // remaining one, Weibo, to SINA.
            thirdLogin(id == R.id.txt_login_wechat ? SHARE_MEDIA.WEIXIN : id == R.id.txt_login_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA);
        }
    }

    private void thirdLogin(SHARE_MEDIA media) {
        AppApi api = AppControllerFacade.getFormController();
        // The lambda runs after the platform's own sign-in, so the loading state starts only then,
        // not at the tap.
        ThirdManager.getInstance().login(this, media, (platform, openid, accessToken, nickname, avatar, sex) -> {
            startRequestData();
            api.loginWithThirdAuth(new ThirdAuthB(platform, openid, accessToken, nickname, avatar, sex), new DataCallback<UserDetailP>() {
                @Override
                public void dataCallback(UserDetailP p) {
                    requestDataFinish();
                    if (p == null || !p.isErrorNone()) {
                        showToast(p == null ? "网络连接失败,请检查网络" : p.getError_reason());
                        return;
                    }
                    // The login token becomes the session id before the user detail is stored and
                    // chat and the engine are started.
                    RuntimeData.getInstance().setSid(p.getLogin_token());
                    api.setUserDetail(p);
                    RtmChatManager.getInstance().init(ThirdAuthActivity.this, p.getApp_id());
                    // The RTM login uses the token from the same answer and the user id as a
                    // string.
                    RtmChatManager.getInstance().login(p.getAgora_rtm_token(), p.getId() + "");
                    AgoraEngineManager.getInstance().onUserLogin();
                    // A user the server flags as needing tags goes to tag selection first, and any
                    // other user goes straight home; finish follows so that back does not return
                    // here.
                    goTo(p.isNeed_update_tag() ? SelectTagActivity.class : HomeActivity.class);
                    finish();
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves this screen open.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }
}
