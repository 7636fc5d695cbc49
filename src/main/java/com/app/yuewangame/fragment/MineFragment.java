/*
 * Shows a profile page from the user detail held by the form controller: avatar with a blurred
 * copy as background, nickname or friend note, sex and age, ID, grade, broadcaster badge and
 * medals, plus shortcuts to account, gifts, medals, decoration mall, tasks, settings and safety
 * center. onCreateView sets the root view, registers with EventBus, finds the views, fills them,
 * and binds clicks. The configurable menu is requested in onActivityCreated and built in showMenu.
 * A "has_change_user_details" string event refills the profile. The personal voice row toggles
 * playback through a lazily created AudioPlayManager; its listener and onPause both reset the play
 * and normal layouts through stopVoicePlay.
 */
package com.app.yuewangame.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.app.chatRoom.widget.MedalViewBinder;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.service.AudioPlayManager;
import com.app.utils.AppUtils;
import com.app.utils.BlurTransformation;
import com.app.widget.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.EditProfileActivity;
import com.app.yuewangame.SafetyCenterActivity;
import com.app.yuewangame.SettingActivity;
import com.app.yuewangame.adapter.MenuAdapter;
import com.app.yuewangame.iview.MineView;
import com.app.yuewangame.presenter.MinePresenter;
import com.app.yuewangame.decorationmall.MallActivity;
import com.app.yuewangame.widget.AppBarListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import lib.common.image.ImageLoader;
import framework.core.presenter.BasePresenter;
import framework.core.fragment.BaseTabFragment;

/**
 * 我的界面Fragment
 */
public class MineFragment extends BaseTabFragment implements MineView, View.OnClickListener {

    private ImageView             bgImage;
    private LinearLayout                sexLayout;
    private TextView                    idText;
    private TextView                    nicknameText;
    private TextView                    sexText;
    private TextView                    titleText;
    private ImageView                   sexImage;
    private CircleImageView             avatarImage;
    private GifImageView            ornamentGif;
    private TextView                    friendNoteText;
    private LinearLayout                        friendNoteLayout;
    private LinearLayout medalLayout, accountLayout, giftLayout, decorationLayout, taskLayout, settingLayout;
    private MinePresenter               presenter;
    private View                        signLayout, safetyCenterLayout;
    private ListView menuList;
    /**
     * Replaced on each loadUserDetail and may be null; onClick checks it before starting voice
     * playback or building the mall form.
     */
    private UserDetailP userDetail;
    public ImageView gradesImage, hostessImage;
    private LinearLayout medalContainer;
    private ImageView editImage;
    private AppBarLayout appBarLayout;
    private androidx.appcompat.widget.Toolbar toolbar;
    private ClipboardManager clipboardManager;

    //个人语音
    private View personalVoiceLayout;
    private View voicePlayLayout;
    private View voiceNormalLayout;
    /**
     * Stays null until the first playback, when initAudioPlayer creates it.
     */
    private AudioPlayManager audioPlayManager = null;
    /**
     * Kept so that onDestroy can unregister the same listener instance that was registered.
     */
    private AudioPlayManager.AudioLinstener voiceListener;
    /**
     * Decides whether a tap on the voice row stops or starts playback, and whether
     * stopVoicePlayIfPlaying does anything.
     */
    private boolean isVoicePlaying = false;


    /**
     * Restores the normal layout and clears the flag even if nothing was playing, and stops the
     * player only if it was created. It is reached from onPause, the audio listener and the voice
     * toggle.
     */
    private void stopVoicePlay() {
        voiceNormalLayout.setVisibility(View.VISIBLE);
        voicePlayLayout.setVisibility(View.GONE);
        isVoicePlaying = false;
        if (null != audioPlayManager) {
            audioPlayManager.stop();
        }
    }

    /**
     * One loader for avatar, grade, badge and medal images; it is also passed to MedalViewBinder.
     */
    private ImageLoader imageLoader = new ImageLoader(0);

    /**
     * Reads the current user detail and leaves every view untouched when it is null. Each optional
     * part hides its view when its value is empty, so a reload after an event reflects the new
     * values.
     */
    private void loadUserDetail() {
        userDetail = AppControllerFacade.getFormController().getUserDetail();
        if (null == userDetail) {
            return;
        }
        if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
            //头像
            imageLoader.displayImage(userDetail.getAvatar_url(), avatarImage, R.drawable.img_default_photo);
            // Loads the avatar URL resolved through RuntimeData, blurred with radius 20, into the
            // header background. Any exception is only printed, so the rest of the profile still
            // gets filled.
            try {
                Glide.
                        with(getActivity())
                        .load(RuntimeData.getInstance().getURL(userDetail.getAvatar_url()))
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(getActivity(), 20)))
                        .into(bgImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //备注
        if (!TextUtils.isEmpty(userDetail.getFriend_note())) {
            // When a friend note exists, it takes the main name slot and the title, limited to 5
            // ems, and the real nickname moves to the secondary row.
            friendNoteLayout.setVisibility(View.VISIBLE);
            nicknameText.setMaxEms(5);
            nicknameText.setText(userDetail.getFriend_note());
            titleText.setText(userDetail.getFriend_note());
            friendNoteText.setText(userDetail.getNickname());
        } else {
            friendNoteLayout.setVisibility(View.GONE);
            nicknameText.setText(userDetail.getNickname());
            titleText.setText(userDetail.getNickname());
        }
        //性别、年龄
        if (userDetail.getSex() == 0) {
            sexText.setText("");
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
            sexLayout.setBackgroundResource(R.drawable.shape_details_woman);
        } else {
            sexText.setText("");
            sexLayout.setBackgroundResource(R.drawable.shape_details_man);
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
        }
        // The age is written only when it is positive; otherwise the sex text stays empty.
        if (userDetail.getAge() > 0) {
            sexText.setText("" + userDetail.getAge());
        }
        //ID
        idText.setText("" + userDetail.getUid());

        if (!TextUtils.isEmpty(userDetail.getSegment_image_small_url())) {
            imageLoader.displayImage(userDetail.getSegment_image_small_url(), gradesImage, R.drawable.details_classless);
        } else {
            gradesImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userDetail.getBroadcaster_image_url())) {
            hostessImage.setVisibility(View.VISIBLE);
            imageLoader.showImage(userDetail.getBroadcaster_image_url(), hostessImage);
        } else {
            hostessImage.setVisibility(View.GONE);
        }
        //勋章
        if (userDetail.getMedal_image_urls() != null && userDetail.getMedal_image_urls().size() > 0) {
            medalContainer.setVisibility(View.VISIBLE);
            MedalViewBinder.bindMedals(getActivity(), medalContainer, userDetail.getMedal_image_urls(), imageLoader);
        } else {
            medalContainer.setVisibility(View.GONE);
        }

    }


    private void initAudioPlayer() {
        // Creates the player and registers the listener only once; error and completion both reset
        // the voice layouts through stopVoicePlay.
        if (null == audioPlayManager) {
            audioPlayManager = AudioPlayManager.instance(getActivity());
            audioPlayManager.regLinstener(voiceListener = new AudioPlayManager.AudioLinstener() {
                @Override
                public void onError(int errorId) {
                    showToast("");
                    stopVoicePlay();
                }

                @Override
                public void onCompletion() {
                    stopVoicePlay();
                }

                @Override
                public void onStartPlay(String file) {
                }
            });
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        signLayout.setOnClickListener(this);
        gradesImage.setOnClickListener(this);
        editImage.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        decorationLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        idText.setOnClickListener(this);
        safetyCenterLayout.setOnClickListener(this);

    }

    private void initViews() {
        // Reads presenter.isShowNewProducts() at the end, so the presenter must already exist when
        // this runs.
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        signLayout = findView(R.id.layout_leftmenu_sign);
        menuList = (ListView) findView(R.id.lst_view_menu);
        nicknameText = (TextView) findView(R.id.txt_details_nickname);
        idText = (TextView) findView(R.id.txt_details_id);
        sexText = (TextView) findView(R.id.txt_details_sex);
        sexImage = (ImageView) findView(R.id.iv_details_sex);
        sexLayout = (LinearLayout) findView(R.id.ll_details_sex);
        avatarImage = (CircleImageView) findView(R.id.img_details_photo);
        ornamentGif = (GifImageView) findView(R.id.img_details_ornament);
        friendNoteText = (TextView) findView(R.id.txt_name_notes);
        friendNoteLayout = (LinearLayout) findView(R.id.ll_name_notes);
        gradesImage = (ImageView) findView(R.id.img_details_grades);
        hostessImage = (ImageView) findView(R.id.txt_details_hostess);
        medalContainer = (LinearLayout) findView(R.id.ll_user_medal);
        editImage = (ImageView) findView(R.id.img_details_edit);
        appBarLayout = (AppBarLayout) findView(R.id.details_appbarlayout);
        titleText = (TextView) findView(R.id.txt_details_title);
        toolbar = (Toolbar) findView(R.id.details_toolbar);
        bgImage = (ImageView) findView(R.id.iv_detail_bg);
        accountLayout = (LinearLayout) findView(R.id.ll_my_account);
        giftLayout = (LinearLayout) findView(R.id.ll_my_gift);
        medalLayout = (LinearLayout) findView(R.id.ll_my_medal);
        decorationLayout = (LinearLayout) findView(R.id.ll_decoration);
        taskLayout = (LinearLayout) findView(R.id.ll_task);
        settingLayout = (LinearLayout) findView(R.id.ll_setting);
        safetyCenterLayout = findView(R.id.layout_leftmenu_safetyCenter);

        // The title starts hidden; the app bar listener shows it only when the bar is collapsed.
        titleText.setVisibility(View.GONE);


        appBarLayout.addOnOffsetChangedListener(new AppBarListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                // Expanded hides the title. Collapsed shows it on a white toolbar with the
                // details_edit_black icon. Any other state hides the title and restores a
                // transparent toolbar with the details_edit icon.
                if (state == AppBarState.EXPANDED) {
                    titleText.setVisibility(View.GONE);
                } else if (state == AppBarState.COLLAPSED) {
                    titleText.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(Color.WHITE);
                    editImage.setImageDrawable(getResources().getDrawable(R.drawable.details_edit_black));
                } else {
                    titleText.setVisibility(View.GONE);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    editImage.setImageDrawable(getResources().getDrawable(R.drawable.details_edit));
                }
            }
        });

        //个人语音
        personalVoiceLayout = findView(R.id.ll_personal_voice);
        personalVoiceLayout.setOnClickListener(this);
        voicePlayLayout = findView(R.id.ll_personal_voice_play);
        voiceNormalLayout = findView(R.id.ll_personal_voice_normal);


        //是否显示新品标识
        if (presenter.isShowNewProducts()) {
            View newTxt = findView(R.id.txt_new_products);
            newTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMenu(MenuConfigP menuConfigP) {
        List<MenuConfigB> configBs = new ArrayList<>();
        if (menuConfigP.getMenu_config() != null && menuConfigP.getMenu_config().size() > 0) {
                for (MenuConfigB menuConfigB : menuConfigP.getMenu_config()) {
                    if (menuConfigB.isShow()) {
                        configBs.add(menuConfigB);
                    }
                }
                if (configBs.size() > 0) {
                    menuList.setVisibility(View.VISIBLE);
                    MenuAdapter menuAdapter = new MenuAdapter(getActivity(), configBs, presenter);
                    menuList.setAdapter(menuAdapter);
                } else {
                    menuList.setVisibility(View.GONE);
                }
            }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter on the first call and returns the same instance on later calls.
        if (null == presenter) {
            presenter = new MinePresenter(this);
        }
        return presenter;
    }

    /**
     * 语音暂停
     */
    public void stopVoicePlayIfPlaying() {
        // For callers outside this fragment; it acts only while playback is on.
        if (isVoicePlaying) {
            stopVoicePlay();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu is requested once the activity exists, and the result arrives through showMenu.
        presenter.requestMenuConfig();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_details_edit:
                goToActivity(EditProfileActivity.class);
                break;
            case R.id.layout_leftmenu_safetyCenter:
                goToActivity(SafetyCenterActivity.class);
                break;
            case R.id.img_details_photo:
                goTo(DetailsActivity.class, null);
                break;
            case R.id.layout_leftmenu_sign:
                presenter.getController().getRouter().openUrl("url://m/users/sign_in_v3");
                break;
            case R.id.ll_my_account:
                // Logs analytics event "10025" with no parameters before the account page opens.
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "10025", new HashMap<String, String>());
                presenter.getController().getRouter().openWebPage("/m/users/account", true);
                break;
            case R.id.ll_my_gift:
                presenter.getController().getRouter().openWebPage("/m/gift_orders", true);
                break;
            case R.id.ll_my_medal:
                presenter.getController().getRouter().openWebPage("m/medals", true);
                break;
            case R.id.ll_decoration:
                UserForm form = new UserForm();
                // The mall receives the avatar URL, or null when no user detail is loaded.
                form.avatar_url = userDetail == null ? null : userDetail.getAvatar_url();
                goTo(MallActivity.class, form);
                break;
            case R.id.ll_task:
                presenter.getController().getRouter().openUrl("url://m/users/works");
                break;
            case R.id.ll_setting:
                goToActivity(SettingActivity.class);
                break;
            case R.id.ll_personal_voice:
                // Acts as a toggle; playback starts only once a user detail is loaded, because the
                // voice URL comes from it.
                if (isVoicePlaying) {
                    stopVoicePlay();
                } else if (userDetail != null) {
                    startVoicePlay();
                }
                break;
            case R.id.txt_details_id:
                String strid = idText.getText().toString();
                // Copies the ID text as displayed, only when the clipboard service exists and the
                // text is non-empty.
                if (clipboardManager != null && !TextUtils.isEmpty(strid)) {
                    clipboardManager.setText(strid);
                    showToast("");
                }
                break;
            default:
                break;
        }
    }

    private void startVoicePlay() {
        // Swaps to the play layout and sets the flag before playing, so that the completion or
        // error listener can reset both. The player is created on first use.
        voiceNormalLayout.setVisibility(View.GONE);
        voicePlayLayout.setVisibility(View.VISIBLE);
        isVoicePlaying = true;
        initAudioPlayer();
        audioPlayManager.play(userDetail.getVoice_file_url());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        setRootView(view);
        // Registration is guarded because the view can be created more than once, while
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be found before they are filled and before listeners are attached to them.
        initViews();
        loadUserDetail();
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != audioPlayManager) {
            // Removes only the listener this fragment registered, and only if a player was ever
            // created.
            audioPlayManager.unRegLinstener(voiceListener);
        }
    }

    /**
     * Delivered on the main thread because the handler updates views. Empty events are ignored,
     * and only "has_change_user_details" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String event) {
        if (AppUtils.isEmpty(event)) {
            return;
        }
        if (AppUtils.isEqual(event, "has_change_user_details")) {
            loadUserDetail();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        stopVoicePlay();
    }
}
