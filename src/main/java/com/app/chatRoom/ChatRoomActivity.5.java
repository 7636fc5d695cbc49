package com.app.chatRoom;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.adapter.SeatAdapter;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.ChatRoomPresenter;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.seat.SeatToggleListener;
import com.app.chatRoom.seat.ThemeManager;
import com.app.chatRoom.views.banner.ActivitiesAdapter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ThemeB;
import com.app.widget.CircleImageView;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import common.image.loader.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomActivity extends YWBaseActivity implements
		View.OnClickListener, RoomEventListener , AgoraCallback, RoomEventListener2 , RocketView.RocketListener , ActionListenerHost.ActionListener, ChatHost.ChatHostListener {

	ImageLoader imageLoader;
	LiveRoomInfoP roomInfo;
	ChatRoomPresenter roomController;
	private ListView messageList;
	private boolean speakerOn=true;
	private ImageView backIconView;
	private ImageView closeIconView;
	private ClipboardManager clipboardManager;
	private  ImageView coverImage;
	private Dialog topicDialog;
	private ViewPager giftPager;
	private TextView followHostText;
	private View anchorPopupView;
	private PopupWindow giftPopup;
	private SeatToggleListener seatCallback;
	private ImageView micIcon;
	private TextView onlineCountView;
	private GiftPopupWindow musicController;
	private TextView titleText;
	private TextView memberCountText;
	private TextView topicText;
	private View bottomMaskView;
	private TextView editTopicView;
	private ImageView copyIcon;
	private View emptyView;
	private LinearLayout bottomBar4;
	private Banner bannerView;
	private View backgroundView;
	private Animation fadeAnimation;
	private boolean roomLocked;
	private Red_packet redPacket;
	private LiveSeatB selectedSeat;
	private MenuAdapter menuAdapter;
	private ViewGroup contentContainer;



	private ActivitiesAdapter activitiesAdapter;
	private List<LiveSeatB> chatMessages;
	private UserListAdapter chatAdapter;
	private int onlineCount=0;
	CircleImageView hostAvatar2;
	List<LiveSeatB> seatList;
	SeatAdapter seatAdapter;

	/**
	 * Config items are tagged menuType 1 and kept only when isShow() is true; hard-coded items use
	 * menuType 0. A null or empty config list leaves only the hard-coded items. The built list
	 * replaces the adapter's items on every call.
	 */
	private void buildMenu(List<MenuActionItemB> configActions) {
		List<MenuActionItemB> menuItems = new ArrayList<MenuActionItemB>();
		if (configActions != null && configActions.size() > 0) {
			for (int i = 0; i < configActions.size(); i++) {
				MenuActionItemB menuItem = configActions.get(i);
				menuItem.menuType = 1;//config
				if (menuItem.isShow()) {
					menuItems.add(menuItem);
				}
			}
		}
		// When getGiftQuantity() equals the current user's id, the theme, music and manager items
		// are appended. Otherwise the music item is offered only through a seat held by this user.
		if (this.roomController.getGiftQuantity() == this.roomController.getUserDetail().getId()) {
			MenuActionItemB theme = new MenuActionItemB();//主题
			theme.action = "action_theme";
			theme.menuType = 0;//hard

			MenuActionItemB music = new MenuActionItemB();
			music.action = "action_muisc";
			music.menuType = 0;

			MenuActionItemB manage = new MenuActionItemB();
			manage.action = "action_manager";
			music.menuType = 0;


			MenuActionItemB audio = new MenuActionItemB();
			if (this.roomInfo.getSound_quality()==3) {
				audio.select=true;
			}

			audio.action = "audio_profile";
			audio.menuType = 0;
			menuItems.add(theme);

			// The music item is left out whenever BaseAppContext.X86 is true.
			if(!BaseAppContext.X86){
				menuItems.add(music);

			}

			menuItems.add(manage);
		}else{
			for (int i = 0; i < this.roomInfo.getRoom_seats().size(); i++) {
				// A user id of 0 never counts as a match, even if the current user's id were 0.
				if (this.roomInfo.getRoom_seats().get(i).getUser_id() != 0 && this.roomInfo.getRoom_seats().get(i).getUser_id() == this.roomController.getUserDetail().getId()) {
					if (this.roomInfo.getRoom_seats().get(i).isCan_play_music()) {
						MenuActionItemB music = new MenuActionItemB();
						music.action = "action_muisc";
						music.menuType = 0;
						if(!BaseAppContext.X86){
							menuItems.add(music);
						}
					}
				}
			}
		}
		this.roomInfo.getUser_role();
		menuAdapter.setItems(menuItems);
	}

	/**
	 * Returns true without scanning seats for fromId 0 or for the id equal to getGiftQuantity().
	 * Otherwise it is true only if a seat holds that user; an empty seat list gives false.
	 */
	private boolean isUserOnSeat(int fromId) {
		if (fromId == this.roomController.getGiftQuantity() || fromId == 0) {
			return true;
		}
		for (int i = 0; i < this.seatList.size(); i++) {
			if (this.seatList.get(i).getUser_id() != 0 && this.seatList.get(i).getUser_id() == fromId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only while the engine is playing or paused and has a current track. The popup is shown
	 * first, then its play flag is taken from isPlaying(), so a paused track appears paused.
	 */
	private void resumeMusicState() {
		if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
			Music music = AgoraEngineManager.getInstance().getCurrentMusic();
			if (music != null) {
				showMusicPop(music);
				musicController.setPlaying(AgoraEngineManager.getInstance().isPlaying());
			}
		}
	}

	/**
	 * A null or empty activity list hides the banner and stops. Each later call builds a new
	 * adapter, after looking up the banner view from the layout again.
	 */
	private void showActivities(RoomActivitiesP activities) {
		if (activities.getActivities() == null || activities.getActivities().size() <= 0) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		bannerView.setVisibility(View.VISIBLE);
		if (activitiesAdapter == null) {
			activitiesAdapter = new ActivitiesAdapter(this, activities.getActivities(),bannerView);
		}else{
			bannerView=null;
			bannerView=findViewById(R.id.layout_room_banner);
			activitiesAdapter = new ActivitiesAdapter(this, activities.getActivities(),bannerView);
		}
	}

	/**
	 * System tips are wrapped as chat messages with the app name as nickname and appended to the
	 * chat adapter.
	 */
	private void bindRoomInfo(LiveRoomInfoP roomInfo2) {
		if(roomInfo2.system_tips!=null&&roomInfo2.system_tips.size()>0){
			if (chatAdapter == null) {
				chatAdapter = new UserListAdapter(this.chatMessages, this, this.imageLoader, this);
			}
			List<LiveSeatB> systemMsgs=new ArrayList<>();
			for (int i=0;i<roomInfo2.system_tips.size();i++){
				LiveSeatB liveSeatB=new LiveSeatB();
				liveSeatB.setLiveMsg(roomInfo2.system_tips.get(i));
				liveSeatB.setNickname(getString(R.string.app_name));
				systemMsgs.add(liveSeatB);
			}
			if(systemMsgs.size()>0){
				chatAdapter.addMessages(systemMsgs);
			}

		}

		// Cached topic messages are restored only when the message manager still holds this room's
		// id. The last cached gift is then shown as the banner.
		if (AgChannelMsgManager.getInstance().getTopicMsgList() != null && AgChannelMsgManager.getInstance().getRoomId() == this.roomController.getRoomId()) {
			chatAdapter.setMessages(AgChannelMsgManager.getInstance().getTopicMsgList());

			int size=AgChannelMsgManager.getInstance().getmGiftList().size();
			if(size>0){
				GiftNotifyB gift= (GiftNotifyB) AgChannelMsgManager.getInstance().getmGiftList().get(size-1);
				showGiftBanner(gift);
			}

		}

		// The room id is stored after the comparison above, so cached messages are only reused on
		// a later entry into the same room.
		AgChannelMsgManager.getInstance().setRoomId(this.roomController.getRoomId());
		memberCountText.setText(roomInfo2.getName());
		onlineCountView.setText("在线：" + roomInfo2.getUser_num());
		onlineCount=roomInfo2.getUser_num();
		titleText.setText(roomInfo2.getNickname());
		topicText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_room_toppic_speaker, 0, 0, 0);

		if (this.roomController.getUserDetail().getId() == this.roomController.getGiftQuantity()) {
			editTopicView.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(roomInfo2.getTopic())){
				topicText.setText(roomInfo2.getTopic());
			}

		} else {
			if (TextUtils.isEmpty(roomInfo2.getTopic())) {
				bottomMaskView.setVisibility(View.INVISIBLE);
			}else{
				topicText.setText(roomInfo2.getTopic());
				copyIcon.setImageResource(R.drawable.icon_text_copy);
			}
		}
		this.roomController.setPageKey(roomInfo2.getName());

		// The lock flag is stored on every bind, but the lock icon is only added, never removed
		// here.
		this.roomLocked = roomInfo2.isLock();
		if(roomInfo2.isLock()){
			memberCountText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_liveroom_lock,0);
		}

		if (roomInfo2.getOnline_status() == 1 && !TextUtils.isEmpty(roomInfo2.getAvatar_small_url()) && hostAvatar2 != null) {
			this.imageLoader.displayImage(roomInfo2.getAvatar_small_url(), hostAvatar2, R.drawable.img_load_default);
		}else{
			hostAvatar2.setImageResource(R.drawable.icon_host_leave_room);
		}
		// The speaker state is read from FRuntimeData on each bind rather than kept from the
		// previous screen.
		if(FRuntimeData.getInstance().isSpeakerState()){
			speakerOn=true;
		}else{
			speakerOn=false;
		}
		setSpeakerState2(speakerOn);


		// The follow prompt stays hidden when the viewer already follows or matches
		// getGiftQuantity().
		if(roomInfo2.isIs_follow()||roomController.getGiftQuantity() == this.roomController.getUserDetail().getId() ){
			followHostText.setVisibility(View.GONE);
		}

	}


	private void updateSeats(List<LiveSeatB> seats) {
		this.seatAdapter.setSeats(seats);
	}

	/**
	 * A null or empty url falls back to the bundled room background. Otherwise the background is
	 * set in the load callback once the drawable is delivered.
	 */
	private void loadBackground(String url) {
		if (!TextUtils.isEmpty(url)) {
			e.e.a.c_2.A(getApplicationContext()).v(url).l(new e.e.a.s.j.l_2<Drawable>() {
				@Override
				public void g(Drawable resource, e.e.a.s.k.f_2<? super Drawable> transition) {
					backgroundView.setBackground(resource);
				}
			});
		} else {
			backgroundView.setBackgroundResource(R.drawable.bg_liveroom);
		}
	}

	/**
	 * Themes are set up only when the room's user id equals the current user's id and the list is
	 * non-empty. The listener is set before init.
	 */
	private void initThemes(List<ThemeB> themes) {
		if(roomInfo.getUser_id()==this.roomController.getUserDetail().getId()){
			if (themes != null && themes.size() > 0) {
				ThemeManager.getInstance().setListener(this.seatCallback);
				ThemeManager.getInstance().init(ChatRoomActivity.this, this.roomController, this.bottomBar4, this.giftPager, themes, roomInfo.getTheme_image_url(), false);

			}
		}

	}

	private void showTopicDialog() {
		this.topicDialog = new Dialog(this, R.style.myDialogTheme);
		this.topicDialog.setContentView(R.layout.dialog_room_topic);
		ImageView dialogCloseIcon = (ImageView) this.topicDialog.findViewById(R.id.img_close);
		TextView copyTopicBtn = (TextView) this.topicDialog.findViewById(R.id.tv_copy);
		final TextView topicTextView = (TextView) this.topicDialog.findViewById(R.id.tv_topic);
		dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatRoomActivity.this.topicDialog.cancel();
			}
		});
		copyTopicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copying needs a clipboard manager and non-empty topic text; otherwise the tap
				// does nothing.
				if (ChatRoomActivity.this.clipboardManager != null && !TextUtils.isEmpty(topicTextView.getText().toString())) {
					ChatRoomActivity.this.clipboardManager.setText(topicTextView.getText().toString());
					ChatRoomActivity.this.showToast("复制成功");
				}
			}
		});
	}
	
	
	private void showAnchorSelfPopup() {
		this.anchorPopupView = View.inflate(this, R.layout.pop_liveroom_anchorself, null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		this.giftPopup = new PopupWindow(this.anchorPopupView, -1, -2);
		Button giveUpMicBtn = (Button) this.anchorPopupView.findViewById(R.id.btn_seat_leave);
		Button viewUserInfoBtn = (Button) this.anchorPopupView.findViewById(R.id.btn_checkuser_info);
		Button dismissBtn = (Button) this.anchorPopupView.findViewById(R.id.btn_cancle);
		// A background drawable is set so that, with outside touch enabled, tapping outside
		// dismisses the popup.
		this.giftPopup.setBackgroundDrawable(new ColorDrawable(0));
		this.giftPopup.setOutsideTouchable(true);
		dismissBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatRoomActivity.this.giftPopup.dismiss();
			}
		});
		giveUpMicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Map<String, String> statMap = new HashMap<>();
				statMap.put("src", "下麦");
				MobclickAgent.onEvent(ChatRoomActivity.this, "10011", statMap);
				// Moves the selected seat to position 0. selectedSeat must be set before this
				// button is tapped.
				ChatRoomActivity.this.roomController.updateSeatPosition(ChatRoomActivity.this.selectedSeat.getId(), 0);
				ChatRoomActivity.this.giftPopup.dismiss();
			}
		});
		viewUserInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Map<String, String> statMap = new HashMap<>();
				statMap.put("src", "房间");
				MobclickAgent.onEvent(ChatRoomActivity.this, "10013", statMap);
				UserForm form = new UserForm();
				form.room_src=1;
				AppControllerFacade.getAppController2().showUserDetail(form);
				ChatRoomActivity.this.giftPopup.dismiss();
			}
		});
		// Gravity 80 is BOTTOM, so the popup sits at the bottom of the window.
		this.giftPopup.showAtLocation(this.anchorPopupView, 80, 0, 0);
	}
	
}
