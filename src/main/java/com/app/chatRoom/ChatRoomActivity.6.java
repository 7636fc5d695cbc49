package com.app.chatRoom;
import android.content.ClipboardManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.popup.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomEventListener, AgoraCallback, RoomEventListener2,
        RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    private LiveSeatB selectedSeat;
    private RoomBroadcastReceiver roomBroadcastReceiver;
    private SparseArray<CountdownTimer> countdownTimers;
    SeatAdapter seatAdapter;
    private UserListAdapter chatAdapter;
    LiveRoomPresenter roomController;
    private PopupWindow micPopup;
    private PopupWindow rocketPopup;
    private View rocketContentView;
    private View animatedView;
    private int[] greenArray;
    private RocketView rocketView;
    private Red_packet redPacket;
    private GridView seatGrid;
    private Animation animation;
    private ListView messageList;
    private View secondaryView;
    List<LiveSeatB> seatList;
    private AudioManager audioManager;
    private ImageView backIconView;
    private ImageView frameView;
    private ImageView micIcon;
    private LinearLayout bottomBar4;
    private ImageView extraIconView;
    private TextView titleText;
    private boolean hasGuideSeat;
    private GiftPanelController giftPanelController;
    private SVGACallback svgaCallback;
    private AudioManager systemAudioManager;
    private ClipboardManager clipboardManager;
    private List<Integer> mutedUserIds = new ArrayList<>();
    private final int maxSeats;
    private final int MAX_MIC_COUNT;

    private void showSeatMenu(final boolean ownSeat, final int seatIndex, final boolean isRoomOwner) {
        // Without a selected seat, no menu is built or shown.
        if (selectedSeat == null) {
            return;
        }
        rocketContentView = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_host, null);
        // This replaces the rocketPopup field. Every listener below dismisses through the field,
        // so a click dismisses whichever menu was built last.
        rocketPopup = new PopupWindow(rocketContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupPopupWindow(rocketPopup);
        Button btnGift = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_send_gift);
        Button btnUserProfile = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_checkuser_info);
        Button btnMuteMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_mute);
        Button btnUnmuteMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_unmute);
        Button btnRemoveFromSeat = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leave);
        Button btnKickUser = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_setuser_leaveroom);
        Button btnCloseMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_close);
        Button btnOpenMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_open);
        Button btnCancel = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_cancle);
        Button btnTakeOnMic = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_setuserup);
        Button btnMuteText = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_mutemsg);
        Button btnUnmuteText = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_seat_unmutemsg);
        Button btnSetManager = (Button) rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_setup);
        Button btnToggleMusic = (Button)rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_music_permissions);
        Button btnFollowUser = (Button)rocketContentView.findViewById(com.app.chatroomwidget.R.id.btn_follow_user);
        // A user_id of 0 means nobody is on the seat, so there is nobody to follow.
        if (selectedSeat.getUser_id()==0){
            btnFollowUser.setVisibility(View.GONE);
        }
        // The music permission toggle appears only when the current user's id equals
        // roomController.getGiftQuantity() and seatIndex is not 10. In that case seatIndex must be
        // a valid index into seatList.
        if (roomController.getUserDetail().getId() == roomController.getGiftQuantity()&&seatIndex!=10) {
            btnToggleMusic.setVisibility(View.VISIBLE);
           // The flag is captured when the menu is built. The click sends the opposite value to
           // the server and mirrors it on selectedSeat.
           final boolean canPlayMusic = seatList.get(seatIndex).isCan_play_music();
            if (canPlayMusic) {
                btnToggleMusic.setText("关闭音乐权限");
            } else {
                btnToggleMusic.setText("打开音乐权限");
            }
            btnToggleMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomController.setMusicPower(!canPlayMusic, selectedSeat.getId());
                    selectedSeat.setCan_play_music(!canPlayMusic);
                    rocketPopup.dismiss();
                }
            });

        }
        // For the room owner, this scans the presenter's manager list. As a side effect it removes
        // null entries and managers whose deadline isValid rejects. If the selected user is a
        // valid manager, kick and btnSetManager are hidden.
        if (isRoomOwner) {
            boolean isKickSelf = false;
            if (roomController.getManagerList() != null) {
                for (int num = 0; num < roomController.getManagerList().size(); num++) {
                    RManagerB managerB = (RManagerB) roomController.getManagerList().get(num);
                    if (managerB == null) {
                        roomController.getManagerList().remove(num);
                        LogUtil.warn("XX", "管理员不能踢管理员:managerB==null");
                        continue;
                    }
                    LogUtil.debug("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                    if (!roomController.isManagerValid(managerB.getDeadline())) {
                        roomController.getManagerList().remove(num);
                        LogUtil.info("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                    } else {
                        if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                            LogUtil.info("XX", "管理员不能踢管理员:" + managerB.getNickname());
                            isKickSelf = true;
                            break;
                        }
                    }
                }
            }
            if (isKickSelf) {
                btnKickUser.setVisibility(View.GONE);
                btnSetManager.setVisibility(View.GONE);
            }
            // For the owner, btnSetManager is offered only on a seat with nobody on it.
            if (selectedSeat.getUser_id() > 0) {
                btnSetManager.setVisibility(View.GONE);
            }
        }

        if (selectedSeat.getUser_id() == roomController.getGiftQuantity()) {
            btnSetManager.setVisibility(View.GONE);
            btnUnmuteText.setVisibility(View.GONE);
            btnMuteText.setVisibility(View.GONE);
            btnTakeOnMic.setVisibility(View.GONE);
            btnOpenMic.setVisibility(View.GONE);
            btnCloseMic.setVisibility(View.GONE);
            btnKickUser.setVisibility(View.GONE);
            btnRemoveFromSeat.setVisibility(View.GONE);
            btnUnmuteMic.setVisibility(View.GONE);
            btnMuteMic.setVisibility(View.GONE);
        }
        // Re-points selectedSeat at the current entry in seatList with the same user, so the
        // checks below use live seat state. Empty seats (user_id 0) are not looked up.
        boolean isMatchFound = false;
        for (int i = 0; i < seatList.size(); i++) {
            if (selectedSeat.getUser_id() == seatList.get(i).getUser_id()&& selectedSeat.getUser_id()>0) {
                isMatchFound = true;
                selectedSeat = seatList.get(i);
                break;
            }
        }
        if (!isMatchFound && selectedSeat.getUser_id()>0) {
            //当前用户不在麦位上
            selectedSeat.setId(0);
        }

        // Text mute controls appear only when ownSeat is true. Then exactly one of mute or unmute
        // stays visible, chosen by the local mutedUserIds list.
        if (!ownSeat) {
            btnMuteText.setVisibility(View.GONE);
            btnUnmuteText.setVisibility(View.GONE);
        } else  {
            if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                btnMuteText.setVisibility(View.GONE);
            } else {
                btnUnmuteText.setVisibility(View.GONE);
            }
        }
        // A seat id of 0 or less means the user is not on any seat, so seat-level actions are
        // hidden.
        if (selectedSeat.getId() <= 0) {
            btnMuteMic.setVisibility(View.GONE);
            btnUnmuteMic.setVisibility(View.GONE);

            btnCloseMic.setVisibility(View.GONE);
            btnOpenMic.setVisibility(View.GONE);
            btnRemoveFromSeat.setVisibility(View.GONE);

            btnSetManager.setVisibility(View.GONE);
        } else {
            // With status 0, at most open-seat, take-on-mic, the text mute pair, follow and cancel
            // can remain.
            if (selectedSeat.getStatus() == 0) {
                btnGift.setVisibility(View.GONE);
                btnUserProfile.setVisibility(View.GONE);
                btnMuteMic.setVisibility(View.GONE);
                btnUnmuteMic.setVisibility(View.GONE);
                btnRemoveFromSeat.setVisibility(View.GONE);
                btnKickUser.setVisibility(View.GONE);
                btnCloseMic.setVisibility(View.GONE);
                btnSetManager.setVisibility(View.GONE);

            } else {
                // When isMicrophone is false, mute-mic is hidden. On an occupied seat, open-seat
                // and take-on-mic are hidden; on an empty seat, the user-directed actions are
                // hidden.
                if (!selectedSeat.isMicrophone()) {
                    if(selectedSeat.getUser_id() > 0) {
                        btnOpenMic.setVisibility(View.GONE);
                        btnTakeOnMic.setVisibility(View.GONE);
                    }else{
                        btnGift.setVisibility(View.GONE);
                        btnUserProfile.setVisibility(View.GONE);
                        btnRemoveFromSeat.setVisibility(View.GONE);
                        btnKickUser.setVisibility(View.GONE);
                        btnOpenMic.setVisibility(View.GONE);
                    }
                    btnMuteMic.setVisibility(View.GONE);
                } else {
                    if(selectedSeat.getUser_id() > 0) {
                        btnUnmuteMic.setVisibility(View.GONE);
                        btnOpenMic.setVisibility(View.GONE);
                        btnTakeOnMic.setVisibility(View.GONE);
                    }else{
                        btnUnmuteMic.setVisibility(View.GONE);
                        btnGift.setVisibility(View.GONE);
                        btnUserProfile.setVisibility(View.GONE);
                        btnRemoveFromSeat.setVisibility(View.GONE);
                        btnKickUser.setVisibility(View.GONE);
                        btnOpenMic.setVisibility(View.GONE);
                    }

                }
            }
        }



        if (isRoomOwner) {
            // The listener is attached only when the owner selects someone else's seat; otherwise
            // the button is hidden.
            if(roomController.getUserDetail().getId()!=selectedSeat.getUser_id()){
                // 上麦
                btnSetManager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> eventValues = new HashMap<String, String>();
                        eventValues.put("src","上麦");//上麦
                        MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                        // Finds the seat the current user occupies, if any. A seated user goes
                        // through changeSeat; otherwise moveSeatMic is used.
                        LiveSeatB userDetail = null;
                        for (int i = 0; i < seatList.size(); i++) {
                            if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id()) {
                                userDetail = seatList.get(i);
                                break;
                            }
                        }
                        if (userDetail != null) {
                            //当前用户在麦上
                            roomController.changeSeat(selectedSeat.getId(), userDetail, 0, new DataCallback<LiveSeatB>() {
                                @Override
                                public void dataCallback(LiveSeatB seatInfo) {
                                    // The returned seat has user_id cleared before it is broadcast
                                    // to the channel as MODIFYRSEAT.
                                    seatInfo.setUser_id(0);
                                    AgroaMsg agroaMsg = new AgroaMsg();
                                    agroaMsg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    agroaMsg.seatInfo = seatInfo;
                                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                                }
                            });
                        } else {
                            //不在麦上
                            roomController.moveSeatMic(selectedSeat.getId(), 0, false);
                        }
                        rocketPopup.dismiss();
                    }
                });
            }else{
                btnSetManager.setVisibility(View.GONE);
            }

        } else {
            btnSetManager.setVisibility(View.GONE);
        }



        // 禁言
        btnMuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: server call, close the menu, channel broadcast, then local state. The
                // adapter is refreshed so the chat list reflects the mute.
                roomController.changeSeatMode(selectedSeat.getUser_id());
                rocketPopup.dismiss();
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                agroaMsg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                selectedSeat.setUser_chat(true);
                // The guard keeps at most one entry per user id, which lets the removal loop in
                // the unmute handler stop at the first match.
                if (!mutedUserIds.contains(selectedSeat.getUser_id())) {
                    mutedUserIds.add(selectedSeat.getUser_id());
                }
                chatAdapter.notifyDataSetChanged();
            }
        });

        //解禁
        btnUnmuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmute mirrors mute: server call, broadcast ALLOWMSG, then clear the local flag
                // and list entry.
                roomController.updateSeatRank(selectedSeat.getUser_id());
                rocketPopup.dismiss();
                AgroaMsg agroaMsg = new AgroaMsg();
                agroaMsg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                agroaMsg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                selectedSeat.setUser_chat(false);
                if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                    for (int i = 0; i < mutedUserIds.size(); i++) {
                        if (mutedUserIds.get(i).intValue() == selectedSeat.getUser_id()) {
                            // remove(int) removes by index here, because i is an int. Passing the
                            // user id instead would remove by index, not by value.
                            mutedUserIds.remove(i);
                            break;
                        }
                    }
                }
            }
        });

        //抱用户上麦
        btnTakeOnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing seat with nobody on it opens RoomUserListActivity to pick a user for
                // that seat_id. An occupied seat only shows a toast. A user with no seat (id 0 or
                // less) is moved with moveSeatRoom.
                if (selectedSeat.getId() > 0&&selectedSeat.getUser_id()<=0) {
                    Map<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put("src","抱用户上麦");//上麦
                    MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                    UserForm backForm = new UserForm();
                    backForm.room_src = 1;
                    backForm.user_id = roomController.getUserDetail().getId();
                    backForm.room_id = roomController.getRoomId();
                    backForm.channel_name = roomController.getChannelName();
                    backForm.seat_id = selectedSeat.getId();
                    goTo(RoomUserListActivity.class, backForm);
                } else {
                    if(selectedSeat.getId() > 0){
                        showToast("当前用户已经在麦位上");
                    }else{
                        roomController.moveSeatRoom(selectedSeat.getUser_id(), true);
                    }
                }
                rocketPopup.dismiss();
            }
        });

        //送礼物
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seat index 10 goes to openGiftStore; every other index goes through
                // selectReceiver with the fixed first argument 8.
                if(seatIndex == 10) {
                    openGiftStore(selectedSeat);
                }else{
                    selectReceiver(8,seatIndex,selectedSeat);
                }
                rocketPopup.dismiss();
            }
        });

        //个人信息
        btnUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","房间");//房间
                MobclickAgent.onEvent(ChatRoomActivity.this,"10013",eventValues);
                UserForm anchorForm = new UserForm();
                anchorForm.user_id = selectedSeat.getUser_id();
                anchorForm.room_id = roomController.getRoomId();
                anchorForm.room_src = 1;
                AppController.getAppController().showUserDetail(anchorForm);
                rocketPopup.dismiss();
            }
        });

        //禁麦
        btnMuteMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","禁麦");//禁麦
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                Toast.makeText(ChatRoomActivity.this,"禁麦",Toast.LENGTH_LONG).show();
                // Mute, unmute, close and open all identify the seat by seat id, not user id.
                roomController.refreshSeatQueue(selectedSeat.getId());
                rocketPopup.dismiss();
            }
        });

        //解除禁麦
        btnUnmuteMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","解除禁麦");//解除禁麦
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                // 解除禁麦
                roomController.fetchSeatStatus(selectedSeat.getId());
                Toast.makeText(ChatRoomActivity.this,"解除禁麦",Toast.LENGTH_LONG).show();
                rocketPopup.dismiss();
            }
        });

        //用户下麦
        btnRemoveFromSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the removal request, a seat that had a code has it cleared. Its countdown
                // is then cancelled and dropped. countdownTimers is keyed by seat id, while
                // updateSeat takes seatIndex.
                roomController.updateSeatPosition(selectedSeat.getId(),selectedSeat.getUser_id());
                if(!TextUtils.isEmpty(selectedSeat.getCode())) {
                    selectedSeat.setCode("");
                    if (countdownTimers != null && countdownTimers.size() > 0) {
                        if (countdownTimers.get(selectedSeat.getId()) != null) {
                            countdownTimers.get(selectedSeat.getId()).cancel();
                            countdownTimers.remove(selectedSeat.getId());
                        }
                    }
                    seatAdapter.updateSeat(seatIndex,selectedSeat);
                }
                rocketPopup.dismiss();
            }
        });


        //踢出房间
        btnKickUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager check runs again at click time against the current list, with the
                // same pruning. Selecting a valid manager stops here, before any dialog.
                if (isRoomOwner) {
                    if(roomController.getManagerList()!=null){
                        RManagerB managerB = null;
                        for(int num = 0;num<roomController.getManagerList().size();num++){
                            managerB=(RManagerB) roomController.getManagerList().get(num);
                            if(managerB==null){
                                roomController.getManagerList().remove(num);
                                LogUtil.warn("XX","管理员不能踢管理员:managerB==null");
                                continue;
                            }
                            LogUtil.debug("XX","判断管理员是否过期:"+managerB.getDeadline()+","+System.currentTimeMillis()/1000);
                            if(!roomController.isManagerValid(managerB.getDeadline())){
                                roomController.getManagerList().remove(num);
                                LogUtil.info("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                            }else{
                                if(selectedSeat.getUser_id()==managerB.getUser_id()){
                                    showToast("您没有此权限,不能这样操作!");
                                    rocketPopup.dismiss();
                                    return;
                                }
                            }
                        }
                    }
                }
                // The dialog does not block. The menu is dismissed right away, and onKickUser runs
                // only on confirm, with selectedSeat as it is at that moment.
                DialogHelper.getInstance().showConfirmDialog(
                        ChatRoomActivity.this, "温馨提示", "是否将" + selectedSeat.getNickname()
                                + "踢出房间", "取消", "确定", new DialogHelper.DialogListener() {
                            @Override
                            public void cancleListener() {
                            }

                            @Override
                            public void sureListener() {
                                onKickUser(selectedSeat.getUser_id());
                            }

                            @Override
                            public void customListener(Object object) {
                            }
                        });
                rocketPopup.dismiss();
            }
        });

        // 封麦位
        btnCloseMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","封闭麦位");//封闭麦位
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                roomController.refreshSeatList(selectedSeat.getId());
                rocketPopup.dismiss();

            }
        });

        // 解除 麦位封闭
        btnOpenMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventValues = new HashMap<String, String>();
                eventValues.put("src","解封此麦位");//解封此麦位
                MobclickAgent.onEvent(ChatRoomActivity.this,"10011",eventValues);
                roomController.refreshSeatSlot(selectedSeat.getId());
                rocketPopup.dismiss();

            }
        });

        //  关注用户
        btnFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.followUser(selectedSeat.getUser_id());
                rocketPopup.dismiss();
            }
        });
        //  取消菜单
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocketPopup.dismiss();
            }
        });
        // The menu is shown only after every listener is attached.
        rocketPopup.showAtLocation(rocketContentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void sendRoomTheme(CommomsResultP resultP) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        agroaMsg.themeUrl = resultP.getTheme_image_url();
        agroaMsg.service_time = resultP.getService_time();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
    }
}
