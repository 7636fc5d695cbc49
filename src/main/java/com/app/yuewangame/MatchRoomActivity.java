/*
 * Shows a waiting screen with the current user's avatar, a ripple animation and a countdown label,
 * then after a random delay asks the server for a room to join. A successful answer enters that
 * room with click_from "match". A null or error answer does nothing, so the screen stays open
 * until the user cancels. Cancelling or destroying the activity stops the timer and the ripple.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.RoomsTypeP;
import com.app.util.ScreenUtils;
import com.skyfishjy.library.RippleBackground;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

public class MatchRoomActivity extends YWBaseActivity {
    private Handler handler = new Handler();
    private TextView timerText;
    private Button cancelButton;
    private ImageLoader imageLoader = new ImageLoader(0);
    private CountDownTimer countDownTimer = null;
    private ImageView avatarImage;
    private RippleBackground rippleBackground;
    /**
     * Posted once, with a delay, from onCreateContent.
     */
    private Runnable matchRunnable = new Runnable() {
        @Override
        public void run() {
            requestMatch();
        }
    };

    public void requestMatch() {
        UserController.getInstance().requestMatchRoom(new DataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP roomsTypeP) {
                // Only a non-null, error-free response carries a room id to enter.
                if (roomsTypeP != null) {
                    if (roomsTypeP.isErrorNone()) {
                        UserForm cpForm = new UserForm();
                        cpForm.room_id = roomsTypeP.getId();
                        cpForm.click_from = "match";
                        com.app.controller.AppControllerFacade.getJsBridgeController().enterRoom(cpForm);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.setTransparentStatusbar();
        setContentView(R.layout.activity_matchroom);
        super.onCreateContent(savedInstanceState);
        timerText = findViewById(R.id.txt_wait_timer);
        cancelButton = findViewById(com.app.hx.R.id.btn_cancle);
        rippleBackground = (RippleBackground) findViewById(R.id.rippleView);
        avatarImage = findViewById(R.id.icon_user_avatar);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar loads only when a current user exists; otherwise the view keeps its layout
        // image.
        if (UserController.getInstance().getCurrentUser() != null) {
            imageLoader.loadImage(UserController.getInstance().getCurrentUser().getAvatar_url(), avatarImage, com.app.hx.R.drawable.avatar_default_round);
        }
        // Ticks each second for 10 s and shows whole seconds left, so 9500 ms remaining shows 9.
        // onFinish does nothing, so the last tick's text stays.
        countDownTimer = (new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("匹配中，预计等待时间" + millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
            }
        });
        countDownTimer.start();
        // random wait of 2 to 9 seconds before requesting a room
        int delay = ScreenUtils.randomInt(0, 7) + 2;
        handler.postDelayed(matchRunnable, delay * 1000);
        rippleBackground.startRippleAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and nulled so that no tick updates the label after destruction.
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(rippleBackground != null) {
            rippleBackground.stopRippleAnimation();
        }
        handler.removeMessages(0);
    }
}
