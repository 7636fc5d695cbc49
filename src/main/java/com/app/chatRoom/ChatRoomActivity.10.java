package com.app.chatRoom;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHostPopup;
import com.app.chatRoom.popup.GiftPanelController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.CountdownTimer;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController2;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.LogUtil;
import com.app.websocket.WSManager;
import com.io.agoralib.AgoraCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback,
		RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener,
		ChatHostPopup.ChatHostListener {

	public static String MORA_CODE = "mora";
	public static String DICE_CODE = "dice";
	public static String SLOT_MACHINE_CODE = "slot_machine";
	public static String PUMPING_NUMBER_CODE = "pumping_number";
	public static String FLIPCOIN_CODE = "flipcoin";

	private static final String DASH_SEPARATOR = "_";

	LiveRoomPresenter roomController;
	private ViewGroup contentContainer;

	private View contentView;
	private ImageView micIcon;
	private ImageView chatIcon;
	private ImageView moreIcon;
	private ImageView closeIcon;

	private GifImageView gifImageView;
	private TextView memberCountText;
	private TextView topicText;
	private RocketView rocketView;
	private TextView bannerTitle;

	private GridView seatGrid;
	private ListView messageList;
	List<LiveSeatB> seatList;
	private LinkedList<RoomNotice> noticeQueue;
	LiveRoomInfoP roomInfo;

	private int onlineCount = 0;
	private SparseIntArray enteredUsers = new SparseIntArray();
	private HashSet<Integer> enteredUserIds = new HashSet<>();

	private String[] menuItems;
	private View giftGuideView;

	private TextView onlineCountView;
	private View bottomBar;
	private View bottomMaskView;
	private GiftPanelController pkController2;

	private long lastRefreshTime;
	private TextView redPacketCount;
	private Red_packet redPacket;

	private PkActionInfoP pkInfo;
	private Animation fadeAnimation;
	private int[] redArray;
	private boolean roomLocked;
	private SparseArray<CountdownTimer> countdownTimers;

	private ObjectAnimator animator;
	private boolean hasGuideSeat;
	SeatAdapter seatAdapter;
	private int currentRoomId;

	@Override
	public void onAgroaMessage(final AgroaMsg msg) {
		if (msg == null) {
			return;
		}
		final String action = msg.action;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (msg.room_id > 0) {
					if (msg.room_id != roomController.getRoomId()) {
						return;
					}
				}
				if (msg.service_time > 0 && msg.service_time < lastRefreshTime) {
					return;
				}
				if (action.equals(AgroaMsg.ActionType.MODIFYRSEAT.getVelue())) {
					if (msg.MSG_FROM == 1) {
						WSManager.instance().exitRoomReport(currentRoomId);
					}
					handleSeatModifyMsg(msg);
				} else if (action.equals(AgroaMsg.ActionType.ENTER_ROOM.getVelue())) {
					onlineCount++;
					if (onlineCountView != null) {
						onlineCountView.setText("在线：" + onlineCount);
					}
				} else if (action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())) {
					if (!hasGuideSeat) {
						return;
					}
					if (msg.seatInfo != null && !TextUtils.isEmpty(msg.seatInfo.content_type)
							&& msg.seatInfo.content_type.equals("red_packet")) {
						msg.seatInfo.setMsgType(5);
					}
					if (msg.seatInfo != null && msg.seatInfo.onlineNum > 0) {
						onlineCount = msg.seatInfo.onlineNum;
						if (enteredUserIds != null) {
							enteredUserIds.clear();
						}
						if (onlineCountView != null) {
							onlineCountView.setText("在线：" + onlineCount);
						}
					}
					LogUtil.debug("wzc", "size=" + AgChannelMsgManager.getInstance().getTopicMsgList().size());
					sendSeatMsg(msg.seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.LEAVEROOM.getVelue())) {
					int userId = msg.receive_uid;
					if (userId == 0) {
						userId = msg.user_id;
					}
					if (roomController.getUserDetail().getId() == msg.receive_uid
							|| msg.user_id == roomController.getUserDetail().getId()) {
						changeRole(UserRoleForm.STATE_LEAVE_ROOM);
						FRuntimeData.getInstance().setFloatUserForm(null);
						AppController2.getAppController2().setCurrentRoomInfo(null);
						exitRoom2(false);
						if (msg.use_role > 0 && TextUtils.isEmpty(msg.content)) {
							Toast.makeText(ChatRoomActivity.this, "您被踢出房间", Toast.LENGTH_LONG).show();
						}
					} else {
						for (int i = 0; i < seatList.size(); i++) {
							if (userId != 0 && seatList.get(i).getUser_id() == userId) {
								seatList.get(i).setUser_id(0);
								AgroaMsg agroaMsg = new AgroaMsg();
								agroaMsg.seatInfo = seatList.get(i);
								handleSeatModifyMsg(agroaMsg);
							}
						}
					}
					if (onlineCount > 1) {
						if (enteredUserIds != null && enteredUserIds.contains(userId)) {
							enteredUserIds.remove(userId);
							onlineCount = onlineCount + enteredUserIds.size();
						} else if (enteredUsers != null) {
							if (enteredUsers.get(userId) < 0) {
								enteredUsers.put(userId, userId);
								onlineCount--;
							} else {
								enteredUsers.delete(userId);
							}
						}
					}
					if (onlineCountView != null) {
						onlineCountView.setText("在线：" + onlineCount);
					}
					for (int i = 0; i < seatList.size(); i++) {
						if (seatList.get(i).getUser_id() == msg.receive_uid) {
							if (!TextUtils.isEmpty(seatList.get(i).getCode())) {
								seatList.get(i).setCode("");
								if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
									countdownTimers.get(seatList.get(i).getId()).cancel();
									countdownTimers.remove(seatList.get(i).getId());
								}
								seatAdapter.updateSeat(i, seatList.get(i));
							}
						}
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMLOCK.getVelue())) {
					Drawable drawable = getResources().getDrawable(R.drawable.icon_liveroom_lock);
					memberCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					roomLocked = true;
				} else if (action.equals(AgroaMsg.ActionType.ROOMOPEN.getVelue())) {
					memberCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					roomLocked = false;
				} else if (action.equals(AgroaMsg.ActionType.MODIFYROOM.getVelue())) {
					if (!TextUtils.isEmpty(msg.content)) {
						roomInfo.setName(msg.content);
					}
					memberCountText.setText(msg.content);
					if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
						Toast.makeText(ChatRoomActivity.this, "房主已修改房间名", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMDES.getVelue())) {
					if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
						bottomMaskView.setVisibility(View.VISIBLE);
					}
					topicText.setText(msg.content);
					if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
						Toast.makeText(ChatRoomActivity.this, "房主已修改聊天话题", Toast.LENGTH_LONG).show();
					}
				} else if (action.equals(AgroaMsg.ActionType.GIFT.getVelue())) {
					GiftNotifyB giftNotifyB = msg.gift;
					giftNotifyB.setTimer(System.currentTimeMillis());
					if (giftNotifyB.isAllSeat()) {
						giftNotifyB.setUser_nickname("全麦主播");
					}
					if (msg.room_id == 0) {
						AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
					} else if (msg.room_id > 0 && msg.room_id == roomController.getRoomId()) {
						AgChannelMsgManager.getInstance().addGiftMsg(giftNotifyB);
					} else if (msg.room_id > 0 && msg.room_id != roomController.getRoomId()) {
						giftNotifyB.setSame_room(false);
					}
					if (giftNotifyB.getExpire_time() > 0) {
						giftNotifyB.setExpire_time(System.currentTimeMillis() + giftNotifyB.getExpire_time() * 1000L);
					} else {
						giftNotifyB.setExpire_time(System.currentTimeMillis() + 60 * 1000 * 2);
					}
					addToPendingGifts(giftNotifyB);
				} else if (action.equals(AgroaMsg.ActionType.CAR.getVelue())) {
					GiftNotifyB carNotifyB = msg.gift;
					carNotifyB.setTimer(System.currentTimeMillis());
					addToGiftQueue(carNotifyB);
				} else if (action.equals(AgroaMsg.ActionType.GAMENOTICE.getVelue())) {
					handleAgroaMsg(msg);
					LiveSeatB seatInfo = new LiveSeatB();
					seatInfo.setMsgType(3);
					seatInfo.setLiveMsg(msg.content);
					sendSeatMsg(seatInfo);
				} else if (action.equals(AgroaMsg.ActionType.MUTEMSG.getVelue())) {
					if (msg.seatInfo != null && msg.seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
						chatIcon.setEnabled(false);
						Toast.makeText(ChatRoomActivity.this, "您已被禁言", Toast.LENGTH_LONG).show();
						setChatEnabled(false);
					}
				} else if (action.equals(AgroaMsg.ActionType.ALLOWMSG.getVelue())) {
					if (msg.seatInfo != null && msg.seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
						chatIcon.setEnabled(true);
						Toast.makeText(ChatRoomActivity.this, "您已被解除禁言", Toast.LENGTH_LONG).show();
						setChatEnabled(true);
					}
				} else if (action.equals(AgroaMsg.ActionType.ROOMADMIN.getVelue())) {
					int id = msg.user_id;
					if (msg.admin != null) {
						id = msg.admin.getUser_id();
					}
					int actionType = msg.adminActionType;
					if (roomController.getUserDetail().getId() == id) {
						if (actionType == 0) {
							roomController.setManagerExpireTime(msg.admin.getDeadline());
							if (roomController.checkManagerExpired()) {
								roomController.showToastIfCurrent("您已被房主增加管理员时长");
							} else {
								roomController.setManagerEnabled(true);
								roomController.showToastIfCurrent("您已被房主设置为管理员");
								roomController.getManagerList().add(msg.admin);
							}
						} else {
							roomController.showToastIfCurrent("您已被房主取消管理员");
							roomController.setManagerEnabled(false);
							for (int i = 0; i < roomController.getManagerList().size(); i++) {
								if (id == roomController.getManagerList().get(i).getUser_id()) {
									roomController.getManagerList().remove(i);
								}
							}
						}
					} else {
						if (roomController.getManagerList().size() == 0) {
							if (msg.admin != null) {
								roomController.getManagerList().add(msg.admin);
							}
						} else {
							if (roomController != null && roomController.getManagerList() != null) {
								// Replace the cached entry of this admin, or add it when it was just appointed
								boolean hasId = false;
								for (int i = 0; i < roomController.getManagerList().size(); i++) {
									if (roomController.getManagerList().get(i) == null) {
										continue;
									}
									if (roomController.getManagerList().get(i).getUser_id() == id) {
										hasId = true;
										roomController.getManagerList().remove(i);
										if (actionType == 0) {
											roomController.getManagerList().add(msg.admin);
										}
										break;
									}
								}
								if (!hasId && actionType == 0) {
									if (msg.admin != null) {
										roomController.getManagerList().add(msg.admin);
									}
								}
							}
						}
					}
					LogUtil.info("XX", "id:" + id + "被进行管理员操作:" + actionType);
				} else if (action.equals(AgroaMsg.ActionType.ROOMTHEME.getVelue())) {
					loadBackground(msg.themeUrl);
				} else if (action.equals(AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue())) {
					AgChannelMsgManager.getInstance().clearTopicMsg();
					hasGuideSeat = msg.publicChatLock;
					String sendMsg;
					if (hasGuideSeat) {
						sendMsg = "房主打开公屏";
						Toast.makeText(ChatRoomActivity.this, "成功打开公屏", Toast.LENGTH_LONG).show();
					} else {
						sendMsg = "房主关闭公屏";
						Toast.makeText(ChatRoomActivity.this, "成功关闭公屏", Toast.LENGTH_LONG).show();
					}
					sendSystemMsg(sendMsg);
					setChatEnabled(hasGuideSeat);
				} else if (action.equals(AgroaMsg.ActionType.ROOMNOTICE.getVelue())) {
					RoomNotice notice = new RoomNotice();
					notice.client_url = msg.client_url;
					notice.content = msg.content;
					notice.expire_time = msg.expire_time;
					noticeQueue.add(notice);
				} else if (action.equals(AgroaMsg.ActionType.SENDGIF.getVelue())) {
					if (msg.seatInfo == null) {
						return;
					}
					int userId = msg.seatInfo.getUser_id();
					String code = msg.seatInfo.getCode();
					String gifPicUrl = msg.seatInfo.getGifPicUrl();
					float duration = msg.duration;
					boolean isBySelf = msg.isBySelf;
					List<Integer> randomColorIds = new ArrayList<Integer>();
					int[] randomNumber = null;
					try {
						if (msg.colorRandomNumber != null && !TextUtils.isEmpty(msg.colorRandomNumber)) {
							String[] colorRandomNuberArray = msg.colorRandomNumber.split(DASH_SEPARATOR);
							if (colorRandomNuberArray.length > 0) {
								for (String colorRandomNuber : colorRandomNuberArray) {
									randomColorIds.add(Integer.valueOf(colorRandomNuber.trim()));
								}
							}
						}
						if (!TextUtils.isEmpty(msg.randomNumber)) {
							if (msg.randomNumber.contains(DASH_SEPARATOR)) {
								randomNumber = new int[3];
								String[] randomNuberArray = msg.randomNumber.split(DASH_SEPARATOR);
								int count = Math.min(randomNuberArray.length, randomNumber.length);
								for (int i = 0; i < count; i++) {
									randomNumber[i] = Integer.valueOf(randomNuberArray[i].trim());
								}
							} else {
								randomNumber = new int[] { Integer.valueOf(msg.randomNumber.trim()) };
							}
						}
					} catch (NumberFormatException e) {
						LogUtil.info("SENDGIF", "invalid number: " + e.getMessage());
						return;
					}

					if (userId != roomController.getGiftQuantity()) {
						for (int i = 0; i < seatList.size(); i++) {
							if (userId == seatList.get(i).getUser_id()) {
								if (isBySelf) {
									seatList.get(i).setBySelf(true);
								}
								seatList.get(i).setCode(code);
								seatList.get(i).setGifPicUrl(gifPicUrl);
								if (randomNumber != null) {
									seatList.get(i).setRandomArrays(randomNumber);
								}
								if (randomColorIds.size() > 0) {
									seatList.get(i).setColorRandomNumber(randomColorIds);
								}
								seatList.get(i).setSegment(msg.seatInfo.getSegment());
								seatList.get(i).setGifDuration(duration);
								seatList.get(i).setMedal_image_urls(msg.seatInfo.getMedal_image_urls());
								seatList.get(i).setSegment_image_small_url(msg.seatInfo.getSegment_image_small_url());
								seatAdapter.updateSeat(i, seatList.get(i));
								break;
							}
						}
					} else {
						if (code.equals(DICE_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_pumping_number, randomNumber, code,
									isBySelf, null);
						} else if (code.equals(PUMPING_NUMBER_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_sequence, randomNumber, code, isBySelf,
									null);
						} else if (code.equals(SLOT_MACHINE_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_laohuji, randomNumber, code, isBySelf,
									randomColorIds);
						} else if (code.equals(MORA_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_mora, randomNumber, code, isBySelf, null);
						} else if (code.equals(FLIPCOIN_CODE)) {
							showSeatAnimation(msg.seatInfo, R.drawable.anim_coins, randomNumber, code, isBySelf, null);
						} else {
							gifImageView.setVisibility(View.VISIBLE);
							playGiftGif(gifPicUrl, gifImageView, duration);
						}
					}

				} else if (action.equals(AgroaMsg.ActionType.INITIATE_PK.getVelue())) {
					if (msg.pkInfo.actionType == 1) {
						pkInfo = null;
						roomController.fetchPkInfo(msg.pkInfo.getId());
						LogUtil.info("INITIATE_PK", "ACTION_INITIATE");
					} else {
						if (pkInfo != null) {
							pkInfo.getLeft_pk_user().setScore(msg.pkInfo.getLeft_pk_user().getScore());
							pkInfo.getRight_pk_user().setScore(msg.pkInfo.getRight_pk_user().getScore());
						}
						if (pkInfo != null && msg.pkInfo != null && pkInfo.getId() == msg.pkInfo.getId()) {
							pkController2.updatePk(msg.pkInfo);

							if (msg.pkInfo != null && msg.pkInfo.isIs_over()) {
								pkInfo = null;
							}
						}
					}
				} else if (action.equals(AgroaMsg.ActionType.BOOM_GIFT.getVelue())) {
					if (rocketView != null) {
						rocketView.showBoomGift(msg.boom_gift, false);
					}
				} else if (action.equals(AgroaMsg.ActionType.RED_PACKET.getVelue())) {
					Red_packet redpacket = msg.red_packet;
					if (redpacket != null && redpacket.num > 0) {
						redPacket = redpacket;
						showSeatOverlay();
						redPacketCount.setText(String.valueOf(redpacket.num));
					} else {
						contentView.setVisibility(View.GONE);
					}
				} else if (action.equals(AgroaMsg.ActionType.SOUND_QUALITY.getVelue())) {
					if (roomController.getUserDetail().getId() != roomController.getGiftQuantity()) {
						joinChannel(msg.sound_quality);
					}
				}
				if (msg.MSG_FROM == 1) {
					if (!TextUtils.isEmpty(msg.reprotAction) && msg.webform_receive_uid == roomController.getUserDetail().getId()) {
						WSManager.instance().reportAction(msg.user_id, msg.reprotAction);
					}
				}
			}

		});

	}
}
