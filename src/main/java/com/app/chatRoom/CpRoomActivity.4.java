package com.app.chatRoom;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.MenuAdapter;
import com.app.chatRoom.adapter.UserListAdapter;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatRoom.agora.RoomEventListener2;
import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.seat.GiftPopupWindow;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatRoom.widget.WaveView;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.RoomNotice;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.app.utils.GifDecodeTask;
import com.app.views.MarqueeTextView;
import com.app.websocket.WSManager;
import com.app.zxing.display.QrCodeSize;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;

import support.common.notice.RoomNoticeController;
import support.common.image.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/******
 * 情侣房间
 */

public class CpRoomActivity extends YWBaseActivity implements
		View.OnClickListener, RoomEventListener,AgoraCallback, RoomEventListener2, RocketView.RocketListener, ActionListenerHost.ActionListener, ChatHost.ChatHostListener {
	List<LiveSeatB> seats;
	ActionListenerHost chatAdapter;
	private MenuAdapter menuAdapter;
	private UserListAdapter listAdapter;
	LiveRoomPresenter roomController;
	private ListView messageList;
	private GridView seatGrid;
	private ImageView speakerIcon, micIcon,chatIcon;
	private boolean isActive = true;
	private boolean isClosed = false;
	private GiftPopupWindow giftHelper;

	private PopupWindow popupWindow;


	private boolean active = true;
	private boolean inMicMode = false;
	boolean forceStop;

	private ImageView backgroundImage2;
	private LinkedList<GiftNotifyB> giftQueue = null;

	private LinkedList<GiftNotifyB> giftQueue2 = null;
	private View backgroundView;
	View backgroundView2;
	private ImageView avatarImage3;
	private ImageView coverImage;
	private LiveSeatB selectedSeat;

	private WaveView waveView,leftWave;
	private ViewGroup container;
	private View contentView, overlayView;
	private TextView titleText, giftCount;
	private View floatView;

	private GifImageView blastGifView;
	private MarqueeTextView noticeText;
	ImageLoader imageLoader;
	LiveRoomInfoP roomInfo;
	private RoomNoticeController roomNoticeView;
	private ObjectAnimator bannerAnimator;
	private Dialog loadingDialog;
	private Red_packet redPacket;
	private boolean publicChatLocked;
	private LiveSeatB mySeat;
	Handler handler;

	boolean canSendEmoji;

	// Sends randomly generated test gift messages to the channel
	private void sendRandomGifts(int gift1Count){
		for(int i=0;i<gift1Count;i++) {
			int count=(int)(Math.random() * 3);
			AgroaMsg msg = new AgroaMsg();
			msg.action = AgroaMsg.ActionType.GIFT.getVelue();
			GiftNotifyB notifyB = new GiftNotifyB();
			msg.gift=notifyB;
			if (count == 1) {
				msg.gift.setName("");
				msg.gift.setId(30);
				msg.gift.setRender_type("");
				msg.gift.setNum(2);
			} else {
				msg.gift.setName("");
				msg.gift.setId(12);
				msg.gift.setRender_type("gif");
				msg.gift.setNum(12450);
			}
			msg.gift.setImage_url("http://dev-images.example/chance/gifts/big_image/5a7954e601f13.png");
			msg.gift.setSvga_image_url("https://img.cdn.example/chance/gifts/svga_image/5ab2166079c6f.svga");
			msg.gift.setSvga_image_name("");
			String albums[]={"http://dev-images.example/chance/albums/256_20180323205ab4f8ad646a9.jpg",
					"https://art.gallery.example/chara2/115/13.png",
					"https://art.gallery.example/chara2/101/11.png",
					"https://art.gallery.example/puchi/200511.png",
					"https://art.gallery.example/puchi/100509.png",
					"https://img.cdn.example/chance/albums/1001308_20180322165ab36c6f84315.jpg",
					"https://img.cdn.example/chance/albums/1001308_20180322155ab35ab539651.jpg"
			};
			msg.gift.setImage_big_url(albums[(int)(Math.random() * 7)]);
			msg.gift.setUser_id(roomController.getUserDetail().getId());
			msg.gift.setUser_nickname(roomController.getUserDetail().getNickname());
			msg.gift.setSender_id(roomController.getUserDetail().getId());
			msg.gift.setSender_nickname(roomController.getUserDetail().getNickname());
			msg.gift.setExpire_time(System.currentTimeMillis()+1000*60*60*10);
			int receive_positon= (int)(Math.random() * 9);

			msg.gift.setSend_position(4);
			msg.gift.setReceiver_id(30);
			msg.gift.setReceiver_nickname("");
			for(int j=0;j<seats.size();j++){
				if(seats.get(j).getUser_id()==roomController.getUserDetail().getId()){
					msg.gift.setSend_position(j);
					break;
				}
			}

			for (int j=0;j<seats.size();j++) {
				LiveSeatB seat = seats.get(j);
				if (j == receive_positon && !TextUtils.isEmpty(seats.get(j).getNickname())) {
					msg.gift.setReceiver_id(seat.getUser_id());
					msg.gift.setReceiver_nickname(seat.getNickname());
					break;
				}
			}
			msg.gift.setTimer(System.currentTimeMillis());
			LogUtil.log("",""+msg.gift.getId()+""+msg.gift.getSender_nickname()+""+msg.gift.getName()+""+msg.gift.getReceiver_nickname());
			msg.gift.setReceive_position(receive_positon);
			msg.gift.setUser_nickname(msg.gift.getReceiver_nickname());
			AgoraHelper.getInstance().sendMessage(roomController.getChannelName(), new Gson().toJson(msg));
			WSManager.instance().reportAction(roomController.getUserDetail().getId(), "send_gift_report");
		}
	}
	private void saveRoomInfo() {
		if(roomInfo!=null){
			roomInfo.setRoom_seats(seats);
		}
		FRuntimeData.getInstance().setLiveRoomInfoP(roomInfo);
	}


	private void setupPopupWindow(PopupWindow pop) {
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// App动画
		pop.setAnimationStyle(R.style.animation_camera_pop_menu);
	}


	private void showModifyRoomNameDialog(){
		loadingDialog = new Dialog(this, R.style.myDialogTheme);
		loadingDialog.setContentView(R.layout.dialog_modify_room_name);
		ImageView imgClose=loadingDialog.findViewById(R.id.img_close);
		final EditText edtRoomName=loadingDialog.findViewById(R.id.edt_room_name);
		final TextView tvRoomNameWather=loadingDialog.findViewById(R.id.tv_room_name_wather);
		Button btnSubmit=loadingDialog.findViewById(R.id.btn_submit);
		if(roomInfo!=null){
			edtRoomName.setHint(roomInfo.getName());
			tvRoomNameWather.setText(roomInfo.getName().length()+"/10");
		}
		edtRoomName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				tvRoomNameWather.setText(charSequence.length()+"/10");

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.cancel();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=edtRoomName.getText().toString();
				if(!TextUtils.isEmpty(name)){
					roomController.modifyRoomName(name,"");
					loadingDialog.cancel();
				}else{
					showToast("");
				}
			}
		});
		loadingDialog.show();
	}

	private void playGifEffect(final String imgUrl, final GifImageView imgGift, final float seconds){


		new GifDecodeTask(imgUrl, new GifDecodeTask.GifLoadListener() {
			@Override
			public void onGifLoaded(final GifDrawable gifDrawable) {
				if(gifDrawable!=null){
					gifDrawable.H(10);
					imgGift.setImageDrawable(gifDrawable);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							imgGift.setVisibility(View.GONE);
							imgGift.setImageDrawable(null);
							canSendEmoji=true;
							backgroundView2.setBackgroundColor(getResources().getColor(R.color.transparent));
							if(!gifDrawable.y()){
								gifDrawable.z();
							}
						}
					},(long) (1000*seconds));
				}
			}
		}).execute("");

	}

	private void sendGameResult(LiveSeatB seatB, int[] level) {
		LiveSeatB seat = new LiveSeatB();
		seat.setUser_id(seatB.getUser_id());
		seat.setNickname(seatB.getNickname());
		seat.setGameResult(level);
		seat.setCode(seatB.getCode());
		seat.setSegment(seatB.getSegment());
		if(seatB.getMedal_image_urls() !=null && seatB.getMedal_image_urls().size() >0){
			seat.setMedal_image_urls(seatB.getMedal_image_urls());
		}else {
			if(!TextUtils.isEmpty(seatB.getMedal_image_url())) seat.setMedal_image_url(seatB.getMedal_image_url());
		}
		seat.setMsgType(2);
		seatB.setGameResult(level);
		seatB.setMsgType(2);
		AgChannelMsgManager.getInstance().addTopicMsg(seat);
		notifySeatChanged(seat);
	}
	private void showGiftBanner(GiftNotifyB gift) {
		if(contentView.getVisibility()==View.VISIBLE){
			float x=contentView.getTranslationX();
			if(bannerAnimator==null){
				bannerAnimator = ObjectAnimator.ofFloat(contentView, "translationX",x, -500f,x);
			}
		}else{
			float x=contentView.getTranslationX();
			if(bannerAnimator==null){
				bannerAnimator = ObjectAnimator.ofFloat(contentView, "translationX", -500f,x);
			}
		}
		bannerAnimator.setDuration(1800);
		bannerAnimator.start();
		contentView.setVisibility(View.VISIBLE);
		contentView.setOnClickListener(this);

		StringBuffer sb = new StringBuffer();
		final String senderNickname = gift.getSender_nickname();
		final String receiverNickname = gift.getUser_nickname();
		if(!TextUtils.isEmpty(senderNickname)&&!TextUtils.isEmpty(receiverNickname)){
			String nickname =senderNickname;
			if(null!= nickname && nickname.length() >4 ){
				nickname = nickname.substring(0, 4);
				nickname+="..";
			}
			String receiverNickname2 =receiverNickname;
			if(null!= receiverNickname2 && receiverNickname2.length() >4 ){
				receiverNickname2 = receiverNickname2.substring(0, 4);
				receiverNickname2+="..";
			}
			sb.append("<font color='#FFEB38'>" + nickname + "</font>").append("").append("<font color='#FFEB38'>" + receiverNickname2 + "</font>").append(gift.getName());
			titleText.setText(Html.fromHtml(sb.toString()));
			if(gift.getNum()>1){
				giftCount.setVisibility(View.VISIBLE);
				giftCount.setText(""+gift.getNum());
			}else{
				giftCount.setVisibility(View.GONE);
			}
		}
	}




	private void showLiveMessage(String msg) {
		listAdapter.clear();
		List<LiveSeatB> seats=new ArrayList<>();
		LiveSeatB seatB=new LiveSeatB();
		seatB.setLiveMsg(msg);
		seatB.setNickname("");
		seats.add(seatB);
		if(publicChatLocked){
			seats.add(mySeat);
		}
		listAdapter.setData(seats);
	}


	private void addToPendingGifts(GiftNotifyB gift) {
		if (giftQueue != null) {
			giftQueue.add(gift);
		}
	}

	private void showRoomGuide() {
		if(AppInitializer.getInstance().isShown("cp_room_guide"))return;
		int sdk = ScreenUtils.getSdkInt(this);
		if(sdk!=21){
			return;
		}
		long uid = roomController.getUserDetail().getId();
		long micIndex= roomController.getMicIndex();
		long giftQuantity = roomController.getGiftQuantity();
		if(uid!=micIndex&&uid!=giftQuantity){
			return;
		}
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(QrCodeSize.getWidth(), QrCodeSize.getHeight()));
		final PopupWindow popupWindow = new PopupWindow(this);
		imageView.setImageResource(com.app.chatroomwidget.R.drawable.guide_cp_room);
		//设置加载布局
		popupWindow.setContentView(imageView);
		//设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		AppInitializer.getInstance().setShown("cp_room_guide",true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showModifyRoomNameDialog();
			}
		});
	}

	private void addToGiftQueue(GiftNotifyB gift) {
		if (giftQueue2 != null) {
			giftQueue2.add(gift);
		}
	}

	private void  showMusicPopup(Music music){
		if (giftHelper == null) {
			giftHelper = new GiftPopupWindow(getApplicationContext(), backgroundView.getRootView(), music);
			LogUtil.debug("","showMusicPop");
			if(!isFinishing()){
				giftHelper.show();
			}
			giftHelper.setPlaying(AgoraEngineManager.getInstance().isPlaying());
		} else if (!giftHelper.isShowing() && !isFinishing()) {
			giftHelper.show();
		}else{
			giftHelper.setProgress(AgoraEngineManager.getInstance().getProgress());
		}
		if(music!=giftHelper.getMusic()){
			giftHelper.setMusic(music);
			giftHelper.refresh();
		}

	}

	private void initOfficialNotice(){
		mySeat=new LiveSeatB();
		mySeat.setLiveMsg("官方的喇叭公告，请遵守秩序");
		mySeat.setNickname(getString(R.string.app_name));
	}
	private void showNetworkTimeoutDialog() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setMessage("网络长时间未连接，已断开连接")
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AgoraHelper.getInstance().disconnect();
						leaveRoom(false);
					}
				}).setCancelable(false).create();
		if (!isFinishing()) {
			dialog.show();
		}
	}
	private void setMicState3(boolean newValue, boolean sendIfNeeded) {
		if (newValue) {
			micIcon.setImageResource(R.drawable.icon_liveroom_mic_open);
		} else {
			micIcon.setImageResource(R.drawable.icon_liveroom_mic_close);
		}
		isClosed = !newValue;
		if (sendIfNeeded) {
			roomController.lockRoomSeats(newValue);
			active = newValue;
			FRuntimeData.getInstance().getMapMic().put(roomInfo.getId(),newValue);
			FRuntimeData.getInstance().setMicState(newValue);
			roomController.setPkActive(newValue);
			sendMicrophoneStatus(newValue);
		}
		AgoraHelper.getInstance().setMicEnabled(newValue);
	}
	private void updateMusicMenu(boolean visible) {
		MenuActionItemB item = new MenuActionItemB();
		item.action="action_muisc";
		item.menuType=0;
		if(visible){
			menuAdapter.addAction(item);
		}else{
			menuAdapter.removeAction(item);
		}
	}


	private void showOnlineGiftBag(LiveRoomInfoP roomInfo) {
		if(roomInfo.getOnline_gift_bag_time()<0){
			return;
		}
		if(overlayView ==null){
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_novice_gift);
			overlayView = stub.inflate();
		}
		final TextView textView = (TextView) overlayView.findViewById(R.id.txt_novice_gift);
		textView.setVisibility(View.VISIBLE);
		textView.setText(""+ AppUtils.formatTime(roomInfo.getOnline_gift_bag_time()));
		final CountDownTimer countDownTimer = new CountDownTimer(roomInfo.getOnline_gift_bag_time()*1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				textView.setText(""+AppUtils.formatTime((int) (millisUntilFinished / 1000)));
			}

			@Override
			public void onFinish() {
				textView.setText("");
			}
		};
		countDownTimer.start();
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence text = textView.getText();
				if(text.equals("")){
					roomController.fetchRoomInfo();
				}else{
					AppControllerFacade.getAppController2().openUrl("url://m/users/online_gift_bag");

				}
			}
		});

	}
	private void setChatEnabled(boolean newValue) {
		if (newValue) {
			chatIcon.setImageResource(R.drawable.icon_chatroom_chat);
			chatIcon.setOnClickListener(this);
		} else {
			chatIcon.setImageResource(R.drawable.icon_chatroom_chat_false);
			chatIcon.setOnClickListener(null);
		}
	}
	private void updateBottomMargin(int keyboardHeight) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seatGrid.getLayoutParams();
		if (keyboardHeight == 1) {
			params.setMargins(0,ScreenUtils.dpToPx(this,250f),0,0);
		} else {
			params.setMargins(0,ScreenUtils.dpToPx(this,300f),0,0);
		}
		seatGrid.setLayoutParams(params);
		seatGrid.setVisibility(keyboardHeight == 1 ? View.INVISIBLE : View.VISIBLE);
	}
	private void setSpeakerState3(boolean newValue) {
		if (newValue) {
			speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_open);
		} else {
			speakerIcon.setImageResource(R.drawable.icon_liveroom_speaker_close);
		}
		isActive = !newValue;
		roomController.getUserDetail().setSpeaker(newValue);
		AgoraHelper.getInstance().setSpeakerEnabled(newValue);
		FRuntimeData.getInstance().setSpeakerState(newValue);
	}

	private void sendSequenceGameResult(LiveSeatB seat, int level) {
		String[] result = getResources().getStringArray(R.array.sequence_game_result_des);
		String prompt = result[level];
		LiveSeatB seatB = new LiveSeatB();
		seatB.setUser_id(seat.getUser_id());
		seatB.setNickname(seat.getNickname());
		seatB.setLiveMsg(prompt);
		seatB.setCode(seat.getCode());
		if(seat.getMedal_image_urls() !=null && seat.getMedal_image_urls().size() >0){
			seatB.setMedal_image_urls(seat.getMedal_image_urls());
		}else{
			if(!TextUtils.isEmpty(seat.getMedal_image_url())) seatB.setMedal_image_url(seat.getMedal_image_url());
			if(!TextUtils.isEmpty(seat.getMedal_image_url())) seatB.setMedal_image_url(seat.getMedal_image_url());
		}

		seatB.setSegment(seat.getSegment());
		seatB.setMsgType(6);
		if(!TextUtils.isEmpty(seat.getSegment_image_small_url())){
			seatB.setSegment_image_small_url(seat.getSegment_image_small_url());
		}
		AgChannelMsgManager.getInstance().addTopicMsg(seatB);
		notifySeatChanged(seatB);

	}


	private void stopMusicPlayback() {
		if(AgoraEngineManager.getInstance().isPlaying()|| AgoraEngineManager.getInstance().isPaused()){
			if(giftHelper!=null&&giftHelper.isShowing()){
				giftHelper.dismiss();
			}
			AgoraEngineManager.getInstance().stop();
		}
	}

	private void showRoomNotice(RoomNotice listBodyB) {
		if(TextUtils.isEmpty(listBodyB.content)){
			return;
		}
		if(roomNoticeView==null){
			roomNoticeView=new RoomNoticeController(this,floatView,noticeText);
		}
		roomNoticeView.show(listBodyB);

	}

}
