/*
 * Shows a user profile screen, either for another user or, when userId is 0, for the signed-in
 * user's own profile with edit controls. The presenter is asked for the profile on every onResume,
 * and it answers through showUserDetail, showGiftList and showCarGifts, which fill the views and
 * the adapters bound to the shared lists. The follow, friend, blacklist and room callbacks then
 * adjust the bottom action bar and the "more" popup menu. Most taps go through the single onClick
 * switch, which ignores every click until userDetail has loaded. One full-screen popup is reused
 * for gift, medal and level details, and giftActionType records what its action button does.
 */
package com.app.yuewangame;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.GiftStoreActivity;
import com.app.chatRoom.widget.MedalViewBinder;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.user.GifLoader;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.jokes.activity.PersonalFeedsActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.service.AudioPlayManager;
import com.app.util.ScreenUtils;
import com.app.utils.AppUtils;
import com.app.utils.BitmapUtils;
import com.app.utils.BlurTransformation;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.AlbumAdapter;
import com.app.yuewangame.adapter.CarGiftAdapter;
import com.app.yuewangame.adapter.GridAdapter;
import com.app.yuewangame.adapter.MedalAdapter;
import com.app.yuewangame.adapter.OrnamentAdapter;
import com.app.yuewangame.adapter.ReceivedGiftAdapter;
import com.app.yuewangame.adapter.ViewPagerAdapter;
import com.app.yuewangame.mode.AppConstants;
import com.app.yuewangame.model.DetailsView;
import com.app.yuewangame.model.ItemClickListener;
import com.app.yuewangame.presenter.DetailsPresenter;
import com.app.yuewangame.decorationmall.MallActivity;
import com.app.yuewangame.talent.AnchorShowActivity;
import com.app.yuewangame.views.TagCloudView;
import com.app.yuewangame.widget.AppBarListener;
import com.app.yuewangame.widget.ProgressViewTest;
import com.app.yuewangame.widget.recycler.LFRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import core.common.picker.bean.ImageInfo;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 用户详情页
 */

public class DetailsActivity extends YWBaseActivity implements DetailsView,
		View.OnClickListener {

	/**
	 * Request code passed with the image previewer, both from an album grid tap and from an avatar
	 * tap.
	 */
	public static final int PREVIEW_REQUEST_CODE = 101;
	public static final int EDIT_REQUEST_CODE = 1;

	/**
	 * Dialog created on the first showDeleteDialog call and reused after that. It always shows
	 * deleteDialogView, for both the unfollow prompt and the delete-friend prompt.
	 */
	Dialog shareDialog;
	/**
	 * Wraps popupView (the follow, remark, delete-friend, blacklist and report menu). It is
	 * created on the first showMorePopup call and kept for the rest of the activity.
	 */
	PopupWindow  morePopup;
	View popupView;
	LinearLayout defriendLayout, reportLayout, deleteFriendLayout, attentionLayout,
			changeLayout, careLayout;
	private TextView defriendText, attentionText;
	private ImageView popAttentionIcon;
	View deleteDialogView;
	Button cancelButton,confirmButton;
	UserDetailP userDetail;
	UserForm userForm;
	TextView popContentText, popTitleText;
	AppBarLayout appBarLayout;
	TextView titleText;
	AlbumAdapter albumAdapter;
	private ViewPager photoPager;
	private LinearLayout pointsLayout;
	/**
	 * One dot per album page. It is filled only when there is more than one page, and the
	 * page-change listener recolours the dots by index.
	 */
	private ImageView[] pageIndicators;
	/**
	 * Number of album pages, computed in initPhotoPager as the album count divided by
	 * photosPerPage, rounded up.
	 */
	private int photoPageCount  ;//页数
	TextView nicknameText, idText, sexText;
	private ImageView sexIcon;
	private LinearLayout sexLayout;
	TextView heightText, cityText, signatureText, fansNumText;
	private TextView levelText;
	private LinearLayout heightLayout, cityLayout;
	private ImageView gradeImage;
	CircleImageView avatarView; // 用户头像
	DetailsPresenter presenter;
	LinearLayout friendsLayout, callLayout, messageLayout;
	LinearLayout homeLayout, followLayout; // 主页 关注
	ImageView backIcon, moreIcon, followIcon;
	TextView referralText, followStateText;
	/**
	 * Id of the profile being shown. onCreateContent resets it to 0 when it matches the signed-in
	 * user, so every userId == 0 check in this class means "own profile".
	 */
	int userId;
	private int roomSource;
	public ImageView gradesIcon;
	public TextView unionText;
	public ImageView registerIcon;
	public TextView upgradeText;
	private LinearLayout levelLayout;
	ProgressViewTest progressBar;
	public View contributionView;
	private TextView contributionText;
	LFRecyclerView recyclerView;
	ReceivedGiftAdapter listAdapter;
	GiftInfoP giftInfo;
	List<GiftB> giftList;
	private GiftB selectedGift;
	private TextView giftNumText;
	private List<UserCarGift> carGiftList;
	private List<OrnamentInfoB> ornamentList;
	private List<MedalsInfoB> medalList;
	public LinearLayout seatLayout;
	public Button vehicleButton;
	public NoScrollGridView seatGrid;
	public TextView autoContentText;
	CarGiftAdapter carAdapter;
	private ImageView editIcon;
	private LinearLayout friendListLayout;
	public LinearLayout referralLayout;
	private TextView noteText;
	private TextView levelBeatText;
	private LinearLayout levelBeatLayout;
	private ClipboardManager clipboardManager;
	private LinearLayout notesLayout;
	private LinearLayout medalContainer;
	private LinearLayout sayHelloLayout;
	private ImageView bgImage;
	private Toolbar toolbar;
	private GifImageView ornamentView;
	private View  recBottomView;
	private TextView followText;
	private TextView loadMoreText; // 加载更多
	private LottieAnimationView loadingView;
	private RelativeLayout peduncleLayout;
	private View peduncleView;
	private TextView peduncleCountText;
	private GridAdapter gridAdapter;
	private PopupWindow bigImgPopup;
	private TextView bigGradeText;
	private ImageView bigGradeImage;
	private TextView gradeNameText;
	private TextView gradeMoreText;
	private LinearLayout bigGiftLayout;
	private List<View> pageViews;
	private  TextView giftNameText;
	private LinearLayout photoLayout;
	private  TextView giftMoneyText;
	/**
	 * Page size for the album pager. With 9 per page, 20 photos give ceil(20 / 9) = 3 pages.
	 */
	private int photosPerPage = 9;//一页显示的图片数量
	private ImageView popCloseView;
	private TextView shareText;
	private LinearLayout shareLayout;
	private LinearLayout titleLayout;
	private TextView expireDayText;
	private TextView describeText;
	private ImageView qrCodeView;
	private RelativeLayout bigGradeLayout, bigImgShareLayout;
	private TextView soundsText;
	private TextView feedCountText;
	private LinearLayout decorateLayout;
	private TextView decorateContentText;
	private Button decorateButton;
	private NoScrollGridView decorateGrid;
	private OrnamentAdapter decorateAdapter;
	private LinearLayout medalLayout;
	private TextView medalNumText;
	private NoScrollGridView  medalGrid;
	private MedalAdapter medalAdapter;
	/**
	 * Decides what the big popup's action text does when tapped. 0 opens the level introduction
	 * page, 1 sends selectedGift to this user, and 2 (an expired gift) only closes the popup.
	 */
	private int giftActionType=0;
	private LinearLayout giftTopLayout, decorateTopLayout, seatTopLayout;
	private LinearLayout seatAllLayout, decorateAllLayout, receiverGiftLayout;
	private TextView giftTabText, decorateTabText, seatTabText;
	private TextView decorateNumText;
	private TextView seatNumText;
	/**
	 * Shared loader for gift, medal, grade, badge and QR images. The avatar uses its own loader
	 * with a round default instead.
	 */
	private ImageLoader imageLoader=new ImageLoader(0);
	private Handler handler = new Handler();
	private View personalVoiceView;
	private View voicePlayView, voiceNormalView;
	/**
	 * Tracks whether the personal voice clip is playing, so the voice row works as a play/stop
	 * toggle.
	 */
	private boolean isVoicePlaying;
	private AudioPlayManager audioPlayManager;
	private AudioPlayManager.AudioLinstener voiceListener;
	private boolean mediaState = false;
	private Bitmap shareBitmap = null;
	private View addTagView;
	private TagCloudView tagCloudView;
	/**
	 * Mirrors the state last applied by setFollowState. The follow button reads it to choose
	 * between following and asking to unfollow.
	 */
	boolean isFollowed = false;
	/**
	 * Mirrors the state last applied by setBlacklisted. The blacklist menu row reads it to choose
	 * between removing and adding the block.
	 */
	boolean isBlacked = false;
	boolean isRefreshing = false;
	/**
	 * Set by showDeleteDialog and read by the confirm button. true (the type 0 prompt) makes the
	 * confirm button call unfollow; false (the type 1 prompt) makes it call deleteFriend.
	 */
	boolean isDeleteFriendMode =false;

	/**
	 * 是否已绑定手机号码并完成实名认证
	 */
	private boolean checkIdCardAuth () {
		// Returns true only when a current user detail exists, its mobile is non-empty, and
		// id_card_auth equals 1. A missing user counts as not verified.
		UserDetailP user = AppControllerFacade.getFormController().getCurrentUserDetail();
		if (user == null) {
			return false;
		}
		if (TextUtils.isEmpty(user.getMobile()) || user.getId_card_auth() != 1) {
			return false;
		}
		return true;
	}

	/**
	 * 停止播放个人语音
	 */
	private void stopVoicePlay () {
		// Puts the idle voice view back and stops the shared player. It is reached from the
		// player's error and completion callbacks, from the voice toggle and from onPause, so the
		// voice views must already be looked up by initView.
		voiceNormalView.setVisibility(View.VISIBLE);
		voicePlayView.setVisibility(View.GONE);
		isVoicePlaying = false;
		audioPlayManager.stop();
	}

	private void setClickListeners() {
		// On another user's profile the adapter's card 0 is a send-gift entry, so received gifts
		// start at card 1. On the signed-in user's own profile, card 0 is already the first gift.
		listAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View convertView, int cardPosition) {
				// The send-gift entry logs an analytics event and opens the gift store with the
				// screen's own userForm. Nickname and source are filled in only when the loaded
				// detail has a nickname.
				if(cardPosition == 0 && userId != 0){
					//在他人页面点击了送礼按钮
					//umeng
					Map<String, String> map = new HashMap<String, String>();
					map.put("src", "个人主页");
					UserDetailP user = userDetail;
					if(user !=null && !TextUtils.isEmpty(user.getNickname())){
						userForm.nickName = user.getNickname();
						userForm.src = "profile";
					}
					MobclickAgent.onEvent(getActivity(), "10012",  map);
					goTo(GiftStoreActivity.class, userForm);
					return;
				}
				// The popup is shared with the medal and level views, so each view-related setting
				// is written explicitly here rather than relying on the last use.
				titleLayout.setVisibility(View.VISIBLE);
				bigGradeText.setText("礼物详情");
				bigGiftLayout.setVisibility(View.VISIBLE);
				gradeNameText.setVisibility(View.GONE);
				gradeNameText.setText("");
				expireDayText.setVisibility(View.GONE);
				describeText.setVisibility(View.GONE);
				popCloseView.setVisibility(View.VISIBLE);
				shareText.setVisibility(View.GONE);
				if(userId != 0){
					// Shifts past the send-gift card. For example, card 3 on someone else's
					// profile shows presenter.getGifts().get(2).
					cardPosition--;
					gradeMoreText.setVisibility(View.VISIBLE);
					// An expired gift gets action type 2, so the action text only closes the
					// popup. Any other gift gets type 1, which sends that gift when tapped.
					if(presenter.getGifts().size() > cardPosition && presenter.getGifts().get(cardPosition).isIs_expired()){
						gradeMoreText.setText("绝版礼物");
						giftActionType=2;
					}else{
						gradeMoreText.setText("给Ta送礼物");
						giftActionType=1;
					}
				}else{
					gradeMoreText.setVisibility(View.GONE);
				}
				// selectedGift changes only when the index is inside the gift list. Otherwise it
				// keeps the previous gift, which showGiftPay and the send action later read.
				if(presenter.getGifts().size() > cardPosition){
					selectedGift = presenter.getGifts().get(cardPosition);
				}
				if (!TextUtils.isEmpty(presenter.getGifts().get(cardPosition).getPay_type())) {
					// A pay type of "gold" gets the coin icon; any other non-empty pay type gets
					// the diamond icon.
					if(presenter.getGifts().get(cardPosition).getPay_type().equals("gold")){
						Drawable drawablegold = getResources().getDrawable(
								R.drawable.icon_gift_coins);
						giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(
								drawablegold, null, null, null);
					}else{
						Drawable drawablegold = getResources().getDrawable(
								R.drawable.icon_gift_diamond);
						giftMoneyText.setCompoundDrawablesWithIntrinsicBounds(
								drawablegold, null, null, null);
					}
					// An amount of 0 shows a fixed placeholder label instead of the number.
					if(presenter.getGifts().get(cardPosition).getAmount()==0){
						giftMoneyText.setText("天价");
					}else{
						giftMoneyText.setText(""+presenter.getGifts().get(cardPosition).getAmount());
					}
				}
				if (!TextUtils.isEmpty(presenter.getGifts().get(cardPosition).getName())) {
					giftNameText.setText(presenter.getGifts().get(cardPosition).getName());
				}
				if (!TextUtils.isEmpty(presenter.getGifts().get(cardPosition).getImage_big_url())) {
					bigGradeImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(presenter.getGifts().get(cardPosition).getImage_big_url(),
							bigGradeImage);
				} else {
					bigGradeImage.setVisibility(View.GONE);
				}

				// The popup is full-screen and centred, so the tapped card only serves as the
				// anchor window token.
				bigImgPopup.showAtLocation(convertView, Gravity.CENTER, 0,
						0);
			}
		});
		vehicleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the mall with clic_mall 2, the value used on every vehicle path in this
				// class. It carries this profile's avatar, frame and nickname, and does nothing
				// until the detail has loaded.
				if(userDetail != null){
					UserForm  userForm = new UserForm();
					userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
					userForm.avatar_url = userDetail.getAvatar_url();
					userForm.user_id = userId;
					userForm.nickName = userDetail.getNickname();
					userForm.clic_mall = 2;
					goTo(MallActivity.class,userForm);
				}
			}
		});
		decorateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the vehicle button but with clic_mall 1, the value used on every
				// decoration path. This listener is attached directly, so the userDetail check at
				// the top of onClick does not run here.
				UserForm  userForm = new UserForm();
				userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
				userForm.avatar_url = userDetail.getAvatar_url();
				userForm.user_id = userId;
				userForm.nickName = userDetail.getNickname();
				userForm.clic_mall = 1;
				goTo(MallActivity.class,userForm);
			}
		});
		seatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On another user's grid only cell 0 opens the mall, tagged with the profile
				// source. On the own profile only the extra cell after the owned cars does, so
				// with 3 cars a tap on position 3 opens the mall and positions 0 to 2 do nothing.
				if(userId!=0){
					if(position == 0){
						UserForm  userForm = new UserForm();
						if (userDetail != null) {
							userForm.user_id = userId;
							userForm.nickName = userDetail.getNickname();
							userForm.avatar_url = userDetail.getAvatar_url();
							userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
						}
						userForm.clic_mall = 2;
						userForm.gift_src = "profile";
						goTo(MallActivity.class,userForm);
					}
				}else{
					if(position == carGiftList.size()){
						UserForm  userForm = new UserForm();
						userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
						userForm.avatar_url = userDetail.getAvatar_url();
						userForm.user_id = userId;
						userForm.nickName = userDetail.getNickname();
						userForm.clic_mall = 2;
						goTo(MallActivity.class,userForm);
					}
				}
			}
		});
		decorateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same cell rules as the seat grid, but for decorations: cell 0 on another user's
				// profile, and the cell at ornamentList.size() on the own profile. Both open the
				// mall with clic_mall 1.
				if(userId!=0){
					if(position == 0){
						UserForm  userForm = new UserForm();
						if (userDetail != null) {
							userForm.user_id = userId;
							userForm.nickName = userDetail.getNickname();
							userForm.avatar_url = userDetail.getAvatar_url();
							userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
						}
						userForm.clic_mall = 1;
						userForm.gift_src = "profile";
						goTo(MallActivity.class,userForm);
					}
				}else{
					if(position == ornamentList.size()){
						UserForm  userForm = new UserForm();
						userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
						userForm.avatar_url = userDetail.getAvatar_url();
						userForm.user_id = userId;
						userForm.nickName = userDetail.getNickname();
						userForm.clic_mall = 1;
						goTo(MallActivity.class,userForm);
					}
				}
			}
		});
		medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击勋章
				giftActionType=0;
				titleLayout.setVisibility(View.GONE);
				expireDayText.setVisibility(View.VISIBLE);
				describeText.setVisibility(View.VISIBLE);
				shareText.setVisibility(View.VISIBLE);
				popCloseView.setVisibility(View.GONE);
				bigGradeText.setText("");
				bigGiftLayout.setVisibility(View.GONE);
				gradeNameText.setVisibility(View.VISIBLE);

				// The position is taken as an index into userDetail's medal list. The title is the
				// name, then four spaces, then the segment text, and it is blank if both are
				// empty.
				StringBuffer gradeNameStr = new StringBuffer();
				if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getName()))
					gradeNameStr.append(userDetail.getUser_medals().get(position).getName());
				if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getSegment_text()))
					gradeNameStr.append("    " +userDetail.getUser_medals().get(position).getSegment_text());
				if (!TextUtils.isEmpty(gradeNameStr.toString()))
					gradeNameText.setText(gradeNameStr.toString());
				else
					gradeNameText.setText("");
				if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getRemark())) {
					describeText.setText(userDetail.getUser_medals().get(position).getRemark());
				}else{
					describeText.setText("");
				}
				gradeMoreText.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(userDetail.getUser_medals().get(position).getBig_image_url())) {
					bigGradeImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(userDetail.getUser_medals().get(position).getBig_image_url(), bigGradeImage, com.app.hx.R.drawable.icon_hotroom_defalut);
				} else {
					bigGradeImage.setVisibility(View.GONE);
				}
				// An expire_day of -1 leaves the expiry text as it was from the last use, 0 shows
				// the permanent label, and any other value shows it as a number of remaining days.
				if(userDetail.getUser_medals().get(position).getExpire_day() != -1){
					if(userDetail.getUser_medals().get(position).getExpire_day() == 0){
						expireDayText.setText("永久点亮");
					}else{
						expireDayText.setText("剩余有效时间："+userDetail.getUser_medals().get(position).getExpire_day()+"天");
					}
				}
				bigImgPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
	}

	private void bindClickListeners() {
		// Stored for the ID copy in onClick, which skips the copy if this is null.
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		// All of these route into onClick. Several views live inside popupView and
		// deleteDialogView, so those must be inflated first, which is why initView runs before
		// this.
		popupView.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		editIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		referralText.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		sayHelloLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		defriendLayout.setOnClickListener(this);
		deleteFriendLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		idText.setOnClickListener(this);
		 peduncleLayout.setOnClickListener(this);
		 avatarView.setOnClickListener(this);
		 personalVoiceView.setOnClickListener(this);
		 gradesIcon.setOnClickListener(this);
		 gradeImage.setOnClickListener(this);
		 loadMoreText.setOnClickListener(this);
		 followText.setOnClickListener(this);
		 careLayout.setOnClickListener(this);
		 changeLayout.setOnClickListener(this);
		 seatTopLayout.setOnClickListener(this);
		 giftTopLayout.setOnClickListener(this);
		 decorateTopLayout.setOnClickListener(this);
		// The referral row is clickable only on the own profile, yet no onClick case handles its
		// id, so a tap there hits the default branch.
		if(userId == 0){
			referralLayout.setOnClickListener(this);
		}
		 contributionText.setOnClickListener(this);
		 // Must run after initView, because it uses listAdapter and the grids. Its handlers read
		 // the big-popup views only when tapped, and by then initBigImagePopup has run.
		 setClickListeners();
		 addTagView.setOnClickListener(this);
	}
	/**
	 * 初始化相册分页
	 */
	private void initPhotoPager(){
		//总页数=总数/每页数量，并取整
		photoPageCount= (int) Math.ceil(userDetail.getAlbums().size() * 1.0 / photosPerPage);
		pageViews = new ArrayList<>();
		final ArrayList<ImageInfo> imageItems = new ArrayList<>();
		for (int i = 0; i < photoPageCount; i++) {
			NoScrollGridView  gridView= (NoScrollGridView) View.inflate(this,
					R.layout.item_edit_gridview, null);
			// Each page gets its own adapter over the full album list plus its page index and page
			// size. The albumAdapter field ends up holding the last page's adapter.
			albumAdapter = new AlbumAdapter(this, userDetail.getAlbums() , i, photosPerPage);
			gridView.setAdapter(albumAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped cell's item id, as reported by that page's adapter, is passed to
					// the previewer as the start position within the full photo list built below.
					int index = (int) gridView.getItemIdAtPosition(position);
					// The list is rebuilt from the current albums on every tap and shared by all
					// pages, so the previewer always gets every photo in album order.
					imageItems.clear();
					for (int i = 0; i < userDetail.getAlbums().size(); i++) {
						ImageInfo item = new ImageInfo(userDetail.getAlbums().get(i).getImage_url());
						imageItems.add(item);
					}
					Intent previewIntent = new Intent(DetailsActivity.this, ImagePreviewYLActivity.class);
					previewIntent.putExtra("extra_image_items", imageItems);
					previewIntent.putExtra("selected_image_position", index);
					startActivityForResult(previewIntent, PREVIEW_REQUEST_CODE);
				}
			});
			pageViews.add(gridView);
		}
		//设置适配器
		ViewPagerAdapter adaper = new ViewPagerAdapter(pageViews);
		photoPager.setAdapter(adaper);
		// This runs on every showUserDetail, which happens on every resume, so the old dots are
		// removed first to avoid piling them up.
		pointsLayout.removeAllViews();
		//设置页码数
		if ( photoPageCount > 1) {
			pageIndicators = new ImageView[photoPageCount];
			for (int i = 0; i < photoPageCount; i++) {
				pageIndicators[i] = new ImageView(this);
				if (i == 0) {
					pageIndicators[i]
							.setImageResource(R.drawable.shape_details_photos_sel);
				} else {
					pageIndicators[i]
							.setImageResource(R.drawable.shape_details_photos);
				}
				pageIndicators[i].setPadding(8, 8, 8, 8);
				pointsLayout.addView(pageIndicators[i]);
			}
		}
		photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Highlights only the dot for the selected page and resets all the others.
				for (int j = 0; j < photoPageCount; j++) {
					if (j == arg0) {
						pageIndicators[j]
								.setImageResource(R.drawable.shape_details_photos_sel);
					} else {
						pageIndicators[j]
								.setImageResource(R.drawable.shape_details_photos);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 是否已绑定手机号码
	 *
	 * @return 1为已绑定，0为未绑定
	 */
	private int getMobileBindStatus() {
		// Returns 1 when the current user has a non-empty mobile, and 0 when there is no mobile or
		// no current user at all.
		UserDetailP user = AppControllerFacade.getFormController().getCurrentUserDetail();
		if (user == null) {
			return 0;
		}

		if (!TextUtils.isEmpty(user.getMobile())) {
			return 1;
		}
		return 0;
	}



	/**
	 * 打开加密房的密码输入框
	 */
	private void showRoomPasswordDialog () {
		// Asks for a room password; only customListener acts on the answer. A null answer shows a
		// toast, and otherwise joinRoom runs with the profile owner's id and the entered text as
		// the password.
		DialogHelper.getInstance().showPasswordDialog(DetailsActivity.this, "房间已上锁",
				"密码",
				"请输入密码",
				0, "取消", "进入房间", new DialogHelper.DialogListener() {
					@Override
					public void sureListener() {

					}

					@Override
					public void cancleListener() {

					}

					@Override
					public void customListener(Object valueBack) {
						if (valueBack != null) {
							UserForm userForm = new UserForm();
							userForm.user_id = userDetail.getId();
							userForm.passWord = (String) valueBack;
							joinRoom(userForm);
						} else {
							showToast("亲，密码不能为空哟!");
						}
					}
				});
	}

	/**
	 * 实名认证提示框
	 * （绑定手机号码）
	 */
	private void showRealNameDialog () {
		DialogHelper.getInstance().showTipDialog(DetailsActivity.this, "温馨提示",
				"需先实名认证并绑定手机号才可发布有梗动态，是否前往完善信息",
				"取消", "确定", new DialogHelper.DialogListener() {
					@Override
					public void sureListener() {
						// With a bound phone, the user is sent to the ID-verification page.
						// Without one, the user is first sent to phone binding, tagged with a
						// click source.
						if (getMobileBindStatus() == 1) {
							//前往实名认证页面
							ControllerLocator.getAppController().getFunctionRouter()
									.openUrl("/api/id_card_auths");
						} else {
							//前往绑定手机号码页面
							UserForm userForm = new UserForm();
							userForm.click_from = "jocks";
							AppControllerFacade.getJsBridgeController().bindPhone(userForm);
						}
					}

					@Override
					public void cancleListener() {
					}

					@Override
					public void customListener(Object valueBack) {

					}
				});
	}

	/**
	 * 播放个人语音
	 */
	private void startVoicePlay () {
		// The mirror of stopVoicePlay. It swaps to the playing view, sets the flag and plays this
		// profile's voice URL on the shared manager.
		voiceNormalView.setVisibility(View.GONE);
		voicePlayView.setVisibility(View.VISIBLE);
		isVoicePlaying = true;
		audioPlayManager.play(userDetail.getVoice_file_url());

	}
	private void initView() {
		// The listener is kept in voiceListener so onDestroy can unregister that exact instance
		// from the shared manager. Both an error and a normal end reset the UI through
		// stopVoicePlay.
		audioPlayManager = AudioPlayManager.instance(this);
		audioPlayManager.regLinstener(voiceListener = new AudioPlayManager.AudioLinstener() {

			@Override
			public void onStartPlay(String url) {

			}

			@Override
			public void onError(int what) {
				showToast("播放错误");
				stopVoicePlay();
			}

			@Override
			public void onCompletion() {
				stopVoicePlay();
			}
		});
		friendsLayout = (LinearLayout) findViewById(R.id.layout_frids);
		followLayout = (LinearLayout) findViewById(R.id.layout_attentiod);
		callLayout = (LinearLayout) findViewById(R.id.layout_call);
		referralLayout = (LinearLayout) findViewById(R.id.ll_details_referral);
		friendListLayout = (LinearLayout) findViewById(R.id.layout_haoyouliebiao);
		referralText = (TextView) findViewById(R.id.txt_details_referral);
		homeLayout = (LinearLayout) findViewById(R.id.layout_home);
		messageLayout = (LinearLayout) findViewById(R.id.layout_message);
		followIcon = (ImageView) findViewById(R.id.img_details_isattention);
		followStateText = (TextView) findViewById(R.id.txt_details_isattention);
		sexText = (TextView) findViewById(R.id.txt_details_sex);
		sexIcon = (ImageView) findViewById(R.id.iv_details_sex);
		heightText = (TextView) findViewById(R.id.txt_details_height);
		idText = (TextView) findViewById(R.id.txt_details_id);
		peduncleView = findViewById(R.id.ll_details_peduncle);
		cityText = (TextView) findViewById(R.id.txt_details_city);
		avatarView = (CircleImageView) findViewById(R.id.img_details_photo);
		signatureText = (TextView) findViewById(R.id.txt_details_signature);
		titleText = (TextView) findViewById(R.id.txt_details_title);
		moreIcon = (ImageView) findViewById(R.id.img_details_gengduo);
		backIcon = (ImageView) findViewById(R.id.img_details_finish);
		bgImage= (ImageView) findViewById(R.id.iv_detail_bg);
		peduncleCountText= (TextView) findViewById(R.id.txt_peduncle_count);
		loadMoreText= (TextView) findViewById(R.id.tv_loadmore);
		loadingView = (LottieAnimationView) findViewById(R.id.lfrecyclerview_animation_view);
		recBottomView =   findViewById(R.id.view_rec_bottom);
		levelLayout= (LinearLayout) findViewById(R.id.ll_details_level);
		medalContainer= (LinearLayout) findViewById(R.id.ll_user_medal);
		soundsText= (TextView) findViewById(R.id.txt_details_sounds);
		levelBeatLayout =  (LinearLayout) findViewById(R.id.ll_level_beat);
		levelBeatText = (TextView) findViewById(R.id.txt_level_beat);
		followText= (TextView) findViewById(R.id.txt_details_follow);
		medalLayout = (LinearLayout) findViewById(R.id.ll_medal);
		medalNumText= (TextView) findViewById(R.id.txt_medal_num);
		medalGrid = (NoScrollGridView) findViewById(R.id.grid_details_medal);
		decorateAllLayout = (LinearLayout)  findViewById(R.id.ll_details_decorate_all);
		seatAllLayout = (LinearLayout)  findViewById(R.id.ll_details_seat_all);
		receiverGiftLayout = (LinearLayout)  findViewById(R.id.ll_details_receiver_gift);
		giftTopLayout = (LinearLayout) findViewById(R.id.ll_details_gift_top);
		giftTabText = (TextView) findViewById(R.id.txt_gift);
		decorateTabText = (TextView) findViewById(R.id.txt_decorate);
		seatTabText = (TextView) findViewById(R.id.txt_seat);
		decorateTopLayout = (LinearLayout) findViewById(R.id.ll_details_decorate_top);
		decorateNumText = (TextView) findViewById(R.id.txt_decorate_num);
		seatNumText = (TextView) findViewById(R.id.txt_seat_num);
		sayHelloLayout = (LinearLayout) findViewById(R.id.layout_say_hello);
		seatTopLayout = (LinearLayout) findViewById(R.id.ll_details_seat_top);
		gradeImage = (ImageView) findViewById(R.id.img_details_grade);
		gradesIcon = (ImageView) findViewById(R.id.img_details_grades);
		photoLayout = (LinearLayout) findViewById(R.id.ll_details_photo);
		// Inflated once. Its rows form the "more" menu that setFriendState, setFollowState and
		// setBlacklisted update, and morePopup shows it.
		popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_detilst_ohter_follow, null, false);
		defriendLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_defriend);
		reportLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_report);
		deleteFriendLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_delete_frids);
		attentionLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_attention);
		changeLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_change);
		careLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_care);
		popAttentionIcon = (ImageView) popupView.findViewById(R.id.iv_details_pop_attention);
		attentionText = (TextView) popupView.findViewById(R.id.txt_details_pop_attention);
		defriendText = (TextView) popupView.findViewById(R.id.txt_details_pop_defriend);
		fansNumText = (TextView) findViewById(R.id.txt_details_fans);
		unionText = (TextView) findViewById(R.id.txt_details_jiazu);
		pointsLayout = (LinearLayout) findViewById(R.id.points);
		photoPager = (ViewPager) findViewById(R.id.vp_details);
		registerIcon= (ImageView) findViewById(R.id.txt_details_zhuce);
		editIcon= (ImageView) findViewById(R.id.img_details_edit);
		progressBar = (ProgressViewTest) findViewById(R.id.progress_bar_details);
		contributionView = findViewById(R.id.rl_details_contribution);
		contributionText = (TextView) findViewById(R.id.txt_details_contribution);
		ornamentView= (GifImageView) findViewById(R.id.img_details_ornament);
		nicknameText = (TextView) findViewById(R.id.txt_details_nickname);
		noteText = (TextView) findViewById(R.id.txt_name_notes);
		toolbar = (Toolbar) findViewById(R.id.details_toolbar);
		upgradeText = (TextView) findViewById(R.id.txt_details_shengji);
		levelText = (TextView) findViewById(R.id.txt_details_level);
		notesLayout= (LinearLayout) findViewById(R.id.ll_name_notes);
		sexLayout = (LinearLayout) findViewById(R.id.ll_details_sex);
		heightLayout= (LinearLayout) findViewById(R.id.ll_details_hight);
		cityLayout= (LinearLayout) findViewById(R.id.ll_details_city);
		personalVoiceView=   findViewById(R.id.ll_personal_voice);
		feedCountText= (TextView) findViewById(R.id.iv_peduncle_size);
		peduncleLayout= (RelativeLayout) findViewById(R.id.rl_peduncle);
		appBarLayout = (AppBarLayout) findViewById(R.id.details_appbarlayout);
		titleText.setVisibility(View.GONE);
		// When the bar is fully collapsed, the toolbar turns white with dark icons and shows the
		// title. In any other non-expanded state it goes transparent with light icons. The
		// expanded state changes nothing.
		appBarLayout.addOnOffsetChangedListener(new AppBarListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout1, State state) {
				if (state != State.EXPANDED) {
					if(state == State.COLLAPSED){
						titleText.setVisibility(View.VISIBLE);
						toolbar.setBackgroundColor(Color.WHITE);
						backIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_black));
						editIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_edit_black));
						moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo_black));
					}else{
						titleText.setVisibility(View.GONE);
						toolbar.setBackgroundColor(Color.parseColor("#00000000"));
						backIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
						editIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_edit));
						moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo));
					}
				}
			}
		});
		// Inflated once and reused as the content of shareDialog. showDeleteDialog rewrites its
		// title and body for the unfollow or delete-friend prompt.
		deleteDialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
		cancelButton = (Button) deleteDialogView.findViewById(R.id.btn_pop_cancel);
		confirmButton = (Button) deleteDialogView.findViewById(R.id.btn_pop_define);
		popTitleText = (TextView) deleteDialogView.findViewById(com.app.hx.R.id.txt_top_title);
		popContentText = (TextView) deleteDialogView.findViewById(R.id.txt_center_content);
		View view=findViewById(R.id.view_details);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// These lists are created before the adapters that receive them. Later clear/addAll calls
		// plus notifyDataSetChanged on the same instances update the grids without creating new
		// adapters.
		giftInfo = new GiftInfoP();
		giftList = new ArrayList<GiftB>();
		carGiftList = new ArrayList<UserCarGift>();
		ornamentList = new ArrayList<OrnamentInfoB>();
		medalList = new ArrayList<MedalsInfoB>();
		selectedGift = new GiftB();
		recyclerView = (LFRecyclerView) findViewById(R.id.details_recyclerview);
		seatLayout= (LinearLayout) findViewById(R.id.ll_details_seat);
		vehicleButton = (Button) findViewById(R.id.btn_details_vehicle);
		seatGrid= (NoScrollGridView) findViewById(R.id.grid_details_seat);
		giftNumText= (TextView) findViewById(R.id.txt_gift_num);
		autoContentText= (TextView) findViewById(R.id.txt_auto_content);
		decorateLayout= (LinearLayout) findViewById(R.id.ll_details_decorate);
		decorateContentText= (TextView) findViewById(R.id.txt_decorate_content);
		decorateButton= (Button) findViewById(R.id.btn_details_decorate);
		decorateGrid= (NoScrollGridView) findViewById(R.id.grid_details_decorate);
		// userId is already settled by onCreateContent at this point, so the adapters see 0 for
		// the own profile.
		decorateAdapter = new OrnamentAdapter(getActivity(), userId, ornamentList);
		decorateGrid.setAdapter(decorateAdapter);
		medalAdapter = new MedalAdapter(this, medalList);
		medalGrid.setAdapter(medalAdapter);
		// The gift list is a 4-column grid. Nested scrolling and focus are turned off so it
		// scrolls with the outer page and does not grab focus.
		LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setFocusable(false);
		recyclerView.setFocusableInTouchMode(false);
		recyclerView.setNestedScrollingEnabled(false);
		// presenter must already be set here, and getPresenter is the only place in this class
		// that assigns it.
		listAdapter = new ReceivedGiftAdapter(giftList, this, userId, presenter);
		recyclerView.setAdapter(listAdapter);
		carAdapter = new CarGiftAdapter(getActivity(), userId, carGiftList);
		seatGrid.setAdapter(carAdapter);
		addTagView =  findViewById(R.id.txt_addtag);
		tagCloudView= (TagCloudView) findViewById(R.id.tag_cloud_view);
		// Own profile: shows the edit icon, the level progress and the contribution-board label,
		// and hides the "more" menu and the friend list. Another user's profile gets the opposite,
		// plus the room label and a hidden add-tag button.
		if(userId == 0){
			editIcon.setVisibility(View.VISIBLE);
			moreIcon.setVisibility(View.GONE);
			contributionView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			upgradeText.setVisibility(View.VISIBLE);
			friendListLayout.setVisibility(View.GONE);
			levelBeatLayout.setVisibility(View.VISIBLE);
			contributionText.setText("贡献榜");
		}else{
			friendListLayout.setVisibility(View.VISIBLE);
			upgradeText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			editIcon.setVisibility(View.GONE);
			levelBeatLayout.setVisibility(View.GONE);
			moreIcon.setVisibility(View.VISIBLE);
			contributionView.setVisibility(View.VISIBLE);
			contributionText.setText("踩房间");
			addTagView.setVisibility(View.GONE);
		}
		// Looked up last but still inside initView, so stopVoicePlay from onPause always finds
		// them.
		voicePlayView =  findViewById(R.id.ll_personal_voice_play);
		voiceNormalView=findViewById(R.id.ll_personal_voice_normal);
	}

	@Override
	public void sendGiftSuccess(GiftBackP giftBack) {
		// Asks the presenter for this profile's gift list again after a gift is sent.
		showToast("赠送成功！");
		presenter.loadGifts(userId);
	}

	/**
	 * 打开房间返回的数据
	 *
	 * @param room_id
	 */
	@Override
	public void openRoom(int room_id) {
		// Returns early when the screen has no UserForm, so only forms passed in at launch are
		// used.
		UserForm userForm = getUserForm();
		if (userForm == null) {
			return;
		}
		//房间号为0，用户不在房间
		if (room_id == 0) {
			showToast("用户不在房间");
		} else if (FRuntimeData.getInstance()
				.getCurrentRoomId() == room_id) {
			//当前所在房间即为该房间
			if (userForm.room_src == 1) {
				finish();
			} else {
				userForm.room_id = room_id;
				userForm.user_id = userDetail.getId();
				userForm.click_from = "user_profile";
				goTo(HomeActivity.class, userForm);
			}
		} else {
			//进入该房间
			userForm.room_id = 0;
			userForm.user_id = userDetail.getId();
			userForm.click_from = "user_profile";
			joinRoom(userForm);
		}
	}

	@Override
	public void openChat(MessageChatForm chatForm) {
		goTo(ChatActivity.class, chatForm);
	}

	/**
	 * 关注
	 */
	@Override
	public void followSuccess() {
		// The fan count is shown as the loaded followed_num plus one. For example, 5 loaded fans
		// show 6 after following.
		setFollowState(true);
		fansNumText.setText((userDetail.getFollowed_num() + 1) + "");
	}

	/**
	 * 好友状态
	 */
	@Override
	public void showFriendState(boolean state) {
		setFriendState(state);
	}

	/**
	 * 弹出礼物支付对话框
	 */
	@Override
	public void showGiftPay(GiftBackP giftBack) {
		// The pay dialog uses selectedGift's pay type, which is set by the last gift card tapped.
		DialogHelper.getInstance().showPayDialog(DetailsActivity.this, selectedGift.getPay_type(), giftBack.getPay_url());
	}

	/**
	 * 点击事件
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {

		//加载数据未完成时，点击无效
		if (AppUtils.isNull(userDetail)){
			return;
		}

		switch (view.getId()) {

			case R.id.img_pop_grade_close:
				bigImgPopup.dismiss();
				break;
			//qq分享按钮
			case R.id.tv_qq:
				shareImage(SHARE_MEDIA.QQ);
				break;

			//微信好友分享按钮
			case R.id.tv_wechat:
				shareImage(SHARE_MEDIA.WEIXIN);
				break;

			//微信朋友圈分享按钮
			case R.id.tv_wxcirle:
				shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;

			//qq空间分享按钮
			case R.id.tv_qzone:
				shareImage(SHARE_MEDIA.QZONE);
				break;

			//新浪分享按钮
			case R.id.tv_sina:
				shareImage(SHARE_MEDIA.SINA);
				break;
			case R.id.viewpop:
				dismissPopup();
				break;
			// Shows the QR code and the row of platform buttons inside the big popup before
			// sharing.
			case R.id.txt_pop_grade_share:
				qrCodeView.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.VISIBLE);
				break;
			// Tapping the popup backdrop hides the share row and the QR code as well, so the next
			// opening starts without them.
			case R.id.rl_big_img_pop:
				bigImgPopup.dismiss();
				shareLayout.setVisibility(View.GONE);
				qrCodeView.setVisibility(View.GONE);
				break;

			//关注按钮
			case R.id.layout_attentiod:
				// When already followed, the unfollow confirmation (type 0) opens instead of a
				// direct unfollow.
				if (isFollowed) {
					showDeleteDialog(0);
				} else {
					presenter.follow(userId);
				}
				break;

			//呼叫按钮的点击回调
			case R.id.layout_call:
				//判断在房间没有打开房间不能拨打电话
				if (FRuntimeData.getInstance().getCurrentRoomId() <= 0 && !FRuntimeData.getInstance().isJoinVChat()) {
					if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
						AudioPlayManager.instance().stop();
					}
					//发起通话
					presenter.callUser(userId);
				} else {
					showToast(R.string.text_unable_call_msg);
					return;
				}
				break;
			case R.id.layout_frids:
				goTo(AddFriendActivity.class, userForm);
				break;
			case R.id.layout_home:
				//点击别人的主页跳转到房间
				if (userDetail != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("src", "用户详情");
					MobclickAgent.onEvent(getActivity(), "10007", map);
					// Logs an analytics event and then enters the profile owner's room through the
					// presenter, but only if the screen was opened with a UserForm.
					if (getUserForm() == null) {
						return;
					}
					presenter.enterUserRoom(userDetail.getId());
				}
				break;

			case R.id.layout_message:
				//处理消息点击回调
				UserDetailP user = userDetail;
				MessageChatForm chatParam = new MessageChatForm();
				chatParam.toUserId = user.getId() + "";
				chatParam.toNickName = user.getNickname();
				chatParam.toUserAvatar =user.getAvatar_small_url();
				goTo(ChatActivity.class, chatParam);
				break;

			case R.id.layout_pop_attention:
				// When following, the menu row opens the unfollow prompt, and showDeleteDialog
				// closes the menu itself. Otherwise the menu closes and a follow request is sent.
				if (isFollowed )
					showDeleteDialog(0);
				else{
					dismissPopup();
					presenter.follow(userId);
				}
				break;
				//备注
			case R.id.layout_pop_change:
				dismissPopup();
				//弹出备注对话框
				DialogHelper.getInstance().showRemarkDialog(DetailsActivity.this, "修改备注", "备注名:", "", 1, "", "确定", new DialogHelper.DialogListener() {

					@Override
					public void sureListener() {
					}

					@Override
					public void customListener(Object valueBack) {
						// 添加备注请求
						presenter.setFriendNote(userId,valueBack.toString());
					}

					@Override
					public void cancleListener() {
					}
				},new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						if (s.length() == 10){
							showToast("只能输入十个字符!");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
					}
				});
				break;

			//点击拉黑/取消拉黑
			case R.id.layout_pop_defriend:
				dismissPopup();
				// Toggles the block based on the state last shown. The label changes only when
				// blackSuccess or removeBlackSuccess calls back.
				if (isBlacked){
					//取消拉黑
					presenter.removeBlack(userId);
				}else{
					//拉黑用户
					presenter.addBlack(userId);

				}
				break;

			//点击删除好友
			case R.id.layout_pop_delete_frids:
				showDeleteDialog(1);
				break;

			//点击了举报
			case R.id.layout_pop_report:
				//打开举报页面
				presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + userId, true);
				dismissPopup();
				break;

			//点击了打招呼
			case R.id.layout_say_hello:
				if (!AppUtils.isNull(userDetail)){
					// Only runs on another user's profile, since userId is 0 on the own profile.
					if (userId != 0) {
						presenter.sayHello(userId, userDetail);
					}
				}
				break;
			// The three tabs show one section each. The active tab label is bold and fully opaque,
			// and its count is highlighted; the other two use a translucent grey.
			case R.id.ll_details_gift_top:
				seatAllLayout.setVisibility(View.GONE);
				decorateAllLayout.setVisibility(View.GONE);
				receiverGiftLayout.setVisibility(View.VISIBLE);
				giftTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				decorateTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				seatTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				giftTabText.setTextColor(Color.parseColor("#FF333333"));
				decorateTabText.setTextColor(Color.parseColor("#99333333"));
				seatTabText.setTextColor(Color.parseColor("#99333333"));
				giftNumText.setTextColor(Color.parseColor("#FFFF3D80"));
				decorateNumText.setTextColor(Color.parseColor("#99333333"));
				seatNumText.setTextColor(Color.parseColor("#99333333"));
				break;
			case R.id.ll_details_decorate_top:
				decorateAllLayout.setVisibility(View.VISIBLE);
				seatAllLayout.setVisibility(View.GONE);
				receiverGiftLayout.setVisibility(View.GONE);

				giftTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				decorateTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				seatTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				giftTabText.setTextColor(Color.parseColor("#99333333"));
				decorateTabText.setTextColor(Color.parseColor("#FF333333"));
				seatTabText.setTextColor(Color.parseColor("#99333333"));
				giftNumText.setTextColor(Color.parseColor("#99333333"));
				decorateNumText.setTextColor(Color.parseColor("#FFFF3D80"));
				seatNumText.setTextColor(Color.parseColor("#99333333"));
				break;
			case R.id.ll_details_seat_top:
				seatAllLayout.setVisibility(View.VISIBLE);
				decorateAllLayout.setVisibility(View.GONE);
				receiverGiftLayout.setVisibility(View.GONE);

				giftTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				decorateTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				seatTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				giftTabText.setTextColor(Color.parseColor("#99333333"));
				decorateTabText.setTextColor(Color.parseColor("#99333333"));
				seatTabText.setTextColor(Color.parseColor("#FF333333"));
				giftNumText.setTextColor(Color.parseColor("#99333333"));
				decorateNumText.setTextColor(Color.parseColor("#99333333"));
				seatNumText.setTextColor(Color.parseColor("#FFFF3D80"));
				break;
			//复制
			case R.id.txt_details_id:
				// The text has the form "ID:" plus the uid, as set in showUserDetail, so
				// substring(3) drops the prefix. For example, "ID:12345" copies as "12345".
				String idStr = idText.getText().toString();
				if (clipboardManager != null && !TextUtils.isEmpty(idStr)) {
					clipboardManager.setText(idStr.substring(3, idStr.length()));
					showToast("复制成功");
				}
				break;
				//个人语音播放按钮，播放与停止
				case R.id.ll_personal_voice:
					// Works as a toggle between startVoicePlay and stopVoicePlay, based on
					// isVoicePlaying.
					if (isVoicePlaying) {
						stopVoicePlay();
					} else {
						startVoicePlay();
					}
					break;

			case R.id.img_details_grade:
			case R.id.img_details_grades:
				// Level mode: title "等级详情", the grade name from the segment text, and the big
				// grade image. The share text is shown, and type 0 means the action text opens the
				// level page.
				giftActionType=0;
				titleLayout.setVisibility(View.VISIBLE);
				shareText.setVisibility(View.VISIBLE);
				popCloseView.setVisibility(View.GONE);
				expireDayText.setVisibility(View.GONE);
				describeText.setVisibility(View.GONE);
				bigGradeText.setText("等级详情");
				bigGiftLayout.setVisibility(View.GONE);
				gradeNameText.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(userDetail.getSegment_text())) {
					gradeNameText.setText(userDetail.getSegment_text());
				}else{
					gradeNameText.setText("");
				}
				gradeMoreText.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
					bigGradeImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(userDetail.getSegment_image_big_url(), bigGradeImage,R.drawable.details_classless);
				} else {
					bigGradeImage.setVisibility(View.GONE);
				}
				bigImgPopup.showAtLocation(view, Gravity.CENTER, 0,
						0);
				break;

			//等级说明或送礼物
			case R.id.txt_pop_grade_more:
				// Type 1 sends one of selectedGift to this user from the profile source. Type 2
				// falls through with the popup already closed.
				bigImgPopup.dismiss();
				if(giftActionType == 0){
					presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);
					return;
				}else if(giftActionType == 1){
					//给Ta送礼物
					presenter.sendGift(selectedGift.getGift_id(), 1,  userId, "profile", selectedGift.getGift_type());
				}
				break;
			case R.id.txt_details_follow:
				//关注对方
				presenter.follow(userId);
				break;
			//头部返回，结束activity
			case R.id.img_details_finish:
				finish();
				break;
			//点击查看更多
			case R.id.tv_loadmore:
				// When the last loaded page is already the last page, the list stops and says so.
				// Otherwise the spinner replaces the text until showGiftList or requestDataFinish
				// swaps it back.
				if(giftInfo.getCurrent_page()>=giftInfo.getTotal_page()){
					loadingView.setVisibility(View.GONE);
					loadMoreText.setVisibility(View.VISIBLE);
					loadMoreText.setText("已经是最后一页了");
				}else{
					loadMoreText.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					presenter.loadMoreGifts(userId);
				}
				break;

			case R.id.txt_details_referral:
				presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);
				break;

			case R.id.img_details_photo:
				ArrayList<ImageInfo> imageItems= new ArrayList<>();
				if (AppUtils.isNull(userDetail)) {
					return;
				}
				// Without an avatar URL nothing opens. Otherwise the previewer gets a one-item
				// list starting at index 0.
				if (TextUtils.isEmpty(userDetail.getAvatar_url())) {
					return;
				}
				//显示头像大图
				imageItems.clear();
				ImageInfo item = new ImageInfo(userDetail.getAvatar_url());
				imageItems.add(item);
				int selectIndex=0;
				Intent previewIntent = new Intent(DetailsActivity.this, ImagePreviewYLActivity.class);
				previewIntent.putExtra("extra_image_items", imageItems);
				previewIntent.putExtra("selected_image_position", selectIndex);
				startActivityForResult(previewIntent, PREVIEW_REQUEST_CODE);
				break;

			case R.id.txt_addtag:
				goToForResult(AddTagActivity.class,450);
				break;

			case R.id.img_details_gengduo:
				showMorePopup();
				break;
			case R.id.img_details_edit:
				goToForResult(EditProfileActivity.class,EDIT_REQUEST_CODE);
				break;
			case R.id.txt_details_contribution:
				// On the own profile this opens the contribution board. On another profile it logs
				// the same event as the home button and enters that user's room.
				if(userId == 0){
					//跳转到贡献榜
					goTo(ContributionActivity.class);
				}else{
					//踩房间
					//点击别人的主页跳转到房间
					if (userDetail != null) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("src", "用户详情");
						MobclickAgent.onEvent(getActivity(), "10007", map);
						if (getUserForm() == null) {
							return;
						}
						presenter.enterUserRoom(userDetail.getId());
					}

				}
				break;

			case R.id.rl_peduncle:
				MessageForm peduncleParam = new MessageForm();
				// On the own profile userId is 0, so the signed-in user's real id is sent to the
				// feed screen instead.
				if(userId == 0){
					peduncleParam.setUser_id(presenter.getCurrentUser().getId());
				}else{
					peduncleParam.setUser_id(userId);
				}
				goTo(PersonalFeedsActivity.class, peduncleParam);
				break;
			case R.id.btn_pop_cancel:
				dismissDialog();
				break;
			case R.id.btn_pop_define:
				//取消关注或者删除好友
				if(isDeleteFriendMode){
					presenter.unfollow(userId);
				}else{
					presenter.deleteFriend(userId);
				}
				dismissDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * 设置是否拉黑
	 * @param isBlacked
	 */
	public void setBlacklisted(boolean isBlacked) {
		if(isBlacked){
			defriendText.setText("已拉黑");
		}else{
			defriendText.setText("拉黑");
		}
		// Saved after the label is set, and read by the blacklist menu row to choose between
		// adding and removing.
		this.isBlacked = isBlacked;
	}

	/**
	 * 设置好友与待删除的状态
	 * @param isFriend
	 */
	public void setFriendState(boolean isFriend) {
		//状态切换为好友
		if (isFriend) {
			// As a friend, message, follow, delete-friend and remark are shown, while add-friend
			// is hidden. As a non-friend, add-friend and follow are shown, while message, delete
			// and remark are hidden. Say-hello and call stay hidden in both states.
			friendsLayout.setVisibility(View.GONE);
			sayHelloLayout.setVisibility(View.GONE);
			callLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.VISIBLE);

			followLayout.setVisibility(View.VISIBLE);
			//删除好友
			deleteFriendLayout.setVisibility(View.VISIBLE);
			//备注
			changeLayout.setVisibility(View.VISIBLE);
		}
		//状态切换为待添加好友
		else{
			//添加好友
			friendsLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setVisibility(View.GONE);
			callLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			followLayout.setVisibility(View.VISIBLE);

			deleteFriendLayout.setVisibility(View.GONE);
			changeLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * 设置关注状态
	 * @param isFollowed
	 */
	public void setFollowState(boolean isFollowed) {
		// Updates both the bar button and the menu row. The separate follow text is shown only
		// while not followed.
		if (isFollowed) {
			followIcon.setImageResource(R.drawable.details_jialeguanzhu);
			followStateText.setText("已关注");

			followText.setVisibility(View.GONE);
			attentionText.setText("已关注");
			popAttentionIcon.setImageResource(R.drawable.details_pop_attention);

		} else {
			followText.setVisibility(View.VISIBLE);
			followIcon.setImageResource(R.drawable.details_weijiaguangzhu);
			followStateText.setText("关注");
			attentionText.setText("关注");
			popAttentionIcon.setImageResource(R.drawable.details_pop_attention_none);

		}
		this.isFollowed = isFollowed;
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// The layout is set before the base call, and the view lookups in initView follow after
		// it.
		setContentView(R.layout.activity_details);
		super.onCreateContent(savedInstanceState);
		MobclickAgent.onEvent(this, "userdetails");
		// The launch form is kept in userForm and tagged with the profile gift source, and the
		// target id and room source are read from it.
		if (getUserForm() != null) {
			userForm =getUserForm();
			userForm.gift_src = "profile";
			userId= userForm.user_id;
			roomSource=userForm.room_src;
		}
		// presenter is read here, so it must already be set, and getPresenter is where it is
		// created. Viewing one's own id switches to own-profile mode (userId 0).
		if(userId > 0 && userId == presenter.getCurrentUser().getId()){
			userId=0;
		}
		// Order matters: initView looks up the views and builds the adapters, bindClickListeners
		// attaches to them, and initBigImagePopup builds the popup used by the click handlers.
		initView();
		bindClickListeners();
		initBigImagePopup();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same listener registered in initView, since the player comes from a
		// shared instance. Then it frees the last share capture if it is still alive.
		audioPlayManager.unRegLinstener(voiceListener);
		MobclickAgent.onEvent(this, "userdetails");
		if(shareBitmap != null && !shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap = null;
		}
	}

	/**
	 * 大图弹窗配置
	 */
	public void initBigImagePopup(){
		// 用来装载窗口要展示的view
		View bigImgPopView = getLayoutInflater().inflate(R.layout.pop_big_img,
				null);

		// 初始化popupWindow
		bigImgPopup = new PopupWindow(bigImgPopView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popCloseView=(ImageView) bigImgPopView.findViewById(R.id.img_pop_grade_close);
		shareText= (TextView) bigImgPopView.findViewById(R.id.txt_pop_grade_share);
		bigGradeLayout= (RelativeLayout) bigImgPopView.findViewById(R.id.rl_big_img_pop);
		bigImgShareLayout= (RelativeLayout) bigImgPopView.findViewById(R.id.rl_big_img_pop_share);
		gradeMoreText = (TextView)  bigImgPopView.findViewById(R.id.txt_pop_grade_more);
		bigGradeImage = (ImageView) bigImgPopView
				.findViewById(R.id.img_pop_big_grade);
		gradeNameText = (TextView)  bigImgPopView.findViewById(R.id.txt_pop_grade_name);
		bigGiftLayout = (LinearLayout) bigImgPopView
				.findViewById(R.id.ll_pop_big_gift);
		giftNameText = (TextView)  bigImgPopView.findViewById(R.id.txt_pop_gift_name);
		giftMoneyText = (TextView)  bigImgPopView.findViewById(R.id.txt_pop_gift_money);
		bigGradeText = (TextView)  bigImgPopView.findViewById(R.id.txt_pop_big_grade);
		shareLayout= (LinearLayout) bigImgPopView.findViewById(R.id.ll_pop_share);
		titleLayout= (LinearLayout) bigImgPopView.findViewById(R.id.ll_pop_title);
		qrCodeView= (ImageView) bigImgPopView.findViewById(R.id.iv_pop_code);
		expireDayText= (TextView) bigImgPopView.findViewById(R.id.txt_pop_expire_day);
		describeText= (TextView) bigImgPopView.findViewById(R.id.txt_madel_describe);
		// 设置popwindow的动画效果
		bigImgPopup.setAnimationStyle(R.style.popwin_anim_style);
		bigImgPopup.setOutsideTouchable(false);
		// 设置popupwindow可点击
		bigImgPopup.setFocusable(true);

		// 设置popupWindow背景
		bigImgPopup.setBackgroundDrawable(new BitmapDrawable());
		// 朋友圈
		bigImgPopView.findViewById(R.id.tv_wxcirle).setOnClickListener(this);
		// 微信好友
		bigImgPopView.findViewById(R.id.tv_wechat).setOnClickListener(this);
		// qq
		bigImgPopView.findViewById(R.id.tv_qq).setOnClickListener(this);
		// qqzone
		bigImgPopView.findViewById(R.id.tv_qzone).setOnClickListener(this);
		// sina
		bigImgPopView.findViewById(R.id.tv_sina).setOnClickListener(this);

		popCloseView.setOnClickListener(this);
		shareText.setOnClickListener(this);
		bigGradeLayout.setOnClickListener(this);
		gradeMoreText.setOnClickListener(this);
		//二维码的加载
		if(!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())){
			imageLoader.displayImage(FRuntimeData.getInstance().getQr_code_image_url(),qrCodeView, com.app.hx.R.drawable.icon_hotroom_defalut);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the profile every time the screen becomes visible again, for example after
		// returning from the profile editor.
		presenter.getUserDetail(userId);
	}

	/**
	 * 重新加载用户详情
	 */
	@Override
	public void reloadUserDetail() {
		presenter.getUserDetail(userId);
	}

	/**
	 * 移除黑名单完成
	 */
	@Override
	public void removeBlackSuccess() {
		setBlacklisted(false);
	}

	@Override
	public UserForm getUserForm() {
		// The launch parameter is cast to UserForm. openRoom and the room buttons treat a null
		// result as "do nothing".
		return (UserForm) getParam();
	}

	@Override
	public DetailsPresenter getPresenter() {
		// Created on first use. onCreateContent and initView read the presenter field, so it has
		// to be created before they run.
		if (presenter == null)
			presenter = new DetailsPresenter(this);
		return presenter;
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFinish() {
		//刷新结束
		super.requestDataFinish();
		// Hides the loading spinner and shows the load-more text again, so a failed or finished
		// request doesn't leave the spinner showing.
		loadingView.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestDataFail(String message) {
		super.requestDataFail(message);
	}

	/**
	 * 更新礼物的增量的列表
	 * @param giftInfo
	 * @param isRefresh
     */
	@Override
	public void showGiftList(GiftInfoP giftInfo,boolean isRefresh) {
		// The latest page info is kept for the load-more check, and the total count is shown in
		// the gift tab.
		this.giftInfo=giftInfo;
		giftNumText.setText("("+giftInfo.getTotal_gift_num()+")");
		// The own profile hides the list when there are no gifts. Another profile always shows it,
		// because its first card is the send-gift entry.
		if(userId == 0){
			if(presenter.getGifts().size() == 0){
				recyclerView.setVisibility(View.GONE);
			}else{
				recyclerView.setVisibility(View.VISIBLE);
			}
			recBottomView.setVisibility(View.GONE);
		}else {
			recyclerView.setVisibility(View.VISIBLE);
			recBottomView.setVisibility(View.VISIBLE);
		}
		// The adapter gets the page together with isRefresh. The text after it restores the
		// load-more state after a load-more tap.
		listAdapter.setData(giftInfo, isRefresh);

	 loadingView.setVisibility(View.GONE);
	 loadMoreText.setVisibility(View.VISIBLE);

	}
	@Override
	public void showCarGifts(GiftInfoP giftInfo) {
		//座驾列表
		if (giftInfo.getUser_car_gifts() != null && giftInfo.getUser_car_gifts().size() > 0) {
			carGiftList.clear();
			seatLayout.setVisibility(View.GONE);
			seatGrid.setVisibility(View.VISIBLE);
			carGiftList.addAll(giftInfo.getUser_car_gifts());
			carAdapter.notifyDataSetChanged();
			seatNumText.setText("（" + giftInfo.getUser_car_gifts().size() + "）");
		}else{
			seatNumText.setText("（0）");
			if(userId != 0){
				seatGrid.setVisibility(View.GONE);
				autoContentText.setText("这个用户目前还没有座驾");
				seatLayout.setVisibility(View.VISIBLE);
				vehicleButton.setText("送TA一部");
			}else{
				autoContentText.setText("您的车库还没有停放座驾！");
				seatLayout.setVisibility(View.VISIBLE);
				vehicleButton.setText("购车");
				seatGrid.setVisibility(View.GONE);
			}
		}
	}
	//跳转到通话页面
	@Override
	public void openCall(CallInfoForm callInfoForm) {
		//发送友盟
		MobclickAgent.onEvent(getActivity(), "10020", new HashMap<String, String>());
		// Logs an analytics event with no attributes and opens the call screen with the
		// presenter's call info.
		goTo(CallActivity.class, callInfoForm);
	}

	@Override
	public void blackSuccess() {
		//拉黑成功
		setBlacklisted(true);
	}

	@Override
	public void unfollowSuccess() {
		//没有关注
		setFollowState(false);
		fansNumText.setText((userDetail.getFollowed_num() ) + "");
	}

	@Override
	public void showUserDetail(UserDetailP userDetailP) {
		// Stored before the null check, so a null result clears userDetail, and onClick then
		// ignores taps again.
		userDetail = userDetailP;
		if (null == userDetail) {
			return;
		}
		// With tags, the tag cloud is shown in multiple colours. Without tags, the static heading
		// is hidden only on another profile, because the own profile keeps it next to the add-tag
		// button.
		if (userDetail.getTags_text() != null && userDetail.getTags_text().length > 0){
			findViewById(R.id.txt_tag_line_static).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_tag_static).setVisibility(View.VISIBLE);
			tagCloudView.setVisibility(View.VISIBLE);
			tagCloudView.setmTagSize(14);//字体
			tagCloudView.setMulticolor(true);
			ArrayList<String> tag  =new  ArrayList<String>(Arrays.asList(userDetail.getTags_text()));
			tagCloudView.setTags(tag);
		}else {
			if(userId != 0){
				findViewById(R.id.txt_tag_line_static).setVisibility(View.GONE);
				findViewById(R.id.txt_tag_static).setVisibility(View.GONE);
			}

			tagCloudView.setVisibility(View.GONE);
		}

		// With a friend note, the note becomes the main name (limited to 5 ems) and the title, and
		// the real nickname moves to the smaller note line.
		if (!TextUtils.isEmpty(userDetail.getFriend_note())) {
			notesLayout.setVisibility(View.VISIBLE);
			nicknameText.setMaxEms(5);
			nicknameText.setText(userDetail.getFriend_note());
			noteText.setText(userDetail.getNickname());
			titleText.setText(userDetail.getFriend_note());
		}else{
			notesLayout.setVisibility(View.GONE);
			nicknameText.setText(userDetail.getNickname());//名称
			titleText.setText(userDetail.getNickname());
		}
		// A sex value of 0 gets the female text, icon and background, and every other value gets
		// the male ones. A positive age then replaces the text but keeps the icon.
		if (userDetail.getSex() == 0) {
			sexText.setText("女");
			sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
			sexLayout.setBackgroundResource(R.drawable.shape_details_woman);
		} else {
			sexText.setText("男");
			sexLayout.setBackgroundResource(R.drawable.shape_details_man);
			sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
		}
		if(userDetail.getAge() > 0){
			sexText.setText(""+userDetail.getAge());
		}
		// This "ID:" prefix is what the copy action strips with substring(3).
		idText.setText("ID:" + userDetail.getUid());//ID
		if(userDetail.getIs_good_no() == 1){
			Drawable drawableLeft = getResources().getDrawable(
					R.drawable.activity_details_good_number);
			idText.setCompoundDrawablesWithIntrinsicBounds(
					drawableLeft, null, null, null);
			idText.setTextColor(Color.parseColor("#FFE160"));
		}
		if(userDetail.getHeight() != 0){
			heightLayout.setVisibility(View.VISIBLE);
			heightText.setText(userDetail.getHeight() + "cm");//身高
		}else{
			heightLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(userDetail.getCity_name())) {
			cityLayout.setVisibility(View.VISIBLE);
			cityText.setText(userDetail.getCity_name());
		}else{
			cityLayout.setVisibility(View.GONE);
		}
		// The grade badge prefers the big image and falls back to the small one. The small icon
		// hides when no small URL exists.
		if (!TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
			imageLoader.displayImage(userDetail.getSegment_image_big_url(),gradeImage,R.drawable.details_classless);
		}else if (!TextUtils.isEmpty(userDetail.getSegment_image_small_url())) {
			imageLoader.displayImage(userDetail.getSegment_image_small_url(),gradeImage,R.drawable.details_classless);
		}
		if (!TextUtils.isEmpty(userDetail.getSegment_image_small_url())) {
			imageLoader.displayImage(userDetail.getSegment_image_small_url(),gradesIcon,R.drawable.details_classless);
		}else{
			gradesIcon.setVisibility(View.GONE);
		}
		// The beat percentage shows only when the loaded detail belongs to the signed-in user.
		// Otherwise it is hidden and reset to "0%".
		if (!TextUtils.isEmpty(userDetail.getLevel_beat_percent())
				&& userDetail.getId() ==AppControllerFacade.getFormController().getCurrentUserDetail().getId()) {
			levelBeatLayout.setVisibility(View.VISIBLE);
			levelBeatText.setText(""+userDetail.getLevel_beat_percent());
		}else{
			levelBeatLayout.setVisibility(View.GONE);
			levelBeatText.setText("0%");
		}

		if (!TextUtils.isEmpty(userDetail.getMonologue())){
			signatureText.setText(userDetail.getMonologue());
		} else {
			signatureText.setText("这个人忙着连麦，个性签名都忘了写…");
		}
		// Zero fans show a grey placeholder. Any other value shows the number, which followSuccess
		// and unfollowSuccess later change.
		if (userDetail.getFollowed_num() == 0){
			fansNumText.setTextColor(Color.parseColor("#969696"));
			fansNumText.setText("还没有粉丝关注喔");
		} else {
			fansNumText.setTextColor(Color.parseColor("#606060"));
			fansNumText.setText(userDetail.getFollowed_num() + "");
		}
		if (!TextUtils.isEmpty(userDetail.getUnion_name())){
			unionText.setTextColor(Color.parseColor("#606060"));
			unionText.setText(userDetail.getUnion_name());
		} else {
			unionText.setText("还未加入家族");
			unionText.setTextColor(Color.parseColor("#969696"));
		}
		if (!TextUtils.isEmpty(userDetail.getBroadcaster_image_url())){
			registerIcon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(userDetail.getBroadcaster_image_url(), registerIcon);
		} else {
			registerIcon.setVisibility(View.GONE);
		}
		//勋章墙图片
		if (userDetail.getMedal_image_urls() != null && userDetail.getMedal_image_urls().size() > 0){
			medalContainer.setVisibility(View.VISIBLE);
			MedalViewBinder.bindMedals(this, medalContainer, userDetail.getMedal_image_urls(), imageLoader);
		}else{
			medalContainer.setVisibility(View.GONE);
		}
		// Only the own profile shows progress. For example, with next_level 1000 and experience
		// 250 the bar is at 250 of 1000 and the text reads "＋750升级". A next-level value of 0 hides
		// both.
		if (userId ==0){
			if (userDetail.getNext_level_experience() == 0){
				progressBar.setVisibility(View.GONE);
				upgradeText.setVisibility(View.GONE);
			}else{
				upgradeText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMaxCount(userDetail.getNext_level_experience());
				progressBar.setCurrentCount(userDetail.getExperience());
				upgradeText.setText("＋"+(int)(userDetail.getNext_level_experience()-userDetail.getExperience())+"升级");
			}
		}
		// 头像
		if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
			new ImageLoader(com.app.hx.R.drawable.avatar_default_round).displayImage(userDetail.getAvatar_url(),
					avatarView, com.app.hx.R.drawable.icon_hotroom_defalut);
		}
		//毛玻璃
		if (!TextUtils.isEmpty(userDetail.getBackground_image_url()) && !(userDetail.getBackground_image_url().equals(""))) {
			imageLoader.displayImage(userDetail.getBackground_image_url(),
					bgImage, com.app.hx.R.drawable.icon_hotroom_defalut);
		} else if(!TextUtils.isEmpty(userDetail.getAvatar_url())){
			try {
				Glide.with(this).load(RuntimeData
						.getInstance().getURL(userDetail.getAvatar_url()))  //放入要操作的图片
						.apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 20)))  //放入要进行的操作（这里是毛玻璃化）
						.into(bgImage);  //输入到哪里
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Applied on every load, so the action bar follows the server's friend state rather than
		// earlier local taps.
		setFriendState(userDetail.isIs_friend());
		// The pager is rebuilt only when there are photos. Otherwise the whole album block hides.
		if(userDetail.getAlbums() != null && userDetail.getAlbums().size() > 0){
			photoLayout.setVisibility(View.VISIBLE);
			initPhotoPager();
		}else{
			photoLayout.setVisibility(View.GONE);
		}
		// Feed counts hide when there are no feeds or when AppConstants.DECORATION_MALL_SWITCH is
		// on. Another profile also toggles the feed entry row itself and refreshes its follow and
		// blacklist state from the detail.
		if(userId == 0){
			if(userDetail.getFeeds() == null || userDetail.getFeeds().size() <= 0 || AppConstants.DECORATION_MALL_SWITCH){
				feedCountText.setVisibility(View.GONE);
			} else {
				feedCountText.setVisibility(View.VISIBLE);
				feedCountText.setText(userDetail.getFeed_num()+"条");
			}
		}else{
			setFollowState(userDetail.isIs_follow());
			setBlacklisted(userDetail.isIs_blacked());
			if(userDetail.getFeeds() == null || userDetail.getFeeds().size() <= 0 || AppConstants.DECORATION_MALL_SWITCH){
				peduncleView.setVisibility(View.GONE);
				peduncleLayout.setVisibility(View.GONE);
				feedCountText.setVisibility(View.GONE);
			} else {
				peduncleView.setVisibility(View.VISIBLE);
				peduncleLayout.setVisibility(View.VISIBLE);
				feedCountText.setVisibility(View.VISIBLE);
				feedCountText.setText(userDetail.getFeed_num()+"条" );
			}
		}
		//加载语音
		if(userDetail.isHaveVoiceUrl()){
			personalVoiceView.setVisibility(View.VISIBLE);
		} else {
			personalVoiceView.setVisibility(View.GONE);
		}
		//装饰列表
		if (userDetail.getUser_ornaments() != null && userDetail.getUser_ornaments().size() > 0) {
			ornamentList.clear();
			decorateLayout.setVisibility(View.GONE);
			decorateGrid.setVisibility(View.VISIBLE);
			ornamentList.addAll(userDetail.getUser_ornaments());
			decorateAdapter.notifyDataSetChanged();
			decorateNumText.setText("（"+userDetail.getUser_ornaments().size()+"）");
		}else{
			decorateNumText.setText("（0）");
			if(userId != 0){
				decorateGrid.setVisibility(View.GONE);
				decorateContentText.setText("这个用户目前还没有任何装饰");
				decorateLayout.setVisibility(View.VISIBLE);
				decorateButton.setText("送TA装饰");
			}else{
				decorateLayout.setVisibility(View.VISIBLE);
				decorateButton.setText("购买装饰");
				decorateGrid.setVisibility(View.GONE);
			}
		}

		//设置边框
		if (!TextUtils.isEmpty(userDetail.getOrnament_dynamic_image_url())) {
			ornamentView.setVisibility(View.VISIBLE);
			GifLoader.showGif(userDetail.getOrnament_dynamic_image_url(), ornamentView);
		}else{
			ornamentView.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void showAnchorDetail(AnchorDetailP anchorDetail) {
		// The anchor detail gets mediaState as it is before AnchorShowActivity opens.
		anchorDetail.setMediaState(mediaState);
		goTo(AnchorShowActivity.class,anchorDetail);
	}

	public void showDeleteDialog(int type){
		// Closes the "more" menu first, because both the follow button and the menu rows can open
		// this dialog.
		dismissPopup();
		if(shareDialog == null){
			shareDialog = new Dialog(DetailsActivity.this, com.app.hx.R.style.custom_dialog2);
		}
		shareDialog.setContentView(deleteDialogView);
		// Type 0 sets up the unfollow prompt and type 1 the delete-friend prompt. Any other type
		// keeps the previous text and mode.
		if(type == 0){
			popTitleText.setText(getString(R.string.txt_follow_title));
			popContentText.setText(getString(R.string.txt_follow_content));
			isDeleteFriendMode=true;
		}else if(type == 1){
			popTitleText.setText(getString(R.string.txt_delete_frid));
			popContentText.setText(getString(R.string.txt_delete_frid_content));
			isDeleteFriendMode = false;
		}
		shareDialog.setCancelable(true);
		shareDialog.show();
		// The window attributes are changed after show(). The width is 80% of the screen, so a
		// 1080-pixel-wide screen gives a width of 864.
		WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		shareDialog.getWindow().setAttributes(attributes);
	}
	public void  showMorePopup(){
		if (morePopup== null) {
			morePopup= new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		// Closes the menu if it is already showing, then re-applies the style and backdrop and
		// shows it again at the bottom.
		if (morePopup.isShowing()) {
			morePopup.dismiss();
		}
		morePopup.setAnimationStyle(R.style.popwin_anim_style);
		morePopup.setOutsideTouchable(false);
		morePopup.setFocusable(true);
		// A translucent dark backdrop fills the rest of the full-screen popup, and a tap on it
		// reaches the viewpop case in onClick.
		ColorDrawable dw = new ColorDrawable(0x66000000);
		morePopup.setBackgroundDrawable(dw);
		morePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	public void dismissPopup() {
		if (morePopup != null) {
			morePopup.dismiss();
		}
	}
	public void dismissDialog() {
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
	}

	@Override
	public void joinRoom(UserForm userForm) {
		// Before API 23 the permission is granted at install, so the room opens straight away.
		// From API 23, RECORD_AUDIO is checked at runtime. In every path where the room opens,
		// this screen finishes.
		if (android.os.Build.VERSION.SDK_INT > 22) {
			// 判断是否有录音权限
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
					== PackageManager.PERMISSION_GRANTED) {
				AppControllerFacade.getJsBridgeController().enterRoom(userForm);
				finish();
			} else {
				// The callback is registered before the permission request so the grant or refusal
				// result can reach it. A refusal only shows a toast and keeps the screen open.
				setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
					@Override
					public void storageAccepted() {
						AppControllerFacade.getJsBridgeController().enterRoom(userForm);
						finish();
					}

					@Override
					public void storageRefuse() {
						showToast("您暂时无此权限，请打开麦克风或者录音权限再试");
					}
				});
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 201);
			}
		} else {
			AppControllerFacade.getJsBridgeController().enterRoom(userForm);
			finish();
		}
	}

	/**
	 * 进行图片的分享
	 * @param platform
     */
	public void shareImage(SHARE_MEDIA platform){
		//这里要求手机有对应分享功能的
		shareLayout.setVisibility(View.GONE);
		shareBitmap = BitmapUtils.getViewBitmap(bigImgShareLayout);
		//调用分享接口分享图片
		if(!ThirdManager.getInstance().installApp(DetailsActivity.this, platform)){
			showToast("请先安装此app!");
		}else if(null != shareBitmap){
			ThirdManager.getInstance().shareImg(DetailsActivity.this, platform, shareBitmap);
		}
		qrCodeView.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the voice clip whenever the screen leaves the foreground, so playback never
		// continues behind another screen.
		stopVoicePlay();
	}
}
