/*
 * Waits for a random small game: on entry it joins through the presenter, shows the current user
 * on the left, and listens for a local "match_notice" broadcast. When a notice with a non-zero
 * game id and a user arrives, RandomSmallGameReceiver fills in the opponent and the game title,
 * then plays the slide and scale animations; when the left slide ends it opens the notice's URL
 * and closes. Leaving through the cancel view, the top-left controls or the back key calls
 * leaveGame first. initData registers the receiver, finish unregisters it, and onDestroy covers an
 * exit that skipped finish.
 */
package com.app.yuewangame.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.user.UserController;
import com.app.hx.R;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.presenter.GameActionPresenter;
import com.app.yuewangame.game.view.GameActionView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.common.image.ImageLoader;

public class RandomSmallGameActivity extends CommonActivity implements View.OnClickListener, GameActionView {

    private MatchGameP matchGame;

    private UserDetailP myUser;
    private ImageLoader imageLoader;
    private CircleImageView leftAvatar, rightAvatar, gameIcon;
    private TextView leftName, rightName;
    private View leftLayout, rightLayout, vsView, cancelView;
    private RandomSmallGameReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    private View titleLayout;
    private GameActionPresenter presenter;
    private TextView gameNameView;


    @Override
    public int getLayoutId() {
        return com.sohu.nuannuan.R.layout.activity_random_small_game;
    }

    @Override
    protected GameActionPresenter getPresenter() {
        if (AppUtils.isNull(presenter))
            presenter = new GameActionPresenter(this);
        return presenter;
    }

    @Override
    public void finish() {
        // Unregisters before closing; clearing the field tells onDestroy that the receiver is
        // already gone.
        broadcastManager.unregisterReceiver(receiver);
        receiver = null;
        LogUtil.log("XX测试", "取消注册匹配广播");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check avoids unregistering twice after finish has already done it, and relies
        // on initData having set broadcastManager.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Tells the presenter the user left the game before the default back handling closes the
        // screen.
        getPresenter().leaveGame();
        super.onBackPressed();
    }


    @Override
    public void initView() {
        matchGame = (MatchGameP) getParam();
        myUser = UserController.getInstance().getCurrentUser();

        findViewById(R.id.layout_title).setBackgroundColor(getResources().getColor(R.color.transparent));

        // White title text to stand out on the now transparent title bar.
        titleView.setTextColor(getResources().getColor(R.color.white));

        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        gameNameView = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_game_name);
        leftAvatar = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_left);
        rightAvatar = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_right);
        leftName = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_left);
        rightName = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_right);
        gameIcon = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_game_img);
        leftLayout = findViewById(com.sohu.nuannuan.R.id.rl_left);
        rightLayout = findViewById(com.sohu.nuannuan.R.id.rl_right);
        vsView = findViewById(com.sohu.nuannuan.R.id.v_match_game_vs);
        cancelView = findViewById(com.sohu.nuannuan.R.id.v_cancel_match_game);
        titleLayout = findViewById(com.sohu.nuannuan.R.id.ll_title);

        gameIcon.setCornerRadius(5, 5);
        // The left (current user) and right (opponent) avatars get different border colors, each
        // five units wide.
        leftAvatar.setBorder(Color.parseColor("#FF664F"), 5);
        rightAvatar.setBorder(Color.parseColor("#1B7FFF"), 5);


        // Joins the game before the user's own side is drawn; the opponent side stays empty until
        // the broadcast arrives.
        getPresenter().joinGame();
        if (!AppUtils.isEmpty(myUser.getAvatar_small_url()))
            imageLoader.displayImage(myUser.getAvatar_small_url(),
                    leftAvatar, com.sohu.nuannuan.R.drawable.img_default_photo);
        leftName.setText(myUser.getNickname());
        // Swaps the top-left image for a transparent one with a listener that does nothing, so
        // that spot gives no visible back action.
        setLeftPic(R.color.transparent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void initData() {
        cancelView.setOnClickListener(this);
        LogUtil.log("XX", "注册随机小游戏广播");
        receiver = new RandomSmallGameReceiver();
        IntentFilter filter = new IntentFilter("match_notice");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(receiver, filter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cancel and the top-left controls leave the game before closing, just as the
            // back key does.
            case com.sohu.nuannuan.R.id.v_cancel_match_game:
                getPresenter().leaveGame();
                finish();
                break;
            case R.id.btn_top_left:
            case R.id.iv_top_left:
            case R.id.view_top_left:
                getPresenter().leaveGame();
                finish();
                break;
        }
    }

    class RandomSmallGameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log("XX测试", "游戏匹配到了");
            if (intent.getAction() == null) {
                return;
            }
            if ("match_notice".equals(action)) {
                final WebSocketMsgForm notice = (WebSocketMsgForm) intent.getParcelableExtra("parcel");

                // Notices with game id 0 are skipped, as are notices without user_info, leaving
                // the screen waiting.
                if (notice.getGame_id() == 0)
                    return;
                if (AppUtils.isNull(notice.getUser_info()))
                    return;
                UserDetailP detailP = notice.getUser_info();
                rightName.setText(detailP.getNickname());
                if (!AppUtils.isEmpty(detailP.getAvatar_url())) {
                    imageLoader.displayImage(detailP.getAvatar_url(),
                            rightAvatar, com.sohu.nuannuan.R.drawable.img_default_photo);
                }
                // The title block with the game icon and name is revealed only once a game is
                // known.
                showView(titleLayout);
                if (!AppUtils.isEmpty(notice.getGame_icon_small_url())) {
                    imageLoader.displayImage(notice.getGame_icon_small_url(),
                            gameIcon, com.sohu.nuannuan.R.drawable.img_default_photo);
                }
                gameNameView.setText(notice.getGame_name());

                Animation animationLeft = AnimationUtils.loadAnimation(getContext(), com.sohu.nuannuan.R.anim.anim_translate_left);
                Animation animationRight = AnimationUtils.loadAnimation(getContext(), com.sohu.nuannuan.R.anim.anim_translate_right);
                Animation animationScale = AnimationUtils.loadAnimation(getContext(), com.sohu.nuannuan.R.anim.anim_scale_center);
                requestDataFinish();

                showView(vsView);
                showView(leftLayout);
                showView(rightLayout);
                vsView.startAnimation(animationScale);
                leftLayout.startAnimation(animationLeft);
                rightLayout.startAnimation(animationRight);
                // Only the left slide drives the exit: when it ends, the game URL opens and the
                // screen finishes; the other two animations have no listener.
                animationLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppUtils.openUrl(notice.getUrl(), true);
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


            }
        }
    }

    @Override
    public void showProgress(String tips) {
        // Ignores the passed tips and always shows the fixed matching text in the custom progress
        // layout, cancelable per the last argument.
        showProcess("匹配中...", R.layout.layout_custom_progress_dialog, true);
    }
}
