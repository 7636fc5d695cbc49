/*
 * Drives the screen shown before joining a game. It displays the game icon, the user's avatar, win
 * count, daily rank, fee and reward, along with a rotating broadcast line, a rules dialog, a
 * ranking page, sharing and a quick-start flow. initView binds the views and starts the broadcast
 * ticker from the UserForm launch parameter. Each onResume asks the presenter for details in
 * diamond or gold mode, and showGameDetails stores them in gameDetails and builds the rules
 * dialog. Fast start disables its button and requests a pre-entry check; showBeforeEnterGame then
 * opens a returned URL, offers a recharge or confirms a move to MatchGameActivity, and
 * finishRefresh re-enables the button.
 */
package com.app.yuewangame.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.user.UserController;
import com.app.dialog.ConfirmDialog;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.GameScenesB;
import com.app.model.protocol.BeforeEnterGameP;
import com.app.model.protocol.GameDetailsP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.UserAccount;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.app.utils.BitmapUtils;
import com.app.utils.BroadcastTicker;
import com.app.views.AutoTextView;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.game.presenter.GameDetailPresenter;
import com.app.yuewangame.game.view.GameDetailView;
import com.umeng.loginshare.SharePopwindow;

import lib.common.image.ImageLoader;

import java.util.List;

public class GameDetailsActivity extends CommonActivity implements GameDetailView, View.OnClickListener {

    /**
     * Created empty in initView; showRuleDialog fills it once details arrive, and the prompt click
     * shows it only when gameDetails is non-null.
     */
    private Dialog promptDialog;
    private View detailsLayout;
    private View contentView;
    private View broadcastLayout;
    private AutoTextView broadcastText;
    private CircleImageView gameImage;
    private View bottomGradient;
    private View joinButton;
    private View rewardView;
    private View diamondTypeView;
    private CircleImageView userAvatar;
    private View rankingView;
    private TextView winCountText;
    private TextView dayRankingText;
    private TextView rewardText;
    private TextView feeText;
    private View fastStartView;
    private View shareView;

    /**
     * Built on the first share request and reused afterwards.
     */
    private SharePopwindow sharePopup;

    private ImageLoader imageLoader;
    private UserForm userForm;
    private GameDetailPresenter presenter;
    /**
     * Null until the first showGameDetails call; the prompt click and showBeforeEnterGame both
     * check it before use.
     */
    private GameDetailsP gameDetails;
    /**
     * Started in initView when broadcasts exist and stopped in onDestroy.
     */
    private BroadcastTicker broadcastTicker;

    /**
     * Snapshot of detailsLayout taken by showSharePanel, replaced on each share and recycled in
     * onDestroy.
     */
    private Bitmap bitmap;

    /**
     * Passed as the mode argument of loadGameDetails, chosen from userForm.isDiamondGame.
     */
    public static final int MODE_DIAMOND = 1;
    public static final int MODE_GOLD = 0;

    @Override
    public int getLayoutId() {
        // The layout and most ids come from the fully qualified R class, while the dialog style,
        // prompt layout and default avatar drawable come from the imported R.
        return com.sohu.nuannuan.R.layout.activity_game_ready;
    }

    @Override
    public void initView() {
        promptDialog = new Dialog(getContext(), R.style.custom_dialog2);
        contentView = findViewById(com.sohu.nuannuan.R.id.rl_game_content);
        broadcastLayout = findViewById(com.sohu.nuannuan.R.id.ll_broadcast);
        broadcastText = (AutoTextView) findViewById(com.sohu.nuannuan.R.id.tv_broadcast);
        broadcastText.setTextColor(Color.parseColor("#FFFFFF"));
        gameImage = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_game_img);
        gameImage.setCornerRadius(10, 10);
        bottomGradient = findViewById(com.sohu.nuannuan.R.id.v_game_img_bottom_gradient);
        joinButton = findViewById(com.sohu.nuannuan.R.id.v_game_join);
        rewardView = findViewById(com.sohu.nuannuan.R.id.v_game_reward);
        diamondTypeView = findViewById(com.sohu.nuannuan.R.id.v_game_type_diamond);
        userAvatar = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.iv_user_avatar);
        rankingView = findViewById(com.sohu.nuannuan.R.id.v_ranking);
        winCountText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_win_count);
        dayRankingText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_day_ranking);
        feeText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_fee);
        rewardText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_reward);
        fastStartView = findViewById(com.sohu.nuannuan.R.id.v_fast_start);
        shareView = findViewById(com.sohu.nuannuan.R.id.v_share_qq_wechat);
        detailsLayout = findViewById(com.sohu.nuannuan.R.id.ll_game_details);
        // This field copy is what onResume and the click handlers read game_id and isDiamondGame
        // from.
        userForm = (UserForm) getParam();
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);

        UserForm userForm = (UserForm) getParam();
        // Either a null form or an empty broadcast list hides the whole broadcast bar.
        if (AppUtils.isNull(userForm)) {
            broadcastLayout.setVisibility(View.GONE);
        } else {
            setTitle(userForm.channel_name);
            final List<String> broadcasts = userForm.broadcast;
            if (AppUtils.isEmptyList(broadcasts)) {
                broadcastLayout.setVisibility(View.GONE);
            } else {
                // Stops any earlier ticker so that two tickers never drive the same text view.
                if (!AppUtils.isNull(broadcastTicker)) {
                    broadcastTicker.stop();
                    broadcastTicker = null;
                }
                // The first message is set directly, so the bar has text before the ticker's first
                // tick.
                broadcastText.setText(broadcasts.get(0));
                broadcastTicker = new BroadcastTicker(0, broadcasts.size(), getActivity(), new BroadcastTicker.TickCallback() {
                    @Override
                    public void onTick(int index, int length) {
                        // The tick index picks which broadcast string is shown.
                        broadcastText.setText(broadcasts.get(index));
                    }
                });
                broadcastTicker.start(0, 3000);
                broadcastText.requestFocus();
            }
        }
    }

    @Override
    public void initData() {
        setLeftPic(com.sohu.nuannuan.R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All five targets route to the shared onClick below.
        findViewById(R.id.iv_top_right).setOnClickListener(this);
        findViewById(com.sohu.nuannuan.R.id.iv_prompt).setOnClickListener(this);
        rankingView.setOnClickListener(this);
        fastStartView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.sohu.nuannuan.R.id.v_ranking:
                //前往排行榜
                String url = "m/games/rank?game_id=" + userForm.game_id;
                AppUtils.startWebPage(url, true);
                break;
            case com.sohu.nuannuan.R.id.v_fast_start:
                // Stays disabled until the presenter calls finishRefresh, so repeated taps cannot
                // send another pre-entry request while one is pending.
                fastStartView.setClickable(false);
                getPresenter().loadBeforeEnterGame(userForm.game_id);
                break;
            case com.sohu.nuannuan.R.id.iv_prompt:
                // The dialog has content only after showGameDetails has called showRuleDialog, so
                // without details an error toast is shown instead.
                if (AppUtils.isNull(promptDialog) || AppUtils.isNull(gameDetails)) {
                    showToast("数据加载错误~");
                } else {
                    promptDialog.show();
                }
                break;
            case com.sohu.nuannuan.R.id.v_share_qq_wechat:
                getPresenter().loadShareDetails(userForm.game_id);
                break;
        }
    }

    /**
     * Rebuilds the dialog content on every details response, replacing the previous view. Both the
     * delete and cancel controls only dismiss the dialog.
     */
    private void showRuleDialog(String content) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.layout_dialog_game_prompt, null);
        contentView.findViewById(R.id.v_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(content);
        contentView.findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setContentView(contentView);
        Window window = promptDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width and height are set to the full screen size, so the dialog window covers the screen
        // with its content centered.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = ScreenUtils.getScreenHeight(getContext());
        promptDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDestroy() {
        // Stops the ticker started in initView; it may be null when no broadcasts were passed.
        if (!AppUtils.isNull(broadcastTicker)) {
            broadcastTicker.stop();
        }
        // The null check covers screens where sharing never ran; recycling releases the snapshot's
        // pixel memory.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Details are requested on every resume, so the shown values are fetched again after
        // returning from another screen. isDiamondGame true sends MODE_DIAMOND (1), otherwise
        // MODE_GOLD (0).
        getPresenter().loadGameDetails(userForm.game_id,
                userForm.isDiamondGame ? MODE_DIAMOND : MODE_GOLD);
        broadcastText.requestFocus();
        super.onResume();
    }

    @Override
    protected GameDetailPresenter getPresenter() {
        // Lazy creation keeps one presenter for the activity's lifetime.
        if (AppUtils.isNull(presenter)) {
            presenter = new GameDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void finishRefresh(boolean isFresh) {
        // Called once the presenter's request ends; it re-enables the fast-start button disabled
        // in onClick.
        fastStartView.setClickable(true);
    }

    @Override
    public void showGameDetails(GameDetailsP gameDetails) {
        // Diamond-only views are shown or hidden from the launch form's flag, not from the
        // response.
        setDiamondMode(userForm.isDiamondGame);
        this.gameDetails = gameDetails;
        // The avatar comes from the current user, not the response; an empty URL keeps the
        // layout's default image.
        if (!AppUtils.isEmptyString(UserController.getInstance().getCurrentUser().getAvatar_small_url())) {
            imageLoader.displayImage(UserController.getInstance().getCurrentUser().getAvatar_small_url(), userAvatar, com.sohu.nuannuan.R.drawable.img_default_photo);
        }
        if (!AppUtils.isEmptyString(gameDetails.getIcon_url())) {
            imageLoader.displayImage(gameDetails.getIcon_url(), gameImage, com.sohu.nuannuan.R.drawable.img_game_default);
        }
        winCountText.setText(String.valueOf(gameDetails.getWin_num()));
        dayRankingText.setText(String.valueOf(gameDetails.getRank()));
        // When scenes is null, the reward and fee texts keep their previous values.
        if (!AppUtils.isNull(gameDetails.getScenes())) {
            GameScenesB gameScenes = gameDetails.getScenes();
            rewardText.setText(String.valueOf(gameScenes.getReward()));
            feeText.setText(String.valueOf(gameScenes.getFee()));
        }
        // The rules dialog is rebuilt on every details response, which means on every resume.
        showRuleDialog(gameDetails.getRule_text());
    }

    @Override
    public void showBeforeEnterGame(final BeforeEnterGameP beforeEnter) {
        // A non-null URL takes priority: the confirm dialog opens that URL and no match is
        // started.
        if (!AppUtils.isNull(beforeEnter.getUrl())) {
            AppUtils.showConfirmDialog(getContext(), null, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    getPresenter().getController().getRouter().openUrl(beforeEnter.getUrl());
                }
            });

        } else {
            // gameDetails is set in showGameDetails. If details have not arrived yet, an error
            // toast is shown instead.
            if (AppUtils.isNull(gameDetails)) {
                showToast("数据加载错误~");
                return;
            }
            UserAccount userAccount = gameDetails.getUser_account();
            GameScenesB gameScenes = gameDetails.getScenes();
            // The balance check runs only when both scenes and account are present; otherwise the
            // flow goes straight to the confirm dialog.
            if (!AppUtils.isNull(gameScenes) && !AppUtils.isNull(userAccount)) {
                LogUtil.log("XX", "游戏类型:" + gameScenes.getPay_type());
                LogUtil.log("XX", "游戏花费:" + gameScenes.getFee());
                // Example: pay_type "diamond", fee 50 and a diamond balance of 30 give 50 > 30, so
                // the recharge dialog opens and the method returns. Pay types other than diamond
                // or gold never trigger a recharge.
                if ((AppUtils.isEquals(gameScenes.getPay_type(), "diamond") &&
                        gameScenes.getFee() > userAccount.getDiamond()) ||
                        (AppUtils.isEquals(gameScenes.getPay_type(), "gold") &&
                                gameScenes.getFee() > userAccount.getGold())) {
                    showRechargeDialog(gameScenes.getPay_type(), userAccount.getPay_url());
                    return;
                }
            }
            AppUtils.showConfirmDialog(getContext(), null, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // The new form carries only the game id, the diamond flag and chat turned off;
                    // broadcasts are not passed on.
                    UserForm userForm = new UserForm();
                    userForm.isNeedChat = false;//不开启聊天
                    userForm.game_id = GameDetailsActivity.this.userForm.game_id;
                    userForm.isDiamondGame = GameDetailsActivity.this.userForm.isDiamondGame;
                    goTo(MatchGameActivity.class, userForm);
                }
            });
        }
    }

    @Override
    public void showShareDetails(ShareDetailsP share) {
        showSharePanel(share);
    }

    private void showRechargeDialog(String payType, String payUrl) {
        // Passes the scene's pay type and the account's pay URL through to the shared pay dialog.
        DialogHelper.getInstance().showPayDialog(
                getActivity(), "余额不足,请选择是否充值~", payType, payUrl);
    }

    private void showSharePanel(ShareDetailsP share) {
        // Each share call captures a fresh image of detailsLayout, replacing the field's
        // reference.
        bitmap = BitmapUtils.viewToBitmap(detailsLayout);
        // The popup is built once; later taps hand it the new share details.
        if (sharePopup == null) {
            //初始化SharePanel
            sharePopup = new SharePopwindow(this, shareView, share) {
                @Override
                protected void thirdShareReport(int platform, int share_url_id, int event_id) {
                    // Forwards platform, share_url_id and event_id from the popup to the
                    // presenter's share report.
                    getPresenter().shareGameResult(platform, share_url_id, event_id);
                }
            };
        } else {
            sharePopup.setShareDetails(share);
            sharePopup.showSharePop();
        }
    }

    /**
     * Toggles the four diamond-only views together, as a group.
     */
    public void setDiamondMode(boolean isDiamondMode) {
        if (isDiamondMode) {
            showView(bottomGradient);
            showView(joinButton);
            showView(rewardView);
            showView(diamondTypeView);
        } else {
            hideView(bottomGradient);
            hideView(joinButton);
            hideView(rewardView);
            hideView(diamondTypeView);
        }
    }

}
