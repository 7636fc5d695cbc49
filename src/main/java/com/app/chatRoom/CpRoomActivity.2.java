package com.app.chatRoom;

import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomStateListener;
import com.app.chatRoom.dialog.ActionListenerHost;
import com.app.chatRoom.dialog.ChatHost;
import com.app.chatRoom.dialog.RoomPanel;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.timer.CountdownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.Red_packet;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback, RoomStateListener, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

    private ListView messageList;
    private ImageView coinIcon;
    private int[] maoResIds;

    private ImageView giftIconOne;
    private AudioManager audioManager2;
    private Red_packet redPacket;
    /**
     * These are user ids muted in chat from this menu, holding at most one entry per id.
     */
    private List<Integer> mutedUserIds = new ArrayList<>();

    private interface IndexCallback {
        void onIndexSelected(int index);
    }

    private GifImageView blastGifView;


    /**
     * 弹出头像菜单
     */
    private void showSeatMenu(boolean isBlastPk, final int seatIndex, boolean isOwner) {
        // Without a selected seat there is nothing to act on, so no popup is built.
        if (selectedSeat == null)
            return;

        // Each call inflates a fresh panel and replaces the emojiPopup field.
        bottomPanel2 = View.inflate(this, com.app.chatroomwidget.R.layout.pop_liveroom_host, null);
        emojiPopup = new PopupWindow(bottomPanel2, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopupWindow(emojiPopup);

        Button giftBtn = (Button) bottomPanel2.findViewById(R.id.btn_send_gift);
        Button infoBtn = (Button) bottomPanel2.findViewById(R.id.btn_checkuser_info);
        Button muteMicBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_mute);
        Button unmuteMicBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_unmute);
        Button kickSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_setuser_leave);
        Button kickRoomBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_setuser_leaveroom);
        Button closeSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_close);
        Button openSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_open);
        Button cancelBtn = (Button) bottomPanel2.findViewById(R.id.btn_cancle);
        Button inviteSeatBtn = (Button) bottomPanel2.findViewById(R.id.btn_setuserup);
        Button muteChatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_mutemsg);
        Button unmuteChatBtn = (Button) bottomPanel2.findViewById(R.id.btn_seat_unmutemsg);
        Button takeDownBtn = (Button) bottomPanel2.findViewById(R.id.btn_setup);
        Button musicPermissionBtn = (Button) bottomPanel2.findViewById(R.id.btn_music_permissions);
        Button followBtn = (Button) bottomPanel2.findViewById(R.id.btn_follow_user);

        // A seat with user id 0 has no one to follow.
        if (selectedSeat.getUser_id() == 0) {
            followBtn.setVisibility(View.GONE);
        }

        // The music toggle appears only when the current user's id equals getGiftQuantity() or
        // getMicIndex(), and never for seat index 10. Any other seatIndex must be a valid position
        // in seats, or the get below throws.
        if (seatIndex != 10 && (roomController.getUserDetail().getId() == roomController.getGiftQuantity() || roomController.getUserDetail().getId() == roomController.getMicIndex())) {
            musicPermissionBtn.setVisibility(View.VISIBLE);
            // The current state is captured once, when the menu is built. A click always sends the
            // inverse of that snapshot, even if the seat changed while the menu was open.
            final boolean isEnabled = seats.get(seatIndex).isCan_play_music();
            if (isEnabled) {
                musicPermissionBtn.setText("关闭音乐权限");
            } else {
                musicPermissionBtn.setText("打开音乐权限");
            }
            musicPermissionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the selectedSeat field at click time. After the seat
                    // lookup below, that field is the seats list entry, so the setter updates the
                    // shared seat.
                    roomController.setMusicPower(!isEnabled, selectedSeat.getId());
                    selectedSeat.setCan_play_music(!isEnabled);
                    emojiPopup.dismiss();
                }
            });
        }


        if (isOwner) {
            if (null != roomController.getManagerList()) {
                // This cleans the shared manager list in place. Null and expired entries are
                // removed, and i-- keeps the index on the element that shifted into the freed
                // slot. The loop stops at the first valid manager matching the seat's user.
                for (int i = 0; i < roomController.getManagerList().size(); i++) {
                    RManagerB managerB = (RManagerB) roomController.getManagerList().get(i);
                    if (null == managerB) {
                        roomController.getManagerList().remove(i);
                        i--;
                        LogUtil.warn("XX", "管理员不能踢管理员:managerB==null");
                    } else {
                        LogUtil.info("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        boolean isValid = roomController.isManagerValid(managerB.getDeadline());
                        if (!isValid) {//表示已经过期
                            roomController.getManagerList().remove(i);
                            i--;
                            LogUtil.debug("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        } else {
                            if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                                LogUtil.debug("XX", "管理员不能踢管理员:" + managerB.getNickname());
                                // Kicking from the room and taking down from a seat are hidden for
                                // a seat that holds a current manager.
                                kickRoomBtn.setVisibility(View.GONE);
                                takeDownBtn.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                }
            }
            // For the owner, take-down is hidden whenever the seat holds a user. An empty seat
            // keeps it until the later checks.
            if (selectedSeat.getUser_id() > 0) {
                takeDownBtn.setVisibility(View.GONE);
            }
        }

        // When the selected user's id equals getGiftQuantity() or getMicIndex(), every seat and
        // moderation action is hidden. Only gift, info, follow, music and cancel stay available.
        if (selectedSeat.getUser_id() == roomController.getGiftQuantity() || selectedSeat.getUser_id() == roomController.getMicIndex()) {
            takeDownBtn.setVisibility(View.GONE);
            unmuteChatBtn.setVisibility(View.GONE);
            muteChatBtn.setVisibility(View.GONE);
            inviteSeatBtn.setVisibility(View.GONE);
            openSeatBtn.setVisibility(View.GONE);
            closeSeatBtn.setVisibility(View.GONE);
            kickRoomBtn.setVisibility(View.GONE);
            kickSeatBtn.setVisibility(View.GONE);
            unmuteMicBtn.setVisibility(View.GONE);
            muteMicBtn.setVisibility(View.GONE);
        }

        // 用麦位列表中该用户的最新麦位替换选中的麦位，不在麦位上则清空麦位id
        boolean s = false;
        // This swaps in the live seat object for the same user, so later setters change the list
        // entry. An empty seat (user id 0 or less) is never matched and keeps its own id.
        for (int i = 0; i < seats.size(); i++) {
            if (selectedSeat.getUser_id() == seats.get(i).getUser_id() && selectedSeat.getUser_id() > 0) {
                selectedSeat = seats.get(i);
                s = true;
                break;
            }
        }
        // A user who has no seat in the list gets id 0. This mutates the object passed in and
        // makes the id <= 0 branch below hide all seat actions.
        if (!s && selectedSeat.getUser_id() > 0) {
            selectedSeat.setId(0);
        }
        // Chat muting is offered only in blast PK mode. Even then, exactly one of mute or unmute
        // is shown, depending on whether the user is in mutedUserIds.
        if (!isBlastPk) {
            muteChatBtn.setVisibility(View.GONE);
            unmuteChatBtn.setVisibility(View.GONE);
        } else {
            if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                muteChatBtn.setVisibility(View.GONE);
            } else {
                unmuteChatBtn.setVisibility(View.GONE);
            }
        }
        // The visibility rules run in a fixed order. Each step only hides buttons, so an earlier
        // hide is never undone.
        if (selectedSeat.getId() <= 0) { //座位没有正常创建
            muteMicBtn.setVisibility(View.GONE);
            unmuteMicBtn.setVisibility(View.GONE);
            closeSeatBtn.setVisibility(View.GONE);
            openSeatBtn.setVisibility(View.GONE);
            kickSeatBtn.setVisibility(View.GONE);
            takeDownBtn.setVisibility(View.GONE);
        } else {

            // With status 0, every action that needs a seated user or an open seat is hidden. Only
            // invite, open and the chat buttons can remain.
            if (selectedSeat.getStatus() == 0) {
                giftBtn.setVisibility(View.GONE);
                infoBtn.setVisibility(View.GONE);
                muteMicBtn.setVisibility(View.GONE);
                unmuteMicBtn.setVisibility(View.GONE);
                kickSeatBtn.setVisibility(View.GONE);
                kickRoomBtn.setVisibility(View.GONE);
                closeSeatBtn.setVisibility(View.GONE);
                takeDownBtn.setVisibility(View.GONE);
            } else {
                // For a seat whose microphone flag is false, only unmute-mic can show. A seated
                // user keeps gift, info and kick, while an empty seat keeps invite.
                if (!selectedSeat.isMicrophone()) {
                    if (selectedSeat.getUser_id() > 0) {
                        openSeatBtn.setVisibility(View.GONE);
                        inviteSeatBtn.setVisibility(View.GONE);
                    } else {
                        giftBtn.setVisibility(View.GONE);
                        infoBtn.setVisibility(View.GONE);
                        kickSeatBtn.setVisibility(View.GONE);
                        kickRoomBtn.setVisibility(View.GONE);
                        openSeatBtn.setVisibility(View.GONE);
                    }
                    muteMicBtn.setVisibility(View.GONE);
                } else if (selectedSeat.getUser_id() > 0) { //有用户在麦位上
                    unmuteMicBtn.setVisibility(View.GONE);
                    openSeatBtn.setVisibility(View.GONE);
                    inviteSeatBtn.setVisibility(View.GONE);
                } else {
                    unmuteMicBtn.setVisibility(View.GONE);
                    giftBtn.setVisibility(View.GONE);
                    infoBtn.setVisibility(View.GONE);
                    kickSeatBtn.setVisibility(View.GONE);
                    kickRoomBtn.setVisibility(View.GONE);
                    openSeatBtn.setVisibility(View.GONE);
                }
            }
        }
        // Take-down gets a listener only for the owner acting on someone else. In every other case
        // the button is hidden.
        if (isOwner && roomController.getUserDetail().getId() != selectedSeat.getUser_id()) {//自己不能把自己踢出麦位
            takeDownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                    LiveSeatB my = null;
                    // This looks for the current user's own seat. If found, the target seat is
                    // swapped through changeSeat. Otherwise the target is moved off the mic with
                    // moveSeatMic.
                    for (int i = 0; i < seats.size(); i++) {
                        if (roomController.getUserDetail().getId() == seats.get(i).getUser_id()) {
                            my = seats.get(i);
                            break;
                        }
                    }
                    if (my != null) {
                        roomController.changeSeat(selectedSeat.getId(), my, 0, new DataCallback<LiveSeatB>() {
                            @Override
                            public void dataCallback(LiveSeatB object) {
                                // The returned seat is broadcast with user id 0, so other clients
                                // see the seat as vacated.
                                object.setUser_id(0);
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                msg.seatInfo = object;
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                            }
                        });
                    } else {
                        roomController.moveSeatMic(selectedSeat.getId(), 0, false);
                    }
                    emojiPopup.dismiss();
                }
            });
        } else {
            takeDownBtn.setVisibility(View.GONE);
        }

        // Inviting a user onto a seat needs the seat grid on screen.
        if (seatGrid.getVisibility() != View.VISIBLE) {
            inviteSeatBtn.setVisibility(View.GONE);
        }
        muteChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.changeSeatMode(selectedSeat.getUser_id());
                emojiPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(true);
                // The contains check keeps at most one entry per user id. Because of that, a
                // single removal on unmute is enough.
                if (!mutedUserIds.contains(selectedSeat.getUser_id())) {
                    mutedUserIds.add(selectedSeat.getUser_id());
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        unmuteChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.updateSeatRank(selectedSeat.getUser_id());
                emojiPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(false);
                if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                    for (int i = 0; i < mutedUserIds.size(); i++) {
                        if (mutedUserIds.get(i) == selectedSeat.getUser_id()) {
                            // remove(int) drops by position, not by value. The comparison unboxes
                            // the Integer and compares it as a number.
                            mutedUserIds.remove(i);
                        }
                    }
                }
            }
        });
        inviteSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. An empty, created seat opens the user picker. An occupied
                // seat only shows a toast. A user without a seat (id 0 or less) is moved through
                // moveSeatRoom.
                if (selectedSeat.getId() > 0 && selectedSeat.getUser_id() <= 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("src", "抱用户上麦");
                    MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);
                    UserForm form = new UserForm();
                    form.seat_id = selectedSeat.getId();
                    form.room_src = 1;
                    form.user_id = roomController.getUserDetail().getId();
                    form.room_id = roomController.getRoomId();
                    form.channel_name = roomController.getChannelName();
                    goTo(RoomUserListActivity.class, form);
                } else if (selectedSeat.getId() > 0) {
                    showToast("当前用户已经在麦位上");
                } else {
                    roomController.moveSeatRoom(selectedSeat.getUser_id(), true);
                }
                emojiPopup.dismiss();
            }
        });
        giftBtn.setOnClickListener(new View.OnClickListener() {//送礼物
            @Override
            public void onClick(View v) {
                // Seat index 10 opens the gift store directly. Every other seat goes through
                // moveGiftUserToTop with 8 and its index.
                if (seatIndex == 10) {
                    goToGiftStore(selectedSeat);
                } else {
                    moveGiftUserToTop(8, seatIndex, selectedSeat);
                }
                emojiPopup.dismiss();
            }
        });
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "房间");
                MobclickAgent.onEvent(CpRoomActivity.this, "10013", map);

                UserForm form = new UserForm();
                form.user_id = selectedSeat.getUser_id();
                form.room_id = roomController.getRoomId();
                form.room_src = 1;
                AppControllerFacade.getInstance().showUserDetail(form);
                emojiPopup.dismiss();
            }
        });
        muteMicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                Toast.makeText(CpRoomActivity.this, "禁麦", Toast.LENGTH_LONG).show();
                roomController.refreshSeatQueue(selectedSeat.getId());
                emojiPopup.dismiss();
            }
        });
        unmuteMicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "解除禁麦");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                roomController.fetchSeatStatus(selectedSeat.getId());
                Toast.makeText(CpRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG).show();

                emojiPopup.dismiss();
            }
        });
        kickSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.updateSeatPosition(selectedSeat.getId(), selectedSeat.getUser_id());
                // A non-empty code means the seat has a countdown running. Its timer is keyed by
                // seat id, so it is cancelled and removed before the seat view is refreshed.
                if (!TextUtils.isEmpty(selectedSeat.getCode())) {
                    selectedSeat.setCode("");
                    if (seatTimers != null && seatTimers.size() > 0 && seatTimers.get(selectedSeat.getId()) != null) {
                        seatTimers.get(selectedSeat.getId()).cancel();
                        seatTimers.remove(selectedSeat.getId());
                    }
                    seatAdapter.updateSeat(seatIndex, selectedSeat);
                }
                emojiPopup.dismiss();
            }
        });

        kickRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Managers are checked again at click time because deadlines may have passed since
                // the menu opened. A still-valid manager cannot be kicked, and the handler returns
                // before the confirm dialog.
                if (isOwner && null != roomController.getManagerList()) {
                    for (int i = 0; i < roomController.getManagerList().size(); i++) {
                        RManagerB managerB = (RManagerB) roomController.getManagerList().get(i);
                        if (null == managerB) {
                            roomController.getManagerList().remove(i);
                            i--;
                            LogUtil.warn("XX", "管理员不能踢管理员:managerB==null");
                        } else {
                            LogUtil.info("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                            boolean isValid = roomController.isManagerValid(managerB.getDeadline());
                            if (!isValid) {//表示已经过期
                                roomController.getManagerList().remove(i);
                                i--;
                                LogUtil.debug("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                            } else {
                                if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                                    showToast("您没有此权限,不能这样操作!");
                                    emojiPopup.dismiss();
                                    return;
                                }
                            }
                        }
                    }
                }
                // The kick itself happens only on confirm. The menu is dismissed right away,
                // whichever choice is made.
                DialogHelper.getInstance().showConfirmDialog(CpRoomActivity.this, "温馨提示", "是否将" + selectedSeat.getNickname() + "踢出房间", "取消", "确定", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {
                        kickOutOfRoom(selectedSeat.getUser_id());
                    }

                    @Override
                    public void customListener(Object object) {
                    }

                    @Override
                    public void cancleListener() {
                    }
                });
                emojiPopup.dismiss();
            }
        });

        closeSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "封闭麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                roomController.refreshSeatList(selectedSeat.getId());
                emojiPopup.dismiss();
            }
        });

        openSeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("src", "解封此麦位");
                MobclickAgent.onEvent(CpRoomActivity.this, "10011", map);

                roomController.refreshSeatSlot(selectedSeat.getId());
                emojiPopup.dismiss();
            }
        });

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.followUser(selectedSeat.getUser_id());
                emojiPopup.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.dismiss();
            }
        });

        // The popup is anchored at the bottom of its own content view. It is rebuilt on every
        // call, so the listeners above always dismiss the newest instance.
        emojiPopup.showAtLocation(bottomPanel2, Gravity.BOTTOM, 0, 0);
    }

    View backgroundView2;
    private UserListAdapter listAdapter;
    private View bottomView;
    private TextView countText2;
    private TextView titleText;
    List<LiveSeatB> seats;
    SeatAdapter seatAdapter;
    private View bonusView;
    private PkActionInfoP pkInfo;
    private PopupWindow emojiPopup;
    private View bottomPanel2;
    private WaveView waveView;
    private int[] greenArray;
    private ImageView avatarImage;
    LiveRoomPresenter roomController;
    ActionListenerHost chatAdapter;

    private LiveSeatB selectedSeat;
    private View backgroundView3;
    private ImageView closeImage;
    private GridView seatGrid;
    private ImageView micIcon;
    private ViewPager emojiPager2;
    private RoomPanel roomPanel;

    /**
     * Countdown timers are keyed by seat id, not by the seat's position in the grid.
     */
    private SparseArray<CountdownTimer> seatTimers;
}
