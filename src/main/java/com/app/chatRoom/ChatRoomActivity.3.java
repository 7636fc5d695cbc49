package com.app.chatRoom;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.callback.ActionListenerHost;
import com.app.chatRoom.callback.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.views.gifdoublehit.GiftControl;
import com.app.chatRoom.views.newguide.materialshowcaseview.MaterialShowcaseView;
import com.app.chatRoom.views.newguide.materialshowcaseview.target.ShowcaseTarget;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.views.MarqueeTextView;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.loginshare.SharePopwindow;

import base.common.image.ImageLoader;
import base.common.notice.NoticeItem;
import base.common.notice.RoomNoticeController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {
    public static WeakReference<ChatRoomActivity> activityRef = null;
    private ViewGroup contentContainer;
    private RoomNoticeController roomNoticeController;
    SeatAdapter seatAdapter;
    ImageLoader imageLoader;
    LiveRoomPresenter roomController;
    private ImageView gameIcon;
    private View hostExitView;
    private View emojiPanel;
    private View bottomBar;
    private View backgroundView;
    private View leftPanelView;
    private View effectLayer;
    private ImageView effectImage;
    private View effectContainer;
    private View animatedView;
    private TextView giftText;
    private TextView giftCountText2;
    private GiftControl giftControl;
    private RocketView rocketView;
    private SVGAImageView svgaImage; //豪华礼物动画
    private View giftGuideView; // 礼物引导标签
    private Red_packet redPacket;
    private View noviceGiftView;
    private GridView seatGrid; //麦位
    private Animation fadeAnimation;
    private ListView messageList; //消息列表
    private View emptyView;
    private MarqueeTextView marqueeText;
    LiveRoomInfoP roomInfo;
    private ImageView speakerIcon; //扬声器
    private ImageView micIcon; //麦克风
    private ImageView chatIcon; //禁言
    View backgroundView2;
    private LiveSeatB guideSeat;
    private ImageView frameView;
    private boolean roomLocked;
    private ImageView backIconView;
    private ImageView giftIconView;
    private TextView showTipView;
    private WaveView waveView;
    private GifImageView gifView;
    private TextView topicText;
    private TextView participantsText;
    private TextView titleText;
    private View sidebarLayout;
    private MenuAdapter menuAdapter;
    private boolean speakerOn = true;
    private boolean isGameRunning = false;
    private LinkedList<GiftNotifyB> giftQueue = null;
    private LinkedList<GiftNotifyB> giftQueue2 = null;
    private ShareDetailsP shareDetails = null;
    MainHandler handler;
    private List<NoticeItem> noticeItems;
    private ObjectAnimator jellyAnimator;
    private String clientUrl;
    private ObjectAnimator animator;
    AnimationDrawable effectAnimation; //动画
    private GiftPopupWindow musicController;

    private void setChatEnabled(boolean checked) {
        if (checked) {
            chatIcon.setImageResource(R.drawable.icon_chatroom_chat);
        } else {
            chatIcon.setImageResource(R.drawable.icon_chatroom_chat_false);
        }
        chatIcon.setEnabled(checked);
    }

    private void initSystemSeat() {
        guideSeat = new LiveSeatB();
        if ((roomInfo.system_tips != null) && (roomInfo.system_tips.size() > 0)) {
            guideSeat.setLiveMsg(roomInfo.system_tips.get(0));
        }
        guideSeat.setNickname(getString(R.string.app_name));
    }

    private void showDisconnectDialog() {
        Dialog d = new AlertDialog.Builder(ChatRoomActivity.this).n("网络长时间未连接，已断开连接").C("",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgoraHelper.getInstance().disconnect();
                exitRoom2(false);
            }
        }).d(false).a();
        if (isFinishing() == false) {
            d.show();
        }
    }


    /**
     * 加入频道
     *
     * @param uid
     */
    private void joinChannel(final int uid) {
        if (uid < 1) {
            return;
        }
        AgoraEngineManager.getInstance().stopAudioMixing();
        AgoraHelper.getInstance().leaveChannel();
        handler.postDelayed(new Runnable()  {

            @Override
            public void run() {
                AgoraHelper.getInstance().joinChannel(roomInfo.getChannel_key(),
                        roomInfo.getChannel_name(), roomController.getCurrentUser().getId(),
                        uid);

                if (roomController.getCurrentUser().getId() == roomController.getAnchorId() || findMySeat() != null) {
                    // 如果我就是主播，或者我在麦上，我就是说话者
                    AgoraHelper.getInstance().setClientRole(1);
                }

                AgoraHelper.getInstance().setMicEnabled(!isGameRunning);
            }
        }, 1000);
    }

    /**
     * 引导
     */
    private void showGuide2() {
        final MaterialShowcaseView guide = (MaterialShowcaseView) findViewById(R.id.view_guide);
        final View guide1 = ((ViewStub) findViewById(R.id.vs_guide_1)).inflate();
        View txt_got_it = guide1.findViewById(R.id.txt_got_it);
        txt_got_it.setTag(guide1);
        GridView v = seatGrid;
        View child = v.getChildAt(v.getCount() - 1);
        guide.setTarget(new ShowcaseTarget(child, 0.2f));
        guide.show(this);
        guide.setVisibility(View.VISIBLE);

        final View guide2 = ((ViewStub) findViewById(R.id.vs_guide_2)).inflate();
        guide2.setVisibility(View.GONE);
        View txt_got_it2 = guide2.findViewById(R.id.txt_got_it);
        txt_got_it2.setTag(guide2);

        final View guide3 = ((ViewStub) findViewById(R.id.vs_guide_3)).inflate();
        guide3.setVisibility(View.GONE);
        View txt_got_it3 = guide3.findViewById(R.id.txt_got_it);
        txt_got_it3.setTag(guide3);

        final View guide3_up = ((ViewStub) findViewById(R.id.vs_guide_up)).inflate();
        guide3_up.setVisibility(View.GONE);
        View txt_got_it3_up = guide3_up.findViewById(R.id.txt_got_it);
        txt_got_it3_up.setTag(guide3_up);

        if (giftGuideView == null) {
            giftGuideView = ((ViewStub) findViewById(R.id.vs_guide_sendgifts)).inflate();
        }
        giftGuideView.setVisibility(View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View tagView = (View)v.getTag();
                if (tagView != null) {
                    tagView.setVisibility(View.GONE);
                }
                if (tagView == guide1) {
                    guide.setTarget(new ShowcaseTarget(chatIcon,
                            -0.05f));
                    guide.show(ChatRoomActivity.this);
                    guide2.setVisibility(View.VISIBLE);
                }else if(tagView == guide2) {
                    guide.setTarget(new ShowcaseTarget(frameView,
                            -0.05f));
                    guide.show(ChatRoomActivity.this);
                    guide3.setVisibility(View.VISIBLE);
                }else if(tagView == guide3) {
                    guide.setTarget(new ShowcaseTarget(findViewById(R.id.view_live_top_right), 0.04f));
                    guide.show(ChatRoomActivity.this);
                    guide3_up.setVisibility(View.VISIBLE);
                } else if (tagView == guide3_up) {
                    guide.setVisibility(View.GONE);
                    AppInitializer.getInstance().putBoolean("SHOW_GIFTGUIDE_KEY", true);
                    giftGuideView.setVisibility(View.VISIBLE);
                    startJellyAnimation();
                }
            }
        };
        txt_got_it.setOnClickListener(listener);
        txt_got_it2.setOnClickListener(listener);
        txt_got_it3.setOnClickListener(listener);
        txt_got_it3_up.setOnClickListener(listener);
    }

    /**
     * 设置麦状态
     *
     * @param open
     */
    private void setMicState2(boolean open, boolean updateDefaultSetting) {
        if (open) {
            micIcon.setImageResource(R.drawable.icon_liveroom_mic_open);
        } else {
            micIcon.setImageResource(R.drawable.icon_liveroom_mic_close);
        }
        isGameRunning = !open;
        if (updateDefaultSetting) {
            //保存默认设置
            FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(), open);
            FRuntimeData.getInstance().setMicState(open);
            roomController.saveMicState(open);
        }
        AgoraHelper.getInstance().setMicEnabled(open);
    }

    private void showGiftBanner(GiftNotifyB gift) {
        if (animatedView.getVisibility() == View.VISIBLE) {
            float transX = animatedView.getTranslationX();
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(animatedView, "translationX", transX, -500.0f, transX);
            }
        } else {
            float transX = animatedView.getTranslationX();
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(animatedView, "translationX", -500.0f, transX);
            }
        }


        animator.setDuration(1800);
        animator.start();

        animatedView.setVisibility(View.VISIBLE);
        animatedView.setOnClickListener(ChatRoomActivity.this);

        StringBuffer buffer = new StringBuffer();
        String senderName = gift.getSender_nickname();
        String receiverName = gift.getUser_nickname();
        if (TextUtils.isEmpty(senderName) || TextUtils.isEmpty(receiverName)) {
            return;
        }
        if (senderName.length() > 4) {
            senderName = senderName.substring(0, 4) + "..";
        }
        if (receiverName.length() > 4) {
            receiverName = receiverName.substring(0, 4) + "..";
        }
        StringBuffer sb = buffer.append("<font color=")
                .append("'")
                .append("#FFEB38")
                .append("'")
                .append(">" + senderName + "</font>")
                .append("")
                .append("<font color=")
                .append("'")
                .append("#FFEB38")
                .append("'")
                .append(">" + receiverName + "</font>")
                .append(gift.getName());
        giftText.setText(Html.fromHtml(sb.toString()));

        if (gift.getNum() > 1) {
            giftCountText2.setVisibility(View.VISIBLE);
            giftCountText2.setText(gift.getNum() + "");
        } else {
            giftCountText2.setVisibility(View.GONE);
        }
    }
    private void addToGiftQueue(GiftNotifyB giftEntity) {
        LinkedList<GiftNotifyB> queue = giftQueue2;
        if (queue != null) {
            queue.add(giftEntity);

        }
    }

    private void addToPendingGifts(GiftNotifyB giftEntity) {
        LinkedList<GiftNotifyB> queue = giftQueue;
        if (queue != null) {
            queue.add(giftEntity);
        }
    }

    private void showMusicPop(Music music) {
        if (musicController == null) {
            musicController = new GiftPopupWindow(getApplicationContext(), backgroundView.getRootView(), music);
            LogUtil.info("","showMusicPop");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || activityRef.get() == null) {
                        return;
                    }
                    musicController.showPop();
                    musicController.setPlaying(AgoraEngineManager.getInstance().isMusicPlaying());
                }
            }, 1000);
        } else {
            if (musicController.isShowing() == false && isFinishing() == false) {
                musicController.showPop();
            } else {
                musicController.setMixing(AgoraEngineManager.getInstance().isAudioMixing());
            }
        }
        if (music != musicController.getMusic()) {
            musicController.setMusic(music);
            musicController.refresh();
        }
    }

    private void updateMusicMenu(boolean enable) {
        MenuActionItemB menu = new MenuActionItemB();
        menu.action = "action_muisc";
        menu.menuType = 0;
        if (!enable || BaseAppContext.X86) {
            menuAdapter.removeItem(menu);
        } else {
            menuAdapter.addItem(menu);
        }
    }

    /**
     * 新手礼包倒计时，倒计时结束后点击领取
     */
    private void showNoviceGift(LiveRoomInfoP info) {
        if (info.getOnline_gift_bag_time() >= 0) {
            if (noviceGiftView == null) {
                noviceGiftView = ((ViewStub) findViewById(R.id.viewstub_novice_gift)).inflate();
            }
            final TextView timeText = (TextView) noviceGiftView.findViewById(R.id.txt_novice_gift);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("" + AppUtils.formatTime(info.getOnline_gift_bag_time()));
            new CountDownTimer(info.getOnline_gift_bag_time() * 1000, 1000L) {
                @Override
                public void onFinish() {
                    timeText.setText("");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timeText.setText("" + AppUtils.formatTime((int) (millisUntilFinished / 1000L)));
                }
            }.start();
            noviceGiftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timeText.getText().equals("")) {
                        roomController.receiveNoviceGift();
                    } else {
                        AppControllerFacade.getAppController2().openUrl("url://m/users/online_gift_bag");
                    }
                }
            });
        } else {
            if (noviceGiftView == null) {
                noviceGiftView = ((ViewStub) findViewById(R.id.viewstub_novice_gift)).inflate();
            }
            noviceGiftView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置扬声器
     *
     * @param on
     */
    private void setSpeakerState2(boolean on) {
        if (on) {
            speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_open);
        } else {
            speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_close);
        }
        speakerOn = !on;
        roomController.getCurrentUser().setSpeaker(on);
        AgoraHelper.getInstance().setSpeakerEnabled(on);
        FRuntimeData.getInstance().setSpeakerState(on);
    }

    /**
     * 房间公告跑马灯状态
     */
    private void showRoomNotice(RoomNotice content) {
        if (!TextUtils.isEmpty(content.content)) {
            if (roomNoticeController == null) {
                emptyView = ((ViewStub) findViewById(R.id.view_room_notify)).inflate();
                marqueeText = (MarqueeTextView) emptyView.findViewById(R.id.tv_room_notidy_content);
                roomNoticeController = new RoomNoticeController(this, emptyView, marqueeText);
            }
            roomNoticeController.showNotice(content);
        }

    }

    /**
     * 停止音乐
     */
    private void stopMusic() {
        if (AgoraEngineManager.getInstance().isMusicPlaying() || AgoraEngineManager.getInstance().isMusicPaused()) {
            if (musicController != null && musicController.isShowing()) {
                musicController.dismiss();
            }
            AgoraEngineManager.getInstance().stopAudioMixing();
        }
    }

    private void showGiftAnimation(GiftNotifyB gift) {
        if (gift.getRoom_id() > 0 && gift.getRoom_id() != roomController.getRoomId()) {
            return;
        }
        HashMap<String, String> digHashMap = new HashMap<String, String>();
        digHashMap.put("sender_avatar", gift.getSender_avatar_small_url());

        HashMap<String, String> hashMap = new HashMap<String, String>();

        if (gift.isAllSeat()) {
            hashMap.put("receiver_nickname", "");
            digHashMap.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            hashMap.put("receiver_nickname", gift.getUser_nickname());
            digHashMap.put("receiver_avatar", gift.getUser_avatar_small_url());
        }
        hashMap.put("sender_nickname", gift.getSender_nickname());
        hashMap.put("sender_receiver", gift.getSender_nickname() + "" + gift.getUser_nickname() + "" + gift.getName());

        LogUtil.debug("", "" + gift.getName() + "" + gift.getId());
        GiftManager.getIntance().showLocalGift(svgaImage, gift.getSvga_image_name(), gift.getSvga_image_url(), digHashMap, hashMap,
                true, gift.getMusic_url());
    }

    /**
     * 退房
     */
    private void exitRoom2(boolean byError) {
        LogUtil.info("", "exitRoom()");
        FRuntimeData.getInstance().setFloatUserForm(null);
        AppControllerFacade.getAppController2().setRoomMsgListener(null);
        AgoraHelper.getInstance().leaveChannel();
        if (!byError) {
            roomController.refreshManagerList();
        }
        FRuntimeData.getInstance().setCurrentSeat(null);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        AgChannelMsgManager.getInstance().setRoomId(0);
        AgChannelMsgManager.getInstance().clearTopicMsg();
        AgChannelMsgManager.getInstance().clearGiftMsg();

        stopNotifyThread();
        //停止音乐
        AgoraEngineManager.getInstance().stopAudioMixing();
        roomController.stopAudioPlayback();

        roomController.unregisterAgora();
        releaseRoom();

        if (BaseAppContext.X86) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    /**
     * 展示分享
     */
    private void showSharePop() {
        if (sharePopup == null) {
            sharePopup = new SharePopwindow(this, backgroundView, shareDetails, roomController.getRoomId()) {
                @Override
                protected void thirdShareReport(int type, int share_directive_id, int socializing) {
                    roomController.reportThirdShare(type, share_directive_id, socializing);
                }
            };
        } else {
            if (isFinishing()) {
                return;
            }
            sharePopup.showSharePop();
        }
    }

    private SharePopwindow sharePopup;


    public static void exitActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().exitRoom2(false); //开播中.
            activityRef = null;
        }
    }

    private void showSeatAnimation(LiveSeatB seat, int image, int[] seq, String gameMsg, boolean mySelf, List<Integer> uids) {
        if (AppUtils.isTopActivity(this, this.getClass().getName()) == false) {
            return;
        }
        effectLayer.setVisibility(View.VISIBLE);
        effectAnimation = (AnimationDrawable) getResources().getDrawable(
                image);
        effectImage.setImageDrawable(effectAnimation);
        effectImage.setVisibility(View.VISIBLE);
        effectAnimation.start();

        playGameResult(seat, seq, gameMsg, mySelf, uids);
    }

    private void handleAgroaMsg(AgroaMsg info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.client_url)) {
                clientUrl = info.client_url;
            }
            if (info.type != null && info.type.equals("start") && !TextUtils.isEmpty(info.client_url)) {
                gameIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.image_url)) {
                    imageLoader.displayImage(info.image_url, gameIcon);
                }
            } else {
                gameIcon.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 邀请对话框
     */
    private void showInviteDialog(final LiveSeatB seat) {
        DialogHelper.getInstance().showDialog(this, "", "主播邀请你上麦", "", "", new DialogHelper.DialogListener() {
            @Override
            public void cancleListener() {
                if (ChatRoomActivity.this.findMySeat() != null) { //已经上麦
                    LiveSeatB seat = ChatRoomActivity.this.findMySeat();
                    roomController.leaveSeat(seat.getId());
                }
            }

            @Override
            public void sureListener() {
                roomController.takeSeat(seat.getId());
                AgoraHelper.getInstance().setClientRole(1);
                setMicState2(false, true);
            }

            @Override
            public void customListener(Object object) {

            }
        });
    }

    private void showGameResult(final LiveSeatB seatEntity, final int id) {
        String gameStrDes = getResources().getStringArray(R.array.sequence_game_result_des)[id];
        LiveSeatB seatEntity2 = new LiveSeatB();
        seatEntity2.setUser_id(seatEntity.getUser_id());
        seatEntity2.setNickname(seatEntity.getNickname());
        seatEntity2.setLiveMsg(gameStrDes);
        seatEntity2.setCode(seatEntity.getCode());
        if (seatEntity.getMedal_image_urls() != null && seatEntity.getMedal_image_urls().size() > 0) {
            seatEntity2.setMedal_image_urls(seatEntity.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(seatEntity.getMedal_image_url())) {
                seatEntity2.setMedal_image_url(seatEntity.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seatEntity.getMedal_image_url())) {
                seatEntity2.setMedal_image_url(seatEntity.getMedal_image_url());
            }
        }
        seatEntity2.setSegment(seatEntity.getSegment());
        seatEntity2.setMsgType(6);
        if (!TextUtils.isEmpty(seatEntity.getSegment_image_small_url())) {
            seatEntity2.setSegment_image_small_url(seatEntity.getSegment_image_small_url());
        }
        //添加到公聊消息列表中
        AgChannelMsgManager.getInstance().addTopicMsg(seatEntity2);
        sendSeatMsg(seatEntity2);
    }

}
