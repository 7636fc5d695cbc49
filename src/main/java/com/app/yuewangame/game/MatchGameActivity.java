/*
 * Runs the matching screen: it shows the current user's avatar inside a ripple animation, asks for
 * a match, and when a partner is found swaps the waiting views for a side-by-side result before
 * moving on. The passed UserForm picks one of two paths. In the chat path, the presenter's
 * matchGame runs after three seconds and its reply arrives in showMatchGame, which opens a chat.
 * In the game path, submitMatchAction is sent and the local "match_notice" broadcast, handled by
 * MatchNoticeReceiver, delivers the partner; thirty seconds without one closes the screen.
 * initData registers the receiver that finish unregisters, so finish expects initData to have run.
 */
package com.app.yuewangame.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.user.UserController;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.WebSocketMsgForm;
import com.app.model.protocol.MatchGameP;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.utils.DelayUtil;
import com.app.widget.CircleImageView;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.game.presenter.MatchGamePresenter;
import com.app.yuewangame.game.view.MatchGameView;
import com.skyfishjy.library.RippleBackground;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.common.image.ImageLoader;

public class MatchGameActivity extends CommonActivity implements View.OnClickListener, MatchGameView {


    private RippleBackground rippleView;
    private CircleImageView userHeadView;
    private View  cancelMatchView;
    private View matchingView, successView, vsView;
    private CircleImageView leftAvatar,rightAvatar;
    private TextView leftName,rightName;
    private View detailsLayout;

    private MatchGamePresenter presenter;

    /**
     * Stays empty unless the parameter carries a non-zero game_id, and onBackPressed reports a
     * result only when it is non-empty.
     */
    private String gameId = "";
    private UserDetailP myUser;
    private ImageLoader imageLoader;
    /**
     * Defaults to the chat path; only a parameter with a non-zero game_id can set it from
     * isNeedChat, so a null form or a game_id of 0 keeps it true.
     */
    private boolean needChat = true;
    /**
     * Set by the receiver once a partner arrives; the thirty-second timeout reads it to decide
     * whether to give up.
     */
    private boolean matched;
    private MatchNoticeReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    private UserForm userForm;

    @Override
    public MatchGamePresenter getPresenter(){
        // Created lazily on first use, so every caller shares one presenter bound to this view.
        if (AppUtils.isNull(presenter))
            presenter = new MatchGamePresenter(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return com.sohu.nuannuan.R.layout.activity_match_game;
    }

    @Override
    public void finish() {
        // Stops broadcasts before closing so a late match notice does not touch views of a
        // finishing screen; broadcastManager and receiver must already have been set by initData.
        broadcastManager.unregisterReceiver(receiver);
        receiver = null;
        LogUtil.log("XX测试", "取消注册匹配广播");
        // The null check lets finish run even if initView never reached the ripple lookup.
        if (rippleView != null)
            rippleView.stopRippleAnimation();
        super.finish();
    }

    @Override
    public void initView() {
        myUser = UserController.getInstance().getCurrentUser();
        findViewById(R.id.layout_title).setBackgroundColor(getResources().getColor(R.color.transparent));
        userHeadView = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.tv_user_head);
        rippleView = (RippleBackground) findViewById(com.sohu.nuannuan.R.id.rippleView);
        matchingView = findViewById(com.sohu.nuannuan.R.id.v_match_game_ing);
        cancelMatchView = findViewById(com.sohu.nuannuan.R.id.v_cancel_match_game);
        successView = findViewById(com.sohu.nuannuan.R.id.v_match_game_success);
        vsView = findViewById(com.sohu.nuannuan.R.id.v_match_game_vs);
        leftAvatar = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_user_left);
        leftAvatar.setBorder(Color.parseColor("#FFFFFF"),3);
        rightAvatar = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_user_right);
        rightAvatar.setBorder(Color.parseColor("#FFFFFF"),3);
        leftName = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_user_left);
        rightName = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_user_right);
        detailsLayout = findViewById(com.sohu.nuannuan.R.id.ll_match_details);
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);
        // Without an avatar URL the head view keeps whatever image the layout gives it.
        if(!AppUtils.isEmpty(myUser.getAvatar_url()))
            imageLoader.displayImage(myUser.getAvatar_url(),
                userHeadView, com.sohu.nuannuan.R.drawable.img_default_photo);

        // Hides the top-left back controls, so the user can leave only through the cancel view or
        // the system back key, and both reach onBackPressed.
        findViewById(R.id.iv_top_left).setVisibility(View.GONE);
        findViewById(R.id.btn_top_left).setVisibility(View.GONE);
        findViewById(R.id.view_top_left).setVisibility(View.GONE);
        rippleView.startRippleAnimation();
        // A form with game_id 0 is treated like no form: gameId stays empty and needChat stays
        // true.
        userForm = (UserForm) getParam();
        if (userForm != null
            && userForm.game_id != 0){
            gameId = String.valueOf(userForm.game_id);
            needChat = userForm.isNeedChat;
        }
        // Chat path: waits three seconds with the ripple running, then lets the presenter look for
        // a partner; the result comes back through showMatchGame or requestDataFail.
        if (needChat){
            DelayUtil.start(getActivity(),3000, new DelayUtil.DelayCallback() {
                @Override
                public void onFinish() {
                    getPresenter().matchGame();
                }

                @Override
                public void onStart() {}

                @Override
                public void onTick() {}
            });
        }else {
            // submit the match request, give up if nobody is matched before the timeout
            DelayUtil.start(getActivity(),30000, new DelayUtil.DelayCallback() {
                @Override
                public void onFinish() {
                    // A match that arrived in time has set matched, so the timeout does nothing
                    // and the receiver's own delay closes the screen.
                    if (!matched){
                        showToast("匹配超时~~~");
                        finish();
                    }
                }

                @Override
                public void onStart() {
                    // Sent from the timer's start callback; the second argument is 1 for a diamond
                    // game and 0 otherwise, so a diamond game with id 7 sends ("7", 1).
                    getPresenter().submitMatchAction(gameId, userForm.isDiamondGame ? 1 : 0);
                }

                @Override
                public void onTick() {}
            });
        }

    }

    @Override
    public void initData() {
        userHeadView.setOnClickListener(this);
        cancelMatchView.setOnClickListener(this);
        LogUtil.log("XX测试", "注册匹配广播");
        receiver = new MatchNoticeReceiver();
        IntentFilter filter = new IntentFilter("match_notice");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(receiver, filter);

    }

    @Override
    public void onBackPressed() {
        // Only the game path with a known game id and form reports submitMatchResult before
        // closing; the chat path just closes.
        if (!needChat){
            if (!AppUtils.isEmpty(gameId) && !AppUtils.isNull(userForm))
                getPresenter().submitMatchResult(gameId, userForm.isDiamondGame ? 1 : 0);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Cancel goes through onBackPressed so the game path still reports its result; the
        // top-left controls finish directly without reporting.
        switch (v.getId()) {
            case com.sohu.nuannuan.R.id.v_cancel_match_game:
                onBackPressed();
                break;
            case R.id.btn_top_left:
            case R.id.iv_top_left:
            case R.id.view_top_left:
                finish();
                break;
        }
    }

    /**
     * 显示匹配结果的view
     */
    private void showMatchedViews() {
        detailsLayout.setVisibility(View.VISIBLE);
        leftAvatar.setVisibility(View.VISIBLE);
        rightAvatar.setVisibility(View.VISIBLE);
        leftName.setVisibility(View.VISIBLE);
        rightName.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏匹配中的view
     */
    private void hideMatchingViews(){
        matchingView.setVisibility(View.GONE);
        rippleView.setVisibility(View.GONE);
        userHeadView.setVisibility(View.GONE);
        cancelMatchView.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFail(final String message) {
        // Shows the failure message at once and closes the screen two seconds later, giving the
        // toast time to be seen.
        DelayUtil.start(getActivity(),2000, new DelayUtil.DelayCallback() {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onStart() {
                showToast(message);
            }

            @Override
            public void onTick() {}
        });

    }

    /**
     * Handles the match notice for the game path; registered in initData for the "match_notice"
     * action and removed in finish.
     */
    class MatchNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log("XX测试", "游戏匹配到了");
            if (intent.getAction() == null) {
                return;
            }
            if ("match_notice".equals(action)) {
                final WebSocketMsgForm notice = (WebSocketMsgForm) intent.getParcelableExtra("parcel");
                // A notice without user_info is ignored and the screen keeps waiting, so the
                // thirty-second timeout can still close it.
                if (AppUtils.isNull(notice.getUser_info()))
                    return ;

                if(!AppUtils.isEmpty(myUser.getAvatar_small_url())){
                    imageLoader.displayImage(myUser.getAvatar_small_url(),
                        leftAvatar, com.sohu.nuannuan.R.drawable.img_default_photo);
                }
                leftName.setText(myUser.getNickname());
                if(!AppUtils.isEmpty(notice.getUser_info().getAvatar_url())){
                    imageLoader.displayImage(notice.getUser_info().getAvatar_url(),
                        rightAvatar, com.sohu.nuannuan.R.drawable.img_default_photo);
                }
                rightName.setText(notice.getUser_info().getNickname());

                showMatchedViews();
                successView.setVisibility(View.VISIBLE);
                hideMatchingViews();

                // Marks the match before the delayed hand-off so the pending timeout no longer
                // closes the screen with a timeout toast.
                matched = true;

                // Leaves the result views up for 1.5 seconds before moving on; finish then runs
                // after either branch.
                DelayUtil.start(getActivity(),1500, new DelayUtil.DelayCallback() {
                    @Override
                    public void onFinish() {
                        // Reads isNeedChat from the form directly: true builds a chat form from
                        // the notice's user and games, false opens the game URL carried in the
                        // notice.
                        if (userForm.isNeedChat){
                            MessageChatForm messageChatForm = new MessageChatForm();
                            messageChatForm.toUserId = String.valueOf(notice.getUser_info().getId());
                            messageChatForm.toNickName = notice.getUser_info().getNickname();
                            messageChatForm.toUserAvatar = notice.getUser_info().getAvatar_url();
                            // Same in-status and chat type as the showMatchGame hand-off; only
                            // this path also passes the recommend-game flag and the match-game
                            // source.
                            messageChatForm.setInStatus(1);
                            messageChatForm.setChatType("user");
                            messageChatForm.setGameList(notice.getGames());
                            messageChatForm.setIs_send_recommend_game(notice.is_send_recommend_game());
                            messageChatForm.setWhereFrom(ChatActivity.FROM_MATCH_GAME);
                            goTo(ChatActivity.class, messageChatForm);
                        }else {
                            AppUtils.openUrl(notice.getUrl(),true);
                        }
                        finish();
                    }

                    @Override
                    public void onStart() {}
                
                    @Override
                    public void onTick() {}
                });

            }
        }
    }

    @Override
    public void showMatchGame(final MatchGameP matchGame){
        // Reached from the presenter after matchGame succeeds in the chat path; it fills both
        // sides the same way as the receiver, but with the partner's small avatar.
        final UserDetailP matchUser = matchGame.getMatch_user();
        if(!AppUtils.isEmpty(myUser.getAvatar_small_url())){
            imageLoader.displayImage(myUser.getAvatar_small_url(),
                    leftAvatar,com.sohu.nuannuan.R.drawable.img_default_photo);
        }
        leftName.setText(myUser.getNickname());
        if(!AppUtils.isEmpty(matchUser.getAvatar_small_url())){
            imageLoader.displayImage(matchUser.getAvatar_small_url(),
                    rightAvatar, com.sohu.nuannuan.R.drawable.img_default_photo);
        }
        rightName.setText(matchUser.getNickname());

        //进入聊天
        showMatchedViews();
        successView.setVisibility(View.VISIBLE);
        hideMatchingViews();

        // After 1.5 seconds it always opens a chat with the matched user, whatever the form says,
        // and then closes this screen.
        DelayUtil.start(getActivity(), 1500, new DelayUtil.DelayCallback() {
            @Override
            public void onFinish() {
                MessageChatForm messageChatForm = new MessageChatForm();
                messageChatForm.toUserId = String.valueOf(matchUser.getId());
                messageChatForm.toNickName = matchUser.getNickname();
                // Uses the partner's small avatar URL, whereas the broadcast path passes the full
                // avatar_url.
                messageChatForm.toUserAvatar = matchUser.getAvatar_small_url();
                messageChatForm.setInStatus(1);
                messageChatForm.setChatType("user");
                messageChatForm.setGameList(matchGame.getGames());
                goTo(ChatActivity.class, messageChatForm);
                finish();
            }

            @Override
            public void onStart() {}

            @Override
            public void onTick() {}
        });
    }
}
