package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.helper.GiftHelper;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.banner.ActivitiesAdapter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.controller.user.GifLoader;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.Red_packet;
import com.app.util.LogUtil;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.zxing.util.ScreenHelper;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.youth.banner.Banner;

import engine.core.image.ImageLoader;
import engine.core.model.ChatItem;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraCallback,
		RoomEventListener2, RocketView.RocketListener, ChatHost.ChatHostListener, ActionListenerHost.ActionListener {
	/**
	 * Game type keys, compared with equals against the type passed to the result timers.
	 */
	public static String MORA = "mora", DICE = "dice", SLOT_MACHINE = "slot_machine", PUMPING_NUMBER = "pumping_number", FLIPCOIN = "flipcoin";
	SeatAdapter seatAdapter;
	private UserListAdapter listAdapter;
	ImageLoader imageLoader;
	LiveRoomPresenter roomController;
	private MenuAdapter menuAdapter;
	private View headerView, laohujiRightView;
	private ImageView primaryResultImage, backgroundImage;
	private GifImageView avatarImage4;
	private ImageView iconTwo;
	private GifImageView gfBlackView3;
	private ImageView resultExtraB1, chatIcon, diceImage;
	private Banner bannerView;
	private ImageView heartIcon;
	private Red_packet redPacket;
	private ImageView flipImage;
	private GridView seatGrid;
	private int[] redArray;
	private ListView listView;
	private int[] greenArray;
	LiveRoomInfoP roomInfo;
	List<LiveSeatB> seats;
	private int[] coinArray, maoResIds, diceArray;
	private boolean roomLocked;
	private int[] seatLeftMargins;
	private ImageView chatButton;
	private int[] goldArray;
	private ImageView[] laohujiIcons, flipImages;
	private ImageView topBarImage;
	CircleImageView hostAvatar;
	boolean roomFlag;
	private CircleImageView guestAvatar;
	private TextView carInfoText;
	private TextView hostNickname;
	View backgroundView2;
	private TextView guestNickname, hintText, onlineCountText;
	private ImageView giftImage;
	private boolean isActive = true;
	private int onlineCount = 0;
	private List<int[]> laohujiArrays;
	ChatHost chatHost;
	private List<ChatItem> chatItems;
	private ChatItem[] effectArray;
	private boolean isMuted;
	boolean canSendEmoji;
	AnimationDrawable seatAnimation;
	private CountDownTimer countDownTimer, countDownTimer2;
	private GiftHelper giftHelper;

	// Reveals the game result on the secondary overlay as the countdown ticks.
	private void startResultTimerSecondary(final LiveSeatB liveSeatB, final int[] resultArray,
			final String type, final boolean playEffect, final List<Integer> arrList,
			final boolean resetClicks) {
		// Ticks come every 500 ms over 6000 ms, and timeLeft / 500 selects the step: 8 means
		// 4000–4499 ms left, 7 means 3500–3999 and 6 means 3000–3499. Slot reels appear at those
		// three steps, and single results at the last one.
		countDownTimer2 = new CountDownTimer(6000, 500) {

			@Override
			public void onTick(long timeLeft) {
				if (timeLeft / 500 == 6) {
					if (seatAnimation != null) {
						seatAnimation.stop();
					}
					if (resultArray.length == 1) {
						if (type.equals(MORA)) {
							backgroundImage.setImageResource(maoResIds[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = maoResIds[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(DICE)) {
							backgroundImage.setImageResource(diceArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = diceArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(PUMPING_NUMBER)) {
							backgroundImage.setImageResource(seatLeftMargins[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = seatLeftMargins[resultArray[0]];
							// Unlike the other games, the raw index is sent here, not the resource
							// id.
							sendSequenceGameResult(liveSeatB, resultArray[0]);
						} else if (type.equals(FLIPCOIN)) {
							backgroundImage.setImageResource(goldArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = goldArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						}
					}
				}
				if (resultArray.length > 1) {
					if (type.equals(SLOT_MACHINE)) {
						// A fresh array is made on every tick, so only the step-6 tick, which
						// refills all three slots, sends a slot result.
						int[] returnArray = new int[3];
						if (timeLeft / 500 == 8) {
							flipImages[0].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								flipImages[0].setImageResource(laohujiArrays.get(arrList.get(0))[resultArray[0]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
							} else {
								flipImages[0].setImageResource(redArray[resultArray[0]]);
							}
						} else if (timeLeft / 500 == 7) {
							flipImages[1].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								flipImages[1].setImageResource(laohujiArrays.get(arrList.get(1))[resultArray[1]]);
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];

							} else {
								flipImages[1].setImageResource(greenArray[resultArray[1]]);
							}
						} else if (timeLeft / 500 == 6) {
							flipImages[2].setVisibility(View.VISIBLE);
							// arrList must hold at least three indices into laohujiArrays. When it
							// is null or empty, the fallback red, green and coin reels are shown
							// and no result is sent.
							if (arrList != null && arrList.size() > 0) {
								flipImages[2].setImageResource(laohujiArrays.get(arrList.get(2))[resultArray[2]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];
								returnArray[2] = laohujiArrays.get(arrList.get(2))[resultArray[2]];
								sendGameResult(liveSeatB, returnArray);
							} else {
								flipImages[2].setImageResource(coinArray[resultArray[2]]);
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				laohujiRightView.setVisibility(View.GONE);
				// Cleanup and the timer reset run only while the result image is visible.
				// Otherwise the field keeps pointing at the finished timer.
				if (backgroundImage.getVisibility() == View.VISIBLE) {

					backgroundImage.setVisibility(View.GONE);
					backgroundImage.setImageDrawable(null);
					resultExtraB1.setVisibility(View.GONE);
					diceImage.setVisibility(View.GONE);
					flipImage.setVisibility(View.GONE);
					seatAnimation = null;
					countDownTimer2.cancel();
					countDownTimer2 = null;
				}
				// This timer re-enables emoji only when resetClicks is false, and the primary
				// timer only when it is true, so for one flag value only one of the two overlays
				// restores the state.
				if (playEffect && !resetClicks) {
					canSendEmoji = true;
					backgroundView2.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
				}
			}
		}.start();
	}

	private void showFakeGiftConfirm() {
		// The dialog appears only when LogUtil.isDebug is set. Cancel does nothing.
		if (LogUtil.isDebug) {
			DialogHelper.getInstance().showDialog(CpRoomActivity.this, "温馨提示", "发假礼物吗?", "拒绝", "确定", new DialogHelper.DialogListener() {
				@Override
				public void sureListener() {
					sendRandomGifts(450);
				}

				@Override
				public void cancleListener() {
				}

				@Override
				public void customListener(Object data) {
				}
			});
		}
	}

	// Reveals the game result on the primary overlay as the countdown ticks.
	private void startResultTimerPrimary(final LiveSeatB liveSeatB, final int[] resultArray,
			final String type, final boolean playEffect, final List<Integer> arrList,
			final boolean resetClicks) {
		// Same schedule as the secondary timer: the three slot reels appear at steps 8, 7 and 6,
		// and single results at step 6.
		countDownTimer = new CountDownTimer(6000, 500) {

			@Override
			public void onTick(long timeLeft) {
				if (timeLeft / 500 == 6) {
					if (seatAnimation != null) {
						seatAnimation.stop();
					}
					if (resultArray.length == 1) {
						if (type.equals(MORA)) {
							primaryResultImage.setImageResource(maoResIds[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = maoResIds[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(DICE)) {
							primaryResultImage.setImageResource(diceArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = diceArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						} else if (type.equals(PUMPING_NUMBER)) {
							primaryResultImage.setImageResource(seatLeftMargins[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = seatLeftMargins[resultArray[0]];
							// Unlike the other games, the raw index is sent here, not the resource
							// id.
							sendSequenceGameResult(liveSeatB, resultArray[0]);
						} else if (type.equals(FLIPCOIN)) {
							primaryResultImage.setImageResource(goldArray[resultArray[0]]);
							int[] returnArray = new int[1];
							returnArray[0] = goldArray[resultArray[0]];
							sendGameResult(liveSeatB, returnArray);
						}
					}
				}
				if (resultArray.length > 1) {
					if (type.equals(SLOT_MACHINE)) {
						// A fresh array is made on every tick, so only the step-6 tick, which
						// refills all three slots, sends a slot result.
						int[] returnArray = new int[3];
						if (timeLeft / 500 == 8) {
							laohujiIcons[0].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								laohujiIcons[0].setImageResource(laohujiArrays.get(arrList.get(0))[resultArray[0]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
							} else {
								laohujiIcons[0].setImageResource(redArray[resultArray[0]]);
							}
						} else if (timeLeft / 500 == 7) {
							laohujiIcons[1].setVisibility(View.VISIBLE);
							if (arrList != null && arrList.size() > 0) {
								laohujiIcons[1].setImageResource(laohujiArrays.get(arrList.get(1))[resultArray[1]]);
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];

							} else {
								laohujiIcons[1].setImageResource(greenArray[resultArray[1]]);
							}
						} else if (timeLeft / 500 == 6) {
							laohujiIcons[2].setVisibility(View.VISIBLE);
							// arrList must hold at least three indices into laohujiArrays. When it
							// is null or empty, the fallback red, green and coin reels are shown
							// and no result is sent.
							if (arrList != null && arrList.size() > 0) {
								laohujiIcons[2].setImageResource(laohujiArrays.get(arrList.get(2))[resultArray[2]]);
								returnArray[0] = laohujiArrays.get(arrList.get(0))[resultArray[0]];
								returnArray[1] = laohujiArrays.get(arrList.get(1))[resultArray[1]];
								returnArray[2] = laohujiArrays.get(arrList.get(2))[resultArray[2]];
								sendGameResult(liveSeatB, returnArray);
							} else {
								laohujiIcons[2].setImageResource(coinArray[resultArray[2]]);
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
				headerView.setVisibility(View.GONE);
				if (primaryResultImage.getVisibility() == View.VISIBLE) {
					primaryResultImage.setVisibility(View.GONE);
					primaryResultImage.setImageDrawable(null);
					iconTwo.setVisibility(View.GONE);
					chatIcon.setVisibility(View.GONE);
					heartIcon.setVisibility(View.GONE);
					seatAnimation = null;
					countDownTimer.cancel();
					countDownTimer = null;
				}
				// The mirror of the secondary timer: emoji is re-enabled only when resetClicks is
				// true.
				if (playEffect && resetClicks) {
					canSendEmoji = true;
					backgroundView2.setBackgroundColor(getResources().getColor(com.app.chatroomwidget.R.color.transparent));
				}

			}
		}.start();
	}

	private void hideMarqueeTip() {
		// The text slides off to the left in 200 ms and is hidden only when the animation ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(carInfoText, "translationX", 0, -ScreenHelper.getScreenWidth());
		animator.setDuration(200);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				carInfoText.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	// Records the on-screen positions of the seats, the two avatars, the gift button and the room name.
	private void buildSeatPositions() {
		// This must run after layout. getChildAt returns null for a seat cell not yet attached,
		// and getLocationOnScreen then throws. The list is appended to, never cleared, so each
		// call adds another full set.
		for (int i = 0; i < seatAdapter.getCount(); i++) {
			ChatItem chatItem = new ChatItem();
			View childView = seatGrid.getChildAt(i);
			int[] locations = new int[2];
			childView.getLocationOnScreen(locations);
			chatItem.x = locations[0];
			chatItem.y = locations[1];
			chatItem.index = i;
			chatItems.add(chatItem);
		}
		// Indices follow the seats. With 8 seats the host is 8, the guest 9 and the gift button
		// 10, and effectArray ends up with 12 entries.
		ChatItem chatItem1 = new ChatItem();
		int[] locationsHost = new int[2];
		hostAvatar.getLocationOnScreen(locationsHost);
		chatItem1.x = locationsHost[0];
		chatItem1.y = locationsHost[1];
		chatItem1.index = seatAdapter.getCount();
		chatItems.add(chatItem1);

		ChatItem guest = new ChatItem();
		int[] locationGuest = new int[2];
		guestAvatar.getLocationOnScreen(locationGuest);
		guest.x = locationGuest[0];
		guest.y = locationGuest[1];
		guest.index = seatAdapter.getCount() + 1;
		chatItems.add(guest);

		ChatItem giftLocation = new ChatItem();
		int[] location = new int[2];
		giftImage.getLocationOnScreen(location);
		giftLocation.index = seatAdapter.getCount() + 2;
		giftLocation.x = location[0];
		giftLocation.y = location[1];
		chatItems.add(giftLocation);

		// The room name gets no index and uses window coordinates, not screen coordinates like the
		// entries above.
		ChatItem hintLocation = new ChatItem();
		int[] hintPos = new int[2];
		hintText.getLocationInWindow(hintPos);
		hintLocation.x = hintPos[0];
		hintLocation.y = hintPos[1];
		chatItems.add(hintLocation);

		isMuted = true;
		effectArray = new ChatItem[chatItems.size()];
		chatItems.toArray(effectArray);
	}

	private void updateMenuItems(List<MenuActionItemB> list) {
		List<MenuActionItemB> menuItems = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MenuActionItemB item = list.get(i);
				// Server-sent entries are marked menuType 1, the locally built music and homeland
				// entries 0. Hidden server entries are dropped after being marked.
				item.menuType = 1;
				if (item.isShow()) {
					menuItems.add(item);
				}
			}
		}
		// When the current user is neither of these two ids, a music entry is added once for every
		// seat holding that user with can_play_music set. Otherwise homeland and music are always
		// added, in that order.
		if (roomController.getGiftQuantity() != roomController.getCurrentUser().getId()
				&& roomController.getMicIndex() != roomController.getCurrentUser().getId()) {
			// Seated users who may play music get the music entry
			for (int i = 0; i < roomInfo.getRoom_seats().size(); i++) {
				LiveSeatB seat = (LiveSeatB) roomInfo.getRoom_seats().get(i);
				if (seat.getUser_id() != 0 && seat.getUser_id() == roomController.getCurrentUser().getId()
						&& seat.isCan_play_music()) {
					MenuActionItemB musicItem = new MenuActionItemB();
					musicItem.action = "action_muisc";
					musicItem.menuType = 0;
					menuItems.add(musicItem);
				}
			}
		} else {
			MenuActionItemB musicItem = new MenuActionItemB();
			musicItem.action = "action_muisc";
			musicItem.menuType = 0;
			MenuActionItemB homelandItem = new MenuActionItemB();
			homelandItem.action = "homeland";
			musicItem.menuType = 0;
			new MenuActionItemB().action = "roomownercertificate";
			musicItem.menuType = 0;
			menuItems.add(homelandItem);
			menuItems.add(musicItem);
		}
		roomInfo.getUser_role();
		menuAdapter.setMenuItems(menuItems);
	}

	private void showMarqueeTip(String html) {
		if (html == null) {
			return;
		}
		// From API 24 the HTML spans are kept in compact mode. Older versions show plain text with
		// the formatting stripped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			carInfoText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
		} else {
			carInfoText.setText(Html.fromHtml(html).toString());
		}
		carInfoText.setVisibility(View.VISIBLE);
		ObjectAnimator slideAnim = ObjectAnimator.ofFloat(carInfoText, "translationX", ScreenHelper.getScreenWidth(), 0);
		slideAnim.setDuration(500);
		slideAnim.setInterpolator(new LinearInterpolator());
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(carInfoText, "alpha", 1, 0.5f, 1);
		alphaAnim.setDuration(2000);
		AnimatorSet animatorSet = new AnimatorSet();
		// The text slides in from the right edge over 500 ms, and only then pulses its alpha 1 →
		// 0.5 → 1 over 2000 ms.
		animatorSet.play(alphaAnim).after(slideAnim);
		animatorSet.start();
	}

	private void resumeMusicIfPlaying() {
		// A paused track still brings up the popup. giftHelper is told whether it is actually
		// playing.
		if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
			Music music = AgoraEngineManager.getInstance().getCurrentMusic();
			if (music != null) {
				showMusicPopup(music);
				giftHelper.setMusicPlaying(AgoraEngineManager.getInstance().isPlaying());
			}
		}
	}

	private boolean isUserOnSeat(int i) {
		// Id 0 always counts as present, and seat entries with user_id 0 are empty seats, skipped
		// in the loop.
		if (i == roomController.getGiftQuantity()) {
			return true;
		}
		if (i == roomController.getMicIndex()) {
			return true;
		}
		if (i == 0) {
			return true;
		}
		for (int j = 0; j < seats.size(); j++) {
			if (seats.get(j).getUser_id() != 0 && seats.get(j).getUser_id() == i) {
				return true;
			}
		}
		return false;
	}

	private void showActivities(RoomActivitiesP activitiesP) {
		// The banner is shown only for a non-empty activity list and is hidden for null or empty
		// lists.
		if (activitiesP.getActivities() != null && activitiesP.getActivities().size() > 0) {
			bannerView.setVisibility(View.VISIBLE);
			new ActivitiesAdapter(this, activitiesP.getActivities(), bannerView);
			return;
		}
		bannerView.setVisibility(View.GONE);
	}

	private void refreshRoomInfo(LiveRoomInfoP liveRoomInfoP) {
		List<String> systemTips = liveRoomInfoP.system_tips;
		if (systemTips != null && systemTips.size() > 0) {
			// Each system tip is shown as a chat message with the app name as its sender.
			for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
				LiveSeatB liveSeat = new LiveSeatB();
				liveSeat.setLiveMsg(liveRoomInfoP.system_tips.get(i));
				liveSeat.setNickname(getString(com.app.chatroomwidget.R.string.app_name));
				listAdapter.addMessage(liveSeat);
			}
		}

		// The cached topic messages and the latest gift banner are replayed only when the manager
		// still holds this room's id, as when re-entering the same room. The id has to be compared
		// before it is overwritten just below.
		if (AgChannelMsgManager.getInstance().getRoomId() == roomController.getRoomId()) {
			listAdapter.addTopicMessages(AgChannelMsgManager.getInstance().getTopicMsgList());
			int count = AgChannelMsgManager.getInstance().getmGiftList().size();
			if (count > 0) {
				showGiftBanner((GiftNotifyB) AgChannelMsgManager.getInstance().getmGiftList().get(count - 1));
			}
		}

		AgChannelMsgManager.getInstance().setRoomId(roomController.getRoomId());
		hintText.setText(liveRoomInfoP.getName());
		onlineCountText.setText(liveRoomInfoP.getUser_num() + "人同时在线");
		onlineCount = liveRoomInfoP.getUser_num();
		hostNickname.setText(liveRoomInfoP.getNickname());
		if (liveRoomInfoP.getOther_user() != null) {
			if (!TextUtils.isEmpty(liveRoomInfoP.getOther_user().getNickname())) {
				guestNickname.setText(liveRoomInfoP.getOther_user().getNickname());
			}
		}
		roomController.setPageKey(liveRoomInfoP.getName());
		roomLocked = liveRoomInfoP.isLock();
		// The lock icon is only ever added here, never removed.
		if (liveRoomInfoP.isLock()) {
			hintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.app.chatroomwidget.R.drawable.icon_liveroom_lock, 0);
		}
		// The host avatar is loaded only when the host is online and has a small avatar URL.
		// Otherwise the "left room" image is shown.
		if (liveRoomInfoP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomInfoP.getAvatar_small_url()) && hostAvatar != null) {
			imageLoader.display(liveRoomInfoP.getAvatar_small_url(), hostAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
		} else {
			hostAvatar.setImageResource(com.app.chatroomwidget.R.drawable.icon_host_leave_room);
		}
		if (liveRoomInfoP.getOther_user_online_status() == 1 && liveRoomInfoP.getOther_user() != null
				&& !TextUtils.isEmpty(liveRoomInfoP.getOther_user().getAvatar_small_url())) {
			imageLoader.display(liveRoomInfoP.getOther_user().getAvatar_small_url(), guestAvatar, com.app.chatroomwidget.R.drawable.img_load_default);
		} else {
			guestAvatar.setImageResource(com.app.chatroomwidget.R.drawable.icon_host_leave_room);
		}
		// Ornament GIFs are shown only for online users with a non-empty URL. Nothing here hides
		// them again.
		if (liveRoomInfoP.getOnline_status() == 1) {
			if (!TextUtils.isEmpty(liveRoomInfoP.getOrnament_dynamic_image_url())) {
				GifLoader.showGif(liveRoomInfoP.getOrnament_dynamic_image_url(), avatarImage4);
				avatarImage4.setVisibility(View.VISIBLE);
			}
		}

		if (liveRoomInfoP.getOther_user() != null) {
			if (!TextUtils.isEmpty(liveRoomInfoP.getOther_user().ornament_dynamic_image_url) && liveRoomInfoP.getOther_user_online_status() == 1) {
				GifLoader.showGif(liveRoomInfoP.getOther_user().ornament_dynamic_image_url, gfBlackView3);
				gfBlackView3.setVisibility(View.VISIBLE);
			}
		}
		chatButton.setEnabled(liveRoomInfoP.isUser_chat());
		setSpeakerState3(isActive);
	}

	private void updateSeats(List<LiveSeatB> list) {
		seatAdapter.setSeats(list);
	}
}
