/*
 * Shows one anchor's profile with a video preview, a voice preview or both, and lets the viewer
 * start a call, open chat, view the anchor's details or file a complaint. initView requires an
 * AnchorDetailP param. bindAnchorInfo then fills the header, adds each preview fragment whose URL
 * and auth status qualify in one transaction, and picks the starting mode. isVoiceMode decides
 * which fragment gets paused, which gift list and duration startCall uses, and which accept flag
 * can route chat to the invite dialog. Gifts chosen in the call dialog are sent through the lazily
 * created GiftPresenter, and the onGiftSent callback opens chat.
 */
package com.app.yuewangame.talent;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.base.CommonActivity;
import com.app.chatRoom.listener.GiftSelectListener;
import com.app.chatRoom.widget.CallInviteDialog;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.talent.fragment.VideoShowFragment;
import com.app.yuewangame.talent.fragment.VoiceShowFragment;
import com.app.yuewangame.talent.presenter.GiftPresenter;
import com.app.yuewangame.talent.view.GiftSendView;

import lib.common.image.ImageLoader;

public class AnchorShowActivity extends CommonActivity implements GiftSendView, View.OnClickListener {

    /**
     * Bundle key under which bindAnchorInfo hands the same AnchorDetailP to both preview
     * fragments.
     */
    public static final String ANCHOR_DETAIL_KEY = "ANCHORDETAILP";

    private VoiceShowFragment voiceFragment;

    private VideoShowFragment videoFragment;

    private CircleImageView mIvHead;
    private TextView tv_anchor_name, tv_anchor_city, tv_chat;
    private View iv_prompt;
    private View mIvClose;
    private TextView mTvCount;
    private View ll_video;
    private View ll_voice;
    private TextView mTvDescription;
    private Button mBtnContact;
    private ImageView iv_video;
    private ImageView iv_voice;
    private TextView tv_sex;
    private ImageView img_details_grades;
    private View ll_num;

    private ImageLoader mImageLoader;

    /**
     * True while the voice preview is current. It is set by the two switch methods. It chooses the
     * fragment to pause, the call type in startCall and the accept flag checked for chat.
     */
    private boolean isVoiceMode;
    private GiftPresenter presenter;

    private UserDetailP userDetail;
    private AnchorDetailP anchorDetail;

    /**
     * String form of getUid, filled in bindAnchorInfo and used only in the complaint URL. Every
     * other place uses getId instead.
     */
    private String userUid;

    /**
     * Built on the first showInviteDialog call and reused after that.
     */
    private Dialog inviteDialog;

    private CallInviteDialog callDialog;

    @Override
    public void initView() {
        // Without a param there is nothing to show, so the activity closes before any view
        // lookups.
        if (getParam() == null) {
            finish();
            return;
        }
        mImageLoader = new ImageLoader(R.drawable.avatar_default_round);
        mIvHead = (CircleImageView) findViewById(R.id.img_head);
        tv_anchor_name = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_anchor_name);
        tv_anchor_city = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_anchor_city);
        tv_chat = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_chat);
        iv_prompt = findViewById(com.sohu.nuannuan.R.id.iv_prompt);
        mIvClose = findViewById(R.id.iv_close);
        mTvCount = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_count);
        ll_video = findViewById(com.sohu.nuannuan.R.id.ll_video);
        ll_voice = findViewById(com.sohu.nuannuan.R.id.ll_voice);
        mTvDescription = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_description);
        mBtnContact = (Button) findViewById(com.sohu.nuannuan.R.id.btn_contact);
        iv_video = (ImageView) findViewById(com.sohu.nuannuan.R.id.iv_video);
        iv_voice = (ImageView) findViewById(com.sohu.nuannuan.R.id.iv_voice);
        tv_sex = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_sex);
        img_details_grades = (ImageView) findViewById(com.sohu.nuannuan.R.id.img_details_grades);
        ll_num = findViewById(com.sohu.nuannuan.R.id.ll_num);
        anchorDetail = (AnchorDetailP) getParam();
        userDetail = anchorDetail.getUser_info();
        // A missing user, or a user id of zero or less, also closes the activity. Only an anchor
        // with a positive id reaches bindAnchorInfo.
        if (AppUtils.isNull(userDetail) || userDetail.getId() <= 0) {
            finish();
        } else {
            bindAnchorInfo();
        }
    }

    @Override
    public void initData() {
        ll_voice.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        iv_prompt.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mBtnContact.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Stops the preview that matches the current mode before leaving. Either fragment may be
        // null when the anchor lacks that media.
        if (!isVoiceMode) {
            if (!AppUtils.isNull(videoFragment)) {
                videoFragment.pausePlay();
            }
            super.onBackPressed();
        } else {
            if (!AppUtils.isNull(voiceFragment)) {
                voiceFragment.stopPlayback();
            }
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sohu.nuannuan.R.id.btn_contact:   //发起主播语音与视频通话连接
                // Each navigating case pauses the current preview first, so its playback does not
                // continue behind the next screen.
                pauseMedia();
                if (!AppUtils.isNull(anchorDetail)) {

                    startCall();
                }
                break;
            case R.id.img_head:
                pauseMedia();
                UserForm form = new UserForm();
                form.user_id = userDetail.getId();
                goTo(DetailsActivity.class, form);
                break;
            case com.sohu.nuannuan.R.id.iv_prompt:
                pauseMedia();
                // The complaint page is keyed by the uid captured in bindAnchorInfo; for example,
                // uid 1024 gives /m/complaints?user_id=1024.
                presenter.getAppController().getFunctionRouter().openUrl("/m/complaints?user_id=" + userUid, true);
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case com.sohu.nuannuan.R.id.ll_voice:
                // Acts only when leaving video mode. The null check covers an anchor for which no
                // video fragment was added.
                if (isVoiceMode == false) {
                    switchToVoiceMode();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (AppUtils.isNull(videoFragment)) {
                        fragmentTransaction.show(voiceFragment).commit();
                    } else {
                        videoFragment.pausePlay();
                        fragmentTransaction.show(voiceFragment).hide(videoFragment).commit();
                    }
                }
                break;
            case com.sohu.nuannuan.R.id.ll_video:
                // Mirror of the voice case: it stops voice playback before hiding the voice
                // fragment.
                if (isVoiceMode == true) {
                    switchToVideoMode();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (AppUtils.isNull(voiceFragment)) {
                        fragmentTransaction.show(videoFragment).commit();
                    } else {
                        voiceFragment.stopPlayback();
                        fragmentTransaction.show(videoFragment).hide(voiceFragment).commit();
                    }
                }
                break;
            case com.sohu.nuannuan.R.id.tv_chat:  // 跳转主播聊天界面
                pauseMedia();
                // A value of 2 in is_accept_stranger, or in the accept flag for the current mode,
                // routes the tap to the invite dialog instead of chat. For example, voice mode
                // with is_accept_voice 2 shows the dialog even when is_accept_stranger is not 2.
                if (anchorDetail.getIs_accept_stranger() == 2
                        || (isVoiceMode && anchorDetail.getIs_accept_voice() == 2)
                        || (!isVoiceMode && anchorDetail.getIs_accept_video() == 2)) {
                    showInviteDialog();
                } else {
                    MessageChatForm form1 = new MessageChatForm();
                    form1.toNickName = userDetail.getNickname();
                    form1.toUserId = String.valueOf(userDetail.getId());
                    form1.toUserAvatar = userDetail.getAvatar_small_url();
                    form1.setChatType("user");
                    goTo(ChatActivity.class, form1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userDetail = null;
        anchorDetail = null;
    }

    /**
     * Shows a toast and stops when the current mode has no gift list or no duration text.
     * Otherwise it parses the duration with Integer.valueOf, so the text must be a decimal
     * integer. Voice sends gifts with type "2" and opens the dialog with 2; video uses "1" and 1.
     * The invite dialog's confirm button enters here as well.
     */
    private void startCall() {  //发起语音与视频通话请求
        if (isVoiceMode) {
            if (AppUtils.isEmptyList(anchorDetail.getVoice_gifts()) || AppUtils.isEmptyText(anchorDetail.getVoice_duration())) {
                showToast("该主播不接受语音邀请");
                return;
            } else {
                callDialog = new CallInviteDialog(userDetail.getId(), AnchorShowActivity.this,
                        Integer.valueOf(anchorDetail.getVoice_duration()).intValue(), new GiftSelectListener() {
                    @Override
                    public void onGiftSelected(GiftB entity) {
                        getPresenter().sendGift(getContext(),
                                String.valueOf(userDetail.getId()), "2", entity);
                    }

                }, 2, true);

            }
        } else {
            if (AppUtils.isEmptyList(anchorDetail.getVideo_gifts()) || AppUtils.isEmptyText(anchorDetail.getVideo_duration())) {
                showToast("该主播不接受视频邀请");
                return;
            } else {
                callDialog = new CallInviteDialog(userDetail.getId(), AnchorShowActivity.this,
                        Integer.valueOf(anchorDetail.getVideo_duration()).intValue(), new GiftSelectListener() {
                    @Override
                    public void onGiftSelected(GiftB entity) {
                        getPresenter().sendGift(getContext(),
                                String.valueOf(userDetail.getId()), "1", entity);
                    }

                }, 1, true);

            }
        }

        // Reached only after one branch has built a new dialog, so each call shows a freshly
        // created instance.
        callDialog.show();
    }

    /**
     * Changes only the tab styling, the button label and the satisfied count, which is shown only
     * when above zero. Callers show and hide the fragments themselves.
     */
    private void switchToVideoMode() {
        isVoiceMode = false;

        ll_voice.setBackgroundResource(R.color.transparent);
        iv_voice.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_anchor_show_voice));

        ll_video.setBackgroundResource(com.sohu.nuannuan.R.drawable.shape_circle_anchor_show_voice_bg);
        iv_video.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_anchor_show_video1));

        mBtnContact.setText("视频通话");
        int videoNum = anchorDetail.getVideo_satisfied_num();
        if (videoNum > 0) {
            ll_num.setVisibility(View.VISIBLE);
            mTvCount.setText(String.valueOf(videoNum));
        } else {
            ll_num.setVisibility(View.GONE);
        }
    }

    private void switchToVoiceMode() {
        isVoiceMode = true;

        ll_video.setBackgroundResource(R.color.transparent);
        iv_video.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_anchor_show_video));

        ll_voice.setBackgroundResource(com.sohu.nuannuan.R.drawable.shape_circle_anchor_show_voice_bg);
        iv_voice.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_anchor_show_voice1));

        mBtnContact.setText("语音通话");
        int voiceNum = anchorDetail.getVoice_satisfied_num();
        if (voiceNum > 0) {
            ll_num.setVisibility(View.VISIBLE);
            mTvCount.setText(String.valueOf(voiceNum));
        } else {
            ll_num.setVisibility(View.GONE);
        }
    }

    /**
     * Video is paused with pausePlay while voice uses stopPlayback. Only the fragment of the
     * current mode is touched.
     */
    private void pauseMedia() {
        if (isVoiceMode == false) {
            if (!AppUtils.isNull(videoFragment)) {
                videoFragment.pausePlay();
            }
        } else {
            if (!AppUtils.isNull(voiceFragment)) {
                voiceFragment.stopPlayback();
            }
        }
    }

    @Override
    public void onGiftSent() {
        MessageChatForm form = new MessageChatForm();
        form.toNickName = userDetail.getNickname();
        form.toUserId = userDetail.getId() + "";
        form.toUserAvatar = userDetail.getAvatar_url();
        form.setChatType("user");
        form.setWhereFrom(ChatActivity.WHERE_FROM_GIFT);
        goTo(ChatActivity.class, form);
    }

    @Override
    protected GiftPresenter getPresenter() {
        // Created on first use; startCall's gift listeners reach the presenter through this
        // method.
        if (AppUtils.isNull(presenter)) {
            presenter = new GiftPresenter(this);
        }
        return presenter;
    }

    public void showInviteDialog() {
        // Built once and sized to the full screen, so touches on the surrounding v_temp area can
        // close it.
        if (AppUtils.isNull(inviteDialog)) {
            inviteDialog = new Dialog(getContext(), R.style.dialog);
            View imageView = LayoutInflater.from(getContext())
                    .inflate(com.sohu.nuannuan.R.layout.dialog_invite_chat_anchor, null);

            View vCancel = imageView.findViewById(R.id.v_cancel);
            View vSure = imageView.findViewById(com.sohu.nuannuan.R.id.v_sure);
            imageView.findViewById(R.id.tv_prompt);
            View vTemp = imageView.findViewById(com.sohu.nuannuan.R.id.v_temp);

            vCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inviteDialog.dismiss();
                }
            });
            vSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming runs the same call flow as the contact button, then closes the
                    // dialog.
                    startCall();
                    inviteDialog.dismiss();
                }
            });
            vTemp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Any touch on v_temp closes the dialog. Returning false leaves the event
                    // unconsumed, so the view still handles it.
                    inviteDialog.dismiss();
                    return false;
                }
            });
            inviteDialog.setContentView(imageView);
            WindowManager.LayoutParams params = inviteDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ScreenUtils.getScreenWidth(getContext());
            params.height = ScreenUtils.getScreenHeight(getContext());
            inviteDialog.getWindow().setAttributes(params);
        }

        inviteDialog.show();
    }

    public void bindAnchorInfo() {
        // Stores this anchor's detail in FRuntimeData under the user id before the fragments are
        // built.
        FRuntimeData.getInstance().addCallerGiftInfo(userDetail.getId(), anchorDetail);
        if (!AppUtils.isEmptyText(userDetail.getAvatar_small_url())) {
            mImageLoader.displayImage(userDetail.getAvatar_small_url(), mIvHead, com.sohu.nuannuan.R.drawable.img_default_photo);
        }
        userUid = String.valueOf(userDetail.getUid());
        tv_anchor_city.setText(userDetail.getCity_name());

        tv_anchor_name.setText(userDetail.getNickname());
        // Sex 0 gets the woman style, and every other value gets the man style.
        if (userDetail.getSex() == 0) {
            tv_sex.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.shape_details_woman));
            tv_sex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_room_gril), null, null, null);
        } else {
            tv_sex.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.shape_details_man));
            tv_sex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.sohu.nuannuan.R.drawable.icon_room_boy), null, null, null);
        }
        // An age of 0 leaves the text unchanged. Otherwise a leading space separates the age from
        // the icon, so 23 becomes " 23".
        if (userDetail.getAge() != 0) {
            tv_sex.setText(" " + String.valueOf(userDetail.getAge()));
        }

        if (AppUtils.isEmptyText(userDetail.getSegment())) {
            img_details_grades.setVisibility(View.GONE);
        }
        mTvDescription.setText(anchorDetail.getDescription());

        // One transaction adds every fragment that qualifies and is committed in exactly one
        // branch below. When neither fragment qualifies, the activity finishes without committing.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANCHOR_DETAIL_KEY, anchorDetail);

        // A preview is added only when its URL is non-empty and its auth status is 1. Both
        // previews share one bundle and one container.
        if (!AppUtils.isEmptyText(anchorDetail.getVideo_url()) && anchorDetail.getVideo_auth_status() == 1) {
            videoFragment = new VideoShowFragment();
            videoFragment.setArguments(bundle);
            fragmentTransaction.add(com.sohu.nuannuan.R.id.fl_content, videoFragment);
        }

        if (!AppUtils.isEmptyText(anchorDetail.getVoice_url()) && anchorDetail.getVoice_auth_status() == 1) {
            voiceFragment = new VoiceShowFragment();
            voiceFragment.setArguments(bundle);
            fragmentTransaction.add(com.sohu.nuannuan.R.id.fl_content, voiceFragment);
        }
        // With only voice, the screen starts in voice mode. With only video, it starts in video
        // mode. With both, the two tabs are shown, isVideo picks the starting preview and the
        // other is hidden.
        if (AppUtils.isNull(videoFragment)) {
            if (AppUtils.isNull(voiceFragment)) {
                finish();
            } else {
                switchToVoiceMode();
                fragmentTransaction.show(voiceFragment).commit();
                mBtnContact.setText("语音通话");
                isVoiceMode = true;
            }
        } else {
            if (AppUtils.isNull(voiceFragment)) {
                switchToVideoMode();
                fragmentTransaction.show(videoFragment).commit();
                mBtnContact.setText("视频通话");
            } else {
                showView(ll_voice);
                showView(ll_video);
                if (anchorDetail.isVideo()) {
                    switchToVideoMode();
                    fragmentTransaction.show(videoFragment).hide(voiceFragment).commit();
                } else {
                    switchToVoiceMode();
                    fragmentTransaction.show(voiceFragment).hide(videoFragment).commit();
                }
            }
        }

        // On the viewer's own profile, the contact button is made invisible while keeping its
        // layout space.
        if (userDetail.getId() > 0 && userDetail.getId() == presenter.getCurrentUser().getId()) {
            mBtnContact.setVisibility(View.INVISIBLE);
        } else {
            mBtnContact.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return com.sohu.nuannuan.R.layout.activity_anchor_show;
    }

    // 返回隐藏动画资源
    public int getHideAnimator(String name) {
        return R.animator.mtrl_fab_hide_motion_spec;
    }
}
