package com.app.yuewangame.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.activity.WebActivity;
import com.app.activity.WebActivityOriginal;
import com.app.baseproduct.audio.AudioManager;
import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.CpRoomActivity;
import com.app.chatRoom.views.dialog.GiftPanel;
import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.controller.user.JsBridgeController;
import com.app.controller.user.UserController;
import com.app.form.LoginForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.hx.chat.ChatManager;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.model.ActivityManager;
import com.app.model.FRuntimeData;
import com.app.model.RouterForm;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.service.AudioPlayManager;
import com.app.util.ActivityUtil;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.NewFriendActiviy;
import com.app.yuewangame.game.MatchGameActivity;
import com.app.yuewangame.AccountSecurityActivity;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.ConversationActivity;
import com.app.yuewangame.GroupDetailsActivity;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.HomeActivity;
import com.app.yuewangame.LoginRegistActivity;
import com.app.yuewangame.LoginbindMobileActivity;
import com.app.yuewangame.MakeMoneyActivity;
import com.app.yuewangame.MatchRoomActivity;
import com.app.yuewangame.MessageInfoActivity;
import com.app.yuewangame.MultipleAccountLoginActivity;
import com.app.yuewangame.PerfectCustomerActivity;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.RoomNearbyActivity;
import com.app.yuewangame.SelectTagActivity;
import com.app.yuewangame.SettingActivity;
import com.app.yuewangame.SysnotifyActivity;
import com.app.yuewangame.ThirdAuthActivity;
import com.app.yuewangame.talent.VideoCertificationActivity;
import com.app.yuewangame.talent.AccompanyGroundActivity;
import com.app.yuewangame.talent.SpeechAuthenticationActivity;
import com.app.yuewangame.talent.TalentCertifactionActivity;
import com.app.yuewangame.widget.floatview.FloatViewManager;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraCallbackManager;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.RtmChatManager;
import com.umeng.loginshare.ShareListener;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.app.base.BaseFragment;
import base.core.jokes.router.JokesRouter;
import base.core.listener.GiftListener;
import base.core.pay.PayManager;
import base.core.view.IView;

/**
 * controller类
 */
public class RouterImpl extends JsBridgeController
{
	/**
	 * Holds the panel last built by showGiftPanel; each call replaces it, and releaseGiftPanel
	 * only drops the reference.
	 */
	private GiftPanel giftDialog = null;
	/**
	 * No-op result handler, so shareFeed's share reports are submitted with their responses
	 * ignored.
	 */
	private DataCallback<GeneralResultP> emptyCallback = new DataCallback<GeneralResultP>() {
		@Override
		public void dataCallback(GeneralResultP object) {

		}
	};

	/**
	 * Wraps the topic id and name in a MessageForm and hands it to JokesRouter, which opens the
	 * topic screen.
	 */
	@Override
	protected void openTopic(String topic_id, String topic_name) {
		MessageForm form = new MessageForm();
		form.setTopicId(topic_id);
		form.setTopicName(topic_name);
		JokesRouter.getInstance().openTopic(form);
	}

	/**
	 * Does two lookups in a row: fetchGroupChat by id, then fetchGroupChatById with the numeric id
	 * from the first result. GroupMainActivity opens only when both report error 0, using the
	 * group from the first call. A null or failed first result, or a null second result, ends with
	 * nothing shown.
	 */
	@Override
	protected void openGroupChat(String id, String type, String extra) {
		final AppApi api = AppControllerFacade.getFormController();
		api.fetchGroupChat(id, "", new DataCallback<GroupChatP>() {
			@Override
			public void dataCallback(GroupChatP result) {
				if (result != null && result.getError() == 0) {
					final GroupChatB groupChat = result.getGroup_chat();
					// String concatenation turns the int group id into the String this lookup
					// takes.
					api.fetchGroupChatById("" + groupChat.getId(), new DataCallback<GroupChatP>() {
						@Override
						public void dataCallback(GroupChatP object) {
							if (object != null) {
								if (object.getError() == 0) {
									MessageChatForm form = new MessageChatForm(groupChat);
									RouterImpl.this.gotoActivityWithForm(GroupMainActivity.class, form);
								} else {
									// The current activity is cast to SimpleCoreActivity to show
									// the server's reason; a null or other activity type throws,
									// and the catch just logs it.
									try {
										((SimpleCoreActivity) RuntimeData.getInstance().getCurrentActivity())
												.showToast(object.getError_reason());
									} catch (Exception e) {
										LogUtil.error("XX",""+e.toString());
									}
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Only clears the field; the panel itself is not dismissed here.
	 */
	@Override
	public void releaseGiftPanel() {
		if (giftDialog != null) {
			giftDialog = null;
		}
	}

	/**
	 * After the base handling, openLogout clears every session and returns the user to
	 * ThirdAuthActivity.
	 */
	@Override
	public void onTokenInvalid(String url, String reason) {
		super.onTokenInvalid(url, reason);
		openLogout();
	}

	@Override
	public void showQuestionDialog() {
	}

	@Override
	public void showWaitingDialog(Form form) {
	}

	/**
	 * Goes through the app controller's router as a url rather than launching an activity
	 * directly.
	 */
	@Override
	public void openWorks() {
		ControllerLocator.getAppController().getRouter().openUrl("url://m/users/works");
	}

	@Override
	public Class<? extends Activity> getMakeMoneyActivity() {
		return MakeMoneyActivity.class;
	}

	@Override
	public void notifyClientUrl(String client_url) {
		LogUtil.info("notifyClientUrl", client_url);
		int room_id = 0;
		int user_id = 0;
		Uri uri = Uri.parse(client_url);
		if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
			room_id = Integer.parseInt(uri.getQueryParameter("id"));
		}

		if (!TextUtils.isEmpty(uri.getQueryParameter("user_id"))) {
			user_id = Integer.parseInt(uri.getQueryParameter("user_id"));
		}

		UserForm userForm = new UserForm();
		userForm.user_id = user_id;
		userForm.room_id = room_id;
		userForm.client_url = client_url;
		// Inside a chat room, "home" runs the room's own back handling instead of starting
		// HomeActivity; with no current activity nothing happens.
		if (client_url.startsWith("app://home")) {
			Activity currentAc = RuntimeData.getInstance().getCurrentActivity();
			if (currentAc != null) {
				if (currentAc instanceof ChatRoomActivity) {
					( (ChatRoomActivity) currentAc).onBackPressed();
				} else {
					gotoActivityWithFlags(HomeActivity.class, null, 805306368);
				}
			}
		} else if (client_url.startsWith("app://users/new")) {
			gotoActivityWithFlags(ThirdAuthActivity.class, null, 805306368);
		} else if (client_url.startsWith("app://users/logout")) {
			// Sessions are cleared before the auth screen opens, so it starts with no chat, voice
			// or room state left.
			clearLoginData();
			gotoActivityWithFlags(ThirdAuthActivity.class, null, 805306368);
		} else if (client_url.startsWith("app://users/update_info")) {
			gotoActivityWithFlags(PerfectCustomerActivity.class, null, 805306368);
		} else if (client_url.startsWith("app://rooms/detail?id")) {
			gotoActivityWithFlags(HomeActivity.class, userForm, 805306368);
		} else if (client_url.startsWith("app://friends/new?new=1")) {
			gotoActivityWithData(NewFriendActiviy.class, userForm, false);
		} else if (client_url.startsWith("app://friends")) {
			gotoActivityWithData(ConversationActivity.class, userForm, false);
		} else if (client_url.startsWith("app://messages")) {
			gotoActivityWithData(MessageInfoActivity.class, userForm, false);
		} else if (client_url.startsWith("app://users/other_detail?user_id")) {
			gotoActivityWithFlags(DetailsActivity.class, userForm, 805306368);
		} else if (client_url.startsWith("app://users/detail")) {
			gotoActivityWithFlags(DetailsActivity.class, userForm, 805306368);
		} else if (client_url.startsWith("app://messages/show?user_id")) {
			// The nickname and avatar stay unset when their parameters are empty, and user_id
			// becomes the target id as a string (0 when absent).
			MessageChatForm mForm = new MessageChatForm();
			if (!TextUtils.isEmpty(uri.getQueryParameter("nickname"))) {
				mForm.toNickName = uri.getQueryParameter("nickname");
			}
			if (!TextUtils.isEmpty(uri.getQueryParameter("avatar_url"))) {
				mForm.toUserAvatar = uri.getQueryParameter("avatar_url");
			}
			mForm.toUserId = String.valueOf(user_id);
			openChat(mForm);
		} else if (client_url.startsWith("app://back")) {

			// ChatRoomActivity gets onBackPressed so its own leave logic runs; any other screen is
			// simply finished.
			Activity currentAc = RuntimeData.getInstance().getCurrentActivity();
			if (currentAc != null) {
				if (currentAc instanceof ChatRoomActivity) {
					( (ChatRoomActivity) currentAc).onBackPressed();

				} else {
					currentAc.finish();

				}
			}

		} else if (client_url.startsWith("app://video_auth")) {
			openVideoAuth();
		} else if (client_url.startsWith("app://voice_auth")) {
			openVoiceAuth();
		} else if (client_url.startsWith("app://talent_auth_histories/setting")) {
			openTalentSettings();
		} else if (client_url.startsWith("app://talent_auth_histories/square")) {
			openTalentSquare();
		} else if (client_url.startsWith("app://games/match")) {
			openMatchGame();
		} else if (client_url.startsWith("app://users/bind_mobile")) {
			// The "bind_mobile" action type is stored as temp data before the bind screen opens,
			// for that screen to read.
			ControllerLocator.getAppController().putTempData("action_type",
					"bind_mobile");
			//判断跳转来源的地址
			String toUrl = "";
			// src is the page that sent the user here; it stays empty when missing and is passed
			// on in the LoginForm.
			if(!TextUtils.isEmpty(uri.getQueryParameter("src"))) {
				toUrl= uri.getQueryParameter("src");
			}
			gotoActivityWithForm(LoginbindMobileActivity.class,new LoginForm(toUrl));
		} else if (client_url.startsWith("app://users/select_login")) {
			// The boolean argument here is true, while the friends and messages branches pass
			// false.
			gotoActivityWithData(MultipleAccountLoginActivity.class, null, true);
		}else if(client_url.startsWith("app://users/update_info")) {
			openUpdateInfo();
		} else if (client_url.startsWith("app://users/update_tags")) {
			//tag 跳转
			gotoActivity(SelectTagActivity.class);
		}
	}

	@Override
	public void openAccountSecurity(UserForm userForm) {
		gotoActivityWithForm(AccountSecurityActivity.class, userForm);
	}

	@Override
	public void openUserDetail(UserForm userForm) {
		// The form must be non-null. If its user_id equals the logged-in user's id, openMyDetail
		// opens DetailsActivity with no form, so the user sees their own profile.
		if (userForm.user_id == AppControllerFacade.getFormController().getCurrentUserDetail().getId()) {
			openMyDetail();
			return;
		}
		gotoActivityWithForm(DetailsActivity.class, userForm);
	}

	@Override
	public void openLoginRegist() {
		gotoActivity(LoginRegistActivity.class);
	}

	@Override
	public void openChat(MessageChatForm messageChatForm) {
		// An open one-to-one chat is finished first, so the new chat replaces it instead of
		// stacking on it.
		if (RuntimeData.getInstance().getCurrentActivity() instanceof ChatActivity) {
			( RuntimeData.getInstance().getCurrentActivity()).finish();
		}
		messageChatForm.setWhereFrom(ChatActivity.WHERE_FROM_CHAT);
		gotoActivityWithForm(ChatActivity.class, messageChatForm);
	}

	@Override
	public void shareToPlatform(ShareDetailsP param) {
		if (param != null) {
			SHARE_MEDIA media = null;
			// share_platform must be non-null, since equals is called on it. An unmatched value
			// leaves media null, and null is still passed to H5_ShareInfo.
			if (param.getShare_platform().equals(ShareDetailsP.Platform.WX_FRIEND.getVelue())) {
				media = SHARE_MEDIA.WEIXIN;
			} else if (param.getShare_platform().equals(ShareDetailsP.Platform.WX_MOMENTS.getVelue())) {
				media = SHARE_MEDIA.WEIXIN_CIRCLE;
			} else if (param.getShare_platform().equals(ShareDetailsP.Platform.SINAWEIBO.getVelue())) {
				media = SHARE_MEDIA.SINA;
			} else if (param.getShare_platform().equals(ShareDetailsP.Platform.QQ_FRIEND.getVelue())) {
				media = SHARE_MEDIA.QQ;
			}else if (param.getShare_platform().equals(ShareDetailsP.Platform.QQ_ZONE.getVelue())) {
				media = SHARE_MEDIA.QZONE;
			}
			// Sharing runs against whatever activity is current.
			ThirdManager.getInstance().H5_ShareInfo(RuntimeData.getInstance().getCurrentActivity(), media, param);
		}
	}

	@Override
	public void openFeedDetail(String id) {
		MessageForm form = new MessageForm();
		form.setFeedId(id);
		gotoActivityWithForm(FeedsDetailsActivity.class, form);
	}

	@Override
	public void openRoomNearby() {
		gotoActivity(RoomNearbyActivity.class);
	}

	@Override
	public void openTalentSettings() {
		gotoActivity(TalentCertifactionActivity.class);
	}

	@Override
	public void openVoiceAuth() {
		// While a voice review is pending, a short toast is shown and the auth screen is not
		// opened.
		if(UserController.getInstance().getCurrentUserDetail().isWaitingVoice()){
			Toast.makeText(RuntimeData.getInstance().getCurrentActivity(), "审核中,请耐心等待~", Toast.LENGTH_SHORT).show();
			return;
		}
		gotoActivity(SpeechAuthenticationActivity.class);
	}

	@Override
	public void openVideoAuth() {
		// Same guard as openVoiceAuth, checked against the pending video review.
		if(UserController.getInstance().getCurrentUserDetail().isWaitingVideo()){
			Toast.makeText(RuntimeData.getInstance().getCurrentActivity(), "审核中,请耐心等待~", Toast.LENGTH_SHORT).show();
			return;
		}
		gotoActivity(VideoCertificationActivity.class);
	}

	@Override
	public void onAccountLocked() {
		// Uses the context from RuntimeData rather than an activity.
		Toast.makeText(RuntimeData.getInstance().getContext(), "账号被锁定", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDeviceLocked() {
		Toast.makeText(RuntimeData.getInstance().getContext(), "设备被锁定", Toast.LENGTH_LONG).show();
	}

	@Override
	public void showGiftPanel(Context context, int type, int from, GiftInfoP selfGift, GiftInfoP otherGift, GiftListener listener) {
		// A fresh panel is built for every call; the previous one is only replaced in the field.
		giftDialog = new GiftPanel(context, type, from, selfGift, otherGift, listener);
		giftDialog.show();
	}

	@Override
	public void openTalentSquare() {
		gotoActivity(AccompanyGroundActivity.class);
	}

	@Override
	public void openAccompanyGround() {
		gotoActivity(AccompanyGroundActivity.class);
	}

	@Override
	public void onPayResult(String orderId, String collectNo, int payStatus, String payShow) {

	}

	@Override
	public void onAttachView(IView view) {
		// Registers the view for Agora callbacks; onDetachView removes the listener through a call
		// that takes no view.
		AgoraCallbackManager.getInstance().register(view);
	}

	@Override
	public void onDetachView(IView view) {
		// Base detach runs before the Agora listener is removed.
		super.onDetachView(view);
		AgoraCallbackManager.getInstance().removeListener();
	}

	@Override
	public void shareFeed(Activity activity, int mediaType, ShareDetailsP shareFeedP) {
		ThirdManager.getInstance().shareFeedInfo(activity, mediaType, shareFeedP, new ShareListener() {
			@Override
			public void shareReport(int reportType, int userId, int shareProgress) {
				// Each share progress report is passed to submitIntMapAction with a null fourth
				// argument, and emptyCallback ignores the reply.
				UserController.getInstance().submitIntMapAction(reportType, userId, shareProgress, null, emptyCallback);
			}
		});
	}

	@Override
	public void onThirdLoginResult(int requestCode, int resultCode, Intent data) {
		// Forwards the activity result to the third-party login manager, which works with the
		// current activity.
		ThirdManager.getInstance().LoginResult(RuntimeData.getInstance().getCurrentActivity(), requestCode, resultCode, data);
	}

	@Override
	public void showBindMobileDialog(String id) {
		// The id argument is used as the dialog's message text. Confirming opens the bind_mobile
		// page through the bridge controller; cancel and custom do nothing.
		DialogHelper.getInstance().showConfirmDialog(RuntimeData.getInstance().getCurrentActivity(), "提示", id
				, "取消", "立即绑定", "#FFFF3D80", new DialogHelper.DialogListener() {
					@Override
					public void sureListener() {
						AppControllerFacade.getJsBridgeController().openUrl("url://m/users/bind_mobile");
					}

					@Override
					public void cancleListener() {

					}

					@Override
					public void customListener(Object object) {
					}
				});

	}

	@Override
	public void startAudioMixing(String strSourceFilePath) {
		AgoraEngineManager.getInstance().startAudioMixing(strSourceFilePath);
	}

	@Override
	public void clearLoginData() {
		ChatManager.getInstance().logout();
		AgoraHelper.with(RuntimeData.getInstance().getContext()).logout();
		if (ThirdManager.getInstance().isLoginThrid() && RuntimeData.getInstance().getCurrentActivity() != null) {
			ThirdManager.getInstance().releaseManager(RuntimeData.getInstance().getCurrentActivity());
		}
		FRuntimeData.getInstance().setCurrentRoomId(0);
		FloatViewManager.getInstance().updateFloatView(null);
		AgoraEngineManager.getInstance().stopAudioMixing();
		AgoraEngineManager.getInstance().release();
		AudioPlayManager.instance().stop();
		FRuntimeData.getInstance().setFloatUserForm(null);
	}

	@Override
	public void releaseThirdManager() {
		ThirdManager.getInstance().releaseManager(RuntimeData.getInstance().getCurrentActivity());
	}

	@Override
	public void exitApp() {
		// Sessions are cleared before every tracked activity is finished.
		clearLoginData();
		ActivityManager.getInstance().finishAllActivity();
	}

	@Override
	public String getAudioWords() {
		return AudioManager.obtainWords();
	}

	@Override
	public void openShareInfo(ShareDetailsP shareFeedP) {
		MessageForm form = new MessageForm();
		form.setShareDetailsP(shareFeedP);
		AppControllerFacade.getJsBridgeController().gotoActivityWithForm(ShareInfoActivity.class, form);
	}

	@Override
	public void onKickOut() {
	}

	@Override
	public boolean isInChat() {
		// A null current activity fails both instanceof checks, so the result is false.
		Activity activity = RuntimeData.getInstance().getCurrentActivity();
		if (activity instanceof ChatRoomActivity || activity instanceof ChatActivity) {
			return true;
		}
		return false;
	}

	@Override
	public void startLocation() {
	}

	/**
	 * 开启声网监听回调
	 *
	 * @param channelName
	 * @param uId
	 */
	@Override
	public void startAgoraListen(String channelName, String uId) {
		// Also passes the logged-in user's id, so listening is tied to the current account.
		AgoraHelper.with(RuntimeData.getInstance().getContext()).startListen(channelName, uId, AppControllerFacade.getFormController().getCurrentUserDetail().getId());
	}

	@Override
	public void stopAgoraListen() {
		AgoraHelper.with(RuntimeData.getInstance().getContext()).stopListen();
	}

	@Override
	public void sendMsgByChannel(AgroaMsg agroaMsg, Context context) {
		String channelName = AgoraHelper.with(context).getChannelName();
		// The message goes on the wire as Gson JSON on the helper's current channel; the stored
		// current seat is cleared afterwards.
		String strMsg = new Gson().toJson(agroaMsg);
		AgoraHelper.with(context).sendChannelMessage(channelName, strMsg);
		FRuntimeData.getInstance().setCurrentSeat(null);
	}

	@Override
	public void fetchRoom(int roomid) {
		// After the base fetch, the room id is set to 0, mixing is stopped only if playing or
		// paused, the float window is hidden and the Agora helper is destroyed.
		super.fetchRoom(roomid);
		FRuntimeData.getInstance().setCurrentRoomId(0);
		if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
			AgoraEngineManager.getInstance().stopAudioMixing();
		}
		FloatViewManager.getInstance().updateFloatView(null);
		AgoraHelper.getInstance().destroy();
	}

	@Override
	public void setNoDisturb(int isDinstrub) {
		// Only 1 turns the mode on; any other value, 0 included, turns it off.
		AgoraHelper.with(RuntimeData.getInstance().getContext()).setNoDisturb(isDinstrub == 1);
	}

	@Override
	public void setCloseState(int isclose) {
		// Same mapping as setNoDisturb: 1 is closed, anything else is open.
		AgoraHelper.with(RuntimeData.getInstance().getContext()).setClose(isclose == 1);
	}

	@Override
	public void openSysNotify() {
		gotoActivity(SysnotifyActivity.class);
	}

	@Override
	public void openUpdateInfo(){
		gotoActivityWithForm(PerfectCustomerActivity.class,new UserForm());
	}

    @Override
    public void openThirdAuth() {
        gotoActivity(ThirdAuthActivity.class);
    }

	@Override
	public void openMain() {
	}

	@Override
	public boolean pay(PayForm form) {
		return PayManager.getInstance().pay(form);
	}

	@Override
	public void openMatchGame() {
		// Plain entry marks the form as needing chat and sets no game id; openMatchGameByType
		// clears isNeedChat and sets the game.
		UserForm userForm = new UserForm();
		userForm.isNeedChat = true;
		gotoActivityWithForm(MatchGameActivity.class, userForm);
	}

	@Override
	public void openMatchGameByType(int type, int isDiamond) {
		UserForm userForm = new UserForm();
		userForm.isNeedChat = false;
		// Only 1 makes it a diamond game; type becomes game_id.
		userForm.isDiamondGame = isDiamond == 1;
		userForm.game_id = type;
		gotoActivityWithForm(MatchGameActivity.class, userForm);
	}

	@Override
	public void gotoChatRoomForResult(final BaseFragment view, final UserForm form) {
		// A null form returns before any progress is shown.
		if(form==null)return;
		view.showProgress("进入房间中");
		// Switching rooms stops any playing or paused mixing and destroys the voice helper;
		// staying in the same room keeps them running.
		if (FRuntimeData.getInstance().getCurrentRoomId() != form.room_id) {
			if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
				AgoraEngineManager.getInstance().stopAudioMixing();
			}
			AgoraHelper.with(view.getContext()).destroy();
		}
		final DataCallback callback = new DataCallback<LiveRoomInfoP>() {
			@Override
			public void dataCallback(LiveRoomInfoP liveRoomInfoP) {
				// On success the room info is stored globally and the room is initialised. The
				// channel name is set only if none is stored yet, and aClass is set to
				// HomeActivity. Type 2 opens CpRoomActivity, other types ChatRoomActivity, both
				// with request code 110. Error -1 opens error_url if present and toasts the reason
				// or a default text. Any other error only hides progress, and a null result shows
				// the network toast.
				if (liveRoomInfoP != null) {
					view.hideProgress();
					if (liveRoomInfoP.isErrorNone()) {
						FRuntimeData.getInstance().setLiveRoomInfoP(liveRoomInfoP);
						AgoraHelper.with(view.getActivity()).initRoom(liveRoomInfoP);
						if (TextUtils.isEmpty(FRuntimeData.getInstance().getCurrentChannelName())) {
							FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());
						}
						form.aClass = HomeActivity.class;
						if (liveRoomInfoP.getType() == 2) {
							((CoreActivity)view.getActivity()).goToForResult(CpRoomActivity.class, form,110);
						} else {
							((CoreActivity)view.getActivity()).goToForResult(ChatRoomActivity.class, form,110);
						}
					} else if (liveRoomInfoP.getError() == -1) {
						if (!TextUtils.isEmpty(liveRoomInfoP.getError_url())) {
							ControllerLocator.getAppController().getRouter().openWebView(liveRoomInfoP.getError_url(),true);
						}
						String msg = "";
						if (!TextUtils.isEmpty(liveRoomInfoP.getError_reason())) {
							msg = liveRoomInfoP.getError_reason();
						} else {
							msg = "进入房间失败,请重试!";
						}
						view.showToast(msg);
					}
				} else {
					view.hideProgress();
					view.showToast("进入房间失败，请检查网络");
				}
				// Runs on every path, so progress is hidden even for error codes the branches
				// above do not handle.
				view.hideProgress();
			}
		};
		UserController.getInstance().fetchLiveRoomByForm(form, callback);
	}

	@Override
	public void gotoChatRoom(final CoreActivity activity, final UserForm form) {
		// The top activity's name is read before any screen is closed below; the skip check uses
		// this earlier value.
		String topActivity = ActivityUtil.getTopActivityName(RuntimeData.getInstance().getContext());
		if (form == null) {
			return;
		}
		// A chat room on screen runs its back handling and a profile screen is finished before
		// entry goes on.
		if (RuntimeData.getInstance().getCurrentActivity() instanceof ChatRoomActivity) {
			RuntimeData.getInstance().getCurrentActivity().onBackPressed();
		}
		if (RuntimeData.getInstance().getCurrentActivity() instanceof DetailsActivity) {
			RuntimeData.getInstance().getCurrentActivity().finish();
		}
		FRuntimeData.getInstance().getCurrentRoomId();
		int room_id = form.room_id;
		//已在该房间内则不重复进入
		if (room_id > 0 && room_id == FRuntimeData.getInstance().getCurrentRoomId() && topActivity.contains("ChatRoomActivity")) {
			return;
		}
		// Example: current 42 and form 43 exits the old room activity, stops mixing if playing or
		// paused, destroys the helper and leaves the RTM channel before the new room is fetched.
		if (form.room_id != FRuntimeData.getInstance().getCurrentRoomId()) {
			ChatRoomActivity.exitActivity();
		}
		if (FRuntimeData.getInstance().getCurrentRoomId() != form.room_id) {
			if (AgoraEngineManager.getInstance().isPlaying() || AgoraEngineManager.getInstance().isPaused()) {
				AgoraEngineManager.getInstance().stopAudioMixing();
			}
			AgoraHelper.getInstance().destroy();
			RtmChatManager.getInstance().leaveChannel();
		}
		// From API 23, record-audio is checked at runtime; checkSelfPermission returns 0 when
		// granted. Without it, the permission is requested with code 201 and this call ends
		// without fetching the room.
		if (Build.VERSION.SDK_INT > 22 && activity.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
			activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 201);
			return;
		}
		activity.showProgress("进入房间中");
		LogUtil.info("dbg", "gotoChatRoom time.." + System.currentTimeMillis());
		final DataCallback callback = new DataCallback<LiveRoomInfoP>() {
			@Override
			public void dataCallback(LiveRoomInfoP liveRoomInfoP) {
				// Same result handling as gotoChatRoomForResult, but the room screen is opened
				// with a plain form launch. Here error -1 toasts only a non-empty reason, and
				// other errors toast their reason when present.
				if (liveRoomInfoP != null) {
					activity.hideProgress();
					if (liveRoomInfoP.isErrorNone()) {
						FRuntimeData.getInstance().setLiveRoomInfoP(liveRoomInfoP);
						AgoraHelper.getInstance().initRoom(liveRoomInfoP);
						if (TextUtils.isEmpty(FRuntimeData.getInstance().getCurrentChannelName())) {
							FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());
						}
						form.aClass = HomeActivity.class;
						if (liveRoomInfoP.getType() == 2) {
							RouterImpl.this.gotoActivityWithForm(CpRoomActivity.class, form);
						} else {
							RouterImpl.this.gotoActivityWithForm(ChatRoomActivity.class, form);
						}
					} else if (liveRoomInfoP.getError() == -1) {
						if (!TextUtils.isEmpty(liveRoomInfoP.getError_url())) {
							ControllerLocator.getAppController().getRouter().openWebView(liveRoomInfoP.getError_url(), true);
						}
						if (!TextUtils.isEmpty(liveRoomInfoP.getError_reason())) {
							activity.showToast(liveRoomInfoP.getError_reason());
						}
					} else if (!TextUtils.isEmpty(liveRoomInfoP.getError_reason())) {
						activity.showToast(liveRoomInfoP.getError_reason());
					}
				} else {
					activity.hideProgress();
					activity.showToast("进入房间失败，请检查网络");
				}
				activity.hideProgress();
			}
		};
		// In original mode the fetch is posted 250 ms later on a Handler bound to the calling
		// thread's looper; otherwise it starts at once.
		if (ModeConfig.originalMode) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					UserController.getInstance().fetchLiveRoomByForm(form, callback);
				}
			}, 250L);
		} else {
			UserController.getInstance().fetchLiveRoomByForm(form, callback);
		}
	}

	@Override
	public void updateChatState(int type, int status) {
		Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
		// Only the one-to-one chat screen is updated; GroupMainActivity is excluded even when it
		// is a ChatActivity.
		if (currentActivity instanceof ChatActivity && !(currentActivity instanceof GroupMainActivity)) {
			((ChatActivity) currentActivity).updateState(type, status);
		}
	}

	@Override
	public void shareToChat(MessageChatForm form, ShareDetailsP shareDetailsP) {
		// Nothing is sent unless both the form and the share details are non-null.
		if (form != null && shareDetailsP != null) {
			EMMessage message;
			// Chat type "user" sends a text message to toUserId with the description as body and
			// both users' names and avatars. Other types send a group message to the group id with
			// the group's name, avatar, chat id and the sender's role.
			if (form.getChatType().equals("user")) {
				message = EMMessage.createTxtSendMessage(shareDetailsP.getDescription(), form.toUserId);
				message.setAttribute("shareContent_title", shareDetailsP.getTitle());
				message.setAttribute("shareContent_image", shareDetailsP.getImage_url());
				message.setAttribute("shareContent_ClickUrl", shareDetailsP.getUrl());
				message.setAttribute("chat_to_avatar", form.toUserAvatar);
				message.setAttribute("chat_to_nick_name", form.toNickName);
				message.setAttribute("chat_from_avatar", AppControllerFacade.getFormController().getCurrentUserDetail().getAvatar_small_url());
				message.setAttribute("chat_from_nick_name", AppControllerFacade.getFormController().getCurrentUserDetail().getNickname());
			} else {
				// Group messages use a fixed body and the GroupChat type.
				message = EMMessage.createTxtSendMessage("2131820591分享", form.getGroupChat().getGroup_id());
				message.setChatType(EMMessage.ChatType.GroupChat);
				message.setAttribute("shareContent_title", shareDetailsP.getTitle());
				message.setAttribute("shareContent_image", shareDetailsP.getImage_url());
				message.setAttribute("shareContent_ClickUrl", shareDetailsP.getUrl());
				message.setAttribute("extra_group_from_user_id", AppControllerFacade.getFormController().getCurrentUserDetail().getId());
				message.setAttribute("chat_from_avatar", AppControllerFacade.getFormController().getCurrentUserDetail().getAvatar_small_url());
				message.setAttribute("chat_from_nick_name", AppControllerFacade.getFormController().getCurrentUserDetail().getNickname());
				message.setAttribute("extra_group_name", form.getGroupChat().getName());
				message.setAttribute("extra_group_avatar", form.getGroupChat().getAvatar_file_small_url());
				message.setAttribute("extra_group_chat_id", form.getGroupChat().getId());
				message.setAttribute("Reminder_role", form.getGroupChat().getRole());
			}
			// The room-share platform tags the message as room content; every other platform tags
			// it as joke content.
			if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.ROOMSHARECONTENT.getVelue())) {
				message.setAttribute("shareContent_type", "RoomshareContent");
			} else {
				message.setAttribute("shareContent_type", "JokeshareContent");
			}
			if (message != null) {
				// The support-type attribute marks the message as a share, then it is sent and
				// also saved in the local store.
				message.setAttribute("Chat_SupportType", "ShareType");
				EMClient.getInstance().chatManager().sendMessage(message);
				EMClient.getInstance().chatManager().saveMessage(message);
			}
		}
	}

	@Override
	public void openWebView(String url, boolean flag) {
		new WebForm().setUrl(url);
		// Original mode uses WebActivityOriginal, otherwise WebActivity; getWebActivityClass makes
		// the same choice.
		if (ModeConfig.originalMode) {
			gotoActivityWithUrl(WebActivityOriginal.class, url, true);
		} else {
			gotoActivityWithUrl(WebActivity.class, url, true);
		}
		LogUtil.info("XX", "openWebView:" + url);
	}

	@Override
	public void showFloatView(UserForm form) {
		FloatViewManager.getInstance().updateFloatView(form);
	}

	@Override
	public void openGroupDetail(String id) {
		GroupChatB groupChatB = new GroupChatB();
		// The id must be numeric, or Integer.parseInt throws before the screen opens.
		groupChatB.setId(Integer.parseInt(id));
		gotoActivityWithForm(GroupDetailsActivity.class, groupChatB);
	}

	@Override
	public void openMyDetail() {
		gotoActivity(DetailsActivity.class);
	}

	@Override
	public void openHome() {
		gotoActivity(HomeActivity.class);
	}

	@Override
	public void openJokesMain() {
		gotoActivity(JokesMainActivity.class);
	}

	@Override
	public void openRankList() {
		gotoActivity(RankListActivity.class);
	}

	@Override
	public void openDetails(UserForm form) {
		gotoActivityWithForm(DetailsActivity.class, form);
	}

	@Override
	public void openFeeds() {
		JokesRouter.getInstance().openFeeds(null);
	}

	@Override
	public void openNewFriend() {
		gotoActivity(NewFriendActiviy.class);
	}

	@Override
	public void refreshHome(Activity activity) {
		// Only a HomeActivity is refreshed; other activities and null are ignored.
		if (activity != null && activity instanceof HomeActivity) {
			((HomeActivity) activity).refresh();
		}
	}

	@Override
	public void openLogout() {
		// Sessions are cleared and every tracked activity finished before ThirdAuthActivity
		// starts; the login controller's logout runs last.
		clearLoginData();
		ActivityManager.getInstance().finishAllActivity();
		gotoActivityWithData(ThirdAuthActivity.class, null, true);
		getLoginController().logout("app login out");
	}

	@Override
	public void openRouter(RouterForm form) {
	}

	@Override
	public void onAppStart() {
	}

	@Override
	public void getProtocolUrls(DataCallback<ProtocolUrlListP> callback) {
	}

	@Override
	public void onAppForeground(boolean isForeground) {
	}

	@Override
	public void handleMessage(Object object) {
	}

	@Override
	public void handleUrl(String url) {
		// Hands the url to the inherited openUrl.
		openUrl(url);
	}
	// ---- JsBridgeController's screens and events ----

	@Override
	public void onSessionStart() {
		// A new session starts with no room kept from the last one.
		FRuntimeData.getInstance().setCurrentRoomId(0);
	}

	@Override
	public void openPage(String pageName) {
		// The page name is used directly as a url.
		openUrl(pageName);
	}

	@Override
	public void openGroupChat(String id) {
		// Fills the type and extra arguments with empty strings.
		openGroupChat(id, "", "");
	}

	@Override
	protected void openFeedTopic(String feed_topic_id, String feed_topic_name) {
		openTopic(feed_topic_id, feed_topic_name);
	}

	@Override
	protected void openGroupEntrance(String groupId, String currentMsgNum, String currentMsgType) {
		// The message count and type are passed as the type and extra arguments.
		openGroupChat(groupId, currentMsgNum, currentMsgType);
	}

	@Override
	public void openWallet() {
		// A relative path goes to openWebView, which chooses the web activity.
		openWebView("m/wallets", true);
	}

	@Override
	public void openNewUser() {
		gotoActivityWithFlags(ThirdAuthActivity.class, null, 805306368);
	}

	@Override
	public void openProfile() {
		openMyDetail();
	}

	@Override
	public void openRank() {
		openRankList();
	}

	@Override
	public void openSettings() {
		gotoActivity(SettingActivity.class);
	}

	@Override
	public void openOther() {
		// openMain is empty, so this call does nothing.
		openMain();
	}

	@Override
	public void openOtherUser(UserForm form) {
		openUserDetail(form);
	}

	@Override
	public void openFormPage(Form form) {
		openForm(form);
	}

	@Override
	public void sendGift(Context context, int fromId, int toId, GiftInfoP gift, GiftInfoP giftInfo, GiftListener listener) {
		// toId fills showGiftPanel's type slot and fromId its from slot.
		showGiftPanel(context, toId, fromId, gift, giftInfo, listener);
	}

	@Override
	public void onRandomMatch(int gender, int roomType) {
		// Opens the match room screen without passing gender or room type.
		gotoActivity(MatchRoomActivity.class);
	}

	@Override
	public void onCreateRoom() {
		// Room creation is a web page opened through openWebView.
		openWebView("m/rooms/new", true);
	}

	@Override
	public void onMatchGame(int gender, int roomType) {
		// roomType becomes the game id, with isDiamond 0, so the game is never a diamond one.
		openMatchGameByType(roomType, 0);
	}

	@Override
	public void openShare(ShareDetailsP b) {
		// A room shared inside the app goes into a friend's or a group's chat.
		if (ShareDetailsP.Platform.ROOMSHARECONTENT.getVelue().equals(b.getShare_platform())) {
			// b must be non-null, since its platform is read; a room share returns before any
			// external share.
			openShareInfo(b);
			return;
		}
		shareToPlatform(b);
	}

	@Override
	public void openFeed(String id) {
		openFeedDetail(id);
	}

	@Override
	public void openNotifications() {
		openSysNotify();
	}

	@Override
	public void openSystemMessages() {
		openSysNotify();
	}

	@Override
	public void openCreateFeed() {
		openFeeds();
	}

	@Override
	public Class<? extends Activity> getWebActivityClass() {
		return ModeConfig.originalMode ? WebActivityOriginal.class : WebActivity.class;
	}

	@Override
	public void onBack() {
		// Runs the current screen's own back handling, doing nothing when there is no current
		// activity.
		Activity current = RuntimeData.getInstance().getCurrentActivity();
		if (current != null) {
			current.onBackPressed();
		}
	}

	@Override
	public void onLive() {
		Activity current = RuntimeData.getInstance().getCurrentActivity();
		// Re-enters the room kept in FRuntimeData through gotoChatRoom, but only when the current
		// activity is a CoreActivity.
		if (current instanceof CoreActivity) {
			enterRoomFrom((CoreActivity) current, getFloatRoomForm());
		}
	}

	@Override
	public boolean isLiveActive() {
		// Any positive room id counts as live; 0 is the value reset on logout, fetchRoom and room
		// close.
		return FRuntimeData.getInstance().getCurrentRoomId() > 0;
	}

	@Override
	public void onActivityCreated(Activity releaseActivity) {
		// Adds the activity to ActivityManager, whose finishAllActivity is called by exitApp and
		// openLogout.
		ActivityManager.getInstance().addActivity(releaseActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is sent to the third-party login handler, whatever its request
		// code.
		onThirdLoginResult(requestCode, resultCode, data);
	}

	@Override
	public void onRoomClosed() {
		// The room id is reset and the float window hidden, so isLiveActive becomes false.
		FRuntimeData.getInstance().setCurrentRoomId(0);
		showFloatView(null);
	}

	@Override
	public void onShareDetails(ShareDetailsP form) {
		shareToPlatform(form);
	}

	@Override
	public void onMicOpen() {
		FRuntimeData.getInstance().setMicState(true);
	}

	@Override
	public void onPaymentResult(String wallet_type, String trade_no, int payType, String msg) {
		// The arguments are reordered: trade_no becomes orderId, wallet_type collectNo, payType
		// payStatus and msg payShow. onPayResult is empty.
		onPayResult(trade_no, wallet_type, payType, msg);
	}

	/** The room of the float window (the room the user is in). */
	private UserForm getFloatRoomForm() {
		// Only room_id is set; when no room is kept it is 0.
		UserForm form = new UserForm();
		form.room_id = FRuntimeData.getInstance().getCurrentRoomId();
		return form;
	}

	@Override
	protected void enterRoomFrom(CoreActivity activity, UserForm form) {
		// Bridge-driven room entry goes through gotoChatRoom, with its permission check and room
		// switching.
		gotoChatRoom(activity, form);
	}

	/** The links the bridge does not know (friends, messages, phone binding, account choice, tags) are client urls. */
	@Override
	public void onUnknownUrl(String url) {
		// Unknown links go through notifyClientUrl's prefix dispatch; a link matching none is
		// dropped.
		notifyClientUrl(url);
	}

	/** A room link (app://rooms/detail?id=): the room open is told to leave, then home enters the room, as notifyClientUrl does. */
	@Override
	public void enterChatRoom(UserForm form) {
		super.enterChatRoom(form);
		// HomeActivity gets the form with the room id, the same launch notifyClientUrl uses for
		// room links.
		gotoActivityWithFlags(HomeActivity.class, form, 805306368);
	}
}
