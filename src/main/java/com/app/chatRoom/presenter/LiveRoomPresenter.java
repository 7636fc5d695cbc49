/*
 * Drives a live voice room screen. It turns user actions into server requests through the AppApi
 * from AppControllerFacade, checks each reply with checkCallbackData and the reply's error fields,
 * and passes the results to the RoomEventListener view. Seat replies mostly go through
 * applySeatInfo, which copies them into seat beans for the view. Room audio pages through chapters
 * kept in FRuntimeData: startAudioPlayback, playAudioList and onCompletion form a loop that
 * fetches the next page when a page's queue runs out. Agora events and channel messages reach the
 * view through the AgoraEventListener methods, and roomId and channelName must be set, usually by
 * loadRoomInfo, before the requests that read them.
 */
package com.app.chatRoom.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.app.chatRoom.agora.RoomEventListener;
import com.app.chatroomwidget.R;
import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.AudioP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.EmojiP;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.RoomPlayReportP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.AudioB;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.service.AudioPlayManager;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraEventListener;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraManager;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Listens to two sources. AgoraManager is registered in the constructor and removed by
 * unregisterAgora. AudioPlayManager is registered when audio starts and removed by
 * stopAudioPlayback or onViewDestroy.
 */
public class LiveRoomPresenter extends BasePresenter implements AgoraEventListener, AudioPlayManager.AudioLinstener {

    /**
     * The signed-in user's details, read once at construction; setUserDetail can replace them
     * later.
     */
    private UserDetailP userDetail;
    /**
     * Sent with most room requests; it stays 0 until setRoomId or loadRoomInfo sets it.
     */
    private int roomId;
    /**
     * Read by submitComments, which only sends a request while this is above 0; a reply without a
     * positive id resets it to 0.
     */
    private int commonsId;
    private String hostAvatarUrl;
    private String seatBackgroundUrl;
    /**
     * Set by loadRoomInfo. modifyRoomName and modifyRoomNameAndTopic send their channel messages
     * to this channel, so it must be set before either is used.
     */
    private String channelName;
    private String roomName;
    private RoomEventListener roomView;
    private int hostId;
    private int otherUserId;
    /**
     * Taken from the room info when the theme type is 1; startAudioPlayback fetches chapters for
     * this id.
     */
    private int audioId;
    private AppApi roomApi;
    /**
     * checkManagerExpired reads and rewrites this: it is switched off when a positive expiry time
     * has passed and on when the expiry time is 0.
     */
    private boolean managerEnabled;
    private boolean musicEnabled;
    private boolean pkActive;
    private GiftInfoP giftInfo = null;
    private ContinueGiftB continueGift;
    /**
     * Expiry time in seconds, compared with the clock divided by 1000. -1 means no expiry is
     * tracked, 0 makes checkManagerExpired grant access, and any positive value is a deadline.
     */
    private long managerExpireTime = -1;
    private List<RManagerB> managerList = new ArrayList<>();
    /**
     * Holds the chapters of one page only; each fetch clears it before adding the new page.
     */
    private List<AudioB> audioChapters = new ArrayList<>();

    /**
     * audioPage mirrors the page read from FRuntimeData. audioTotalPages is the page count from
     * the last non-empty fetch and bounds the paging in onCompletion.
     */
    private int audioPage;
    private int audioTotalPages;
    /**
     * Page key of the last gift send; openAccountPage hands it to the account dialog when a send
     * fails with code -2.
     */
    private String giftTargets = "";

    /**
     * Set from the "gift_type" temp data before each gift send. When true, a successful send
     * reloads the backpack so its contents match the server.
     */
    private boolean giftFromBackpack = false;

    /**
     * Many of these callbacks are built lazily by an init method that returns early once the field
     * is set, so a single instance serves every later request of that kind.
     */
    private DataCallback<AgoraConfigP> agoraConfigCallback;
    private DataCallback<GeneralResultP> muteCallback;
    private DataCallback<GeneralResultP> lockCallback;
    private DataCallback<GeneralResultP> syncCallback;
    private DataCallback<GeneralResultP> bindCallback;
    private DataCallback<GeneralResultP> reportCallback;
    private DataCallback<GeneralResultP> changeCallback;
    private DataCallback<GeneralResultP> refreshCallback;
    private DataCallback<GeneralResultP> errorCallback;
    private DataCallback<GeneralResultP> seatModeCallback;
    private DataCallback<GeneralResultP> rankCallback;
    private DataCallback<GeneralResultP> logCallback;
    private DataCallback<ThemeP> themeCallback;
    private DataCallback<GiftInfoP> giftInfoCallback = null;
    private DataCallback<GiftBackP> giftBackCallback = null;
    private DataCallback<LiveSeatP> seatStatusCallback;
    private DataCallback<LiveSeatP> seatMoveCallback;
    private DataCallback<LiveSeatP> seatPositionCallback;
    private DataCallback<LiveSeatP> seatListCallback;
    private DataCallback<LiveSeatP> seatSlotCallback;
    private DataCallback<LiveSeatP> seatQueueCallback;
    private DataCallback<LiveSeatP> seatCallback;
    private DataCallback<LiveSeatP> seatUpdateCallback;
    private DataCallback<LiveSeatP> seatResultCallback;
    private DataCallback<ParticleResultP> particleCallback;
    private DataCallback<ParticleResultP> particleInfoCallback;
    private DataCallback<ParticleResultP> particleUpdateCallback;
    private DataCallback<ParticleResultP> particleResultCallback;
    private DataCallback<ShareDetailsP> shareDetailsCallback;
    private DataCallback<KickUserInfoP> kickUserCallback;
    private DataCallback<LiveRoomInfoP> roomInfoCallback;
    private DataCallback<EmojiP> emojiCallback;
    private DataCallback<RoomPlayReportP> playReportCallback;
    private DataCallback<FollowerP> followerCallback;

    /**
     * Reads the API and the current user from AppControllerFacade and registers for Agora events
     * at once. Agora events keep arriving until unregisterAgora is called, even after the view is
     * gone.
     */
    public LiveRoomPresenter(RoomEventListener roomEventListener) {
        this.roomView = roomEventListener;
        this.roomApi = AppControllerFacade.getFormController();
        this.userDetail = AppControllerFacade.getFormController().getCurrentUserDetail();
        AgoraManager.getInstance().register(this);
    }

    private void initErrorCallback() {
        // Rebuilt on each requestSeatInfo call. Only a non-empty error reason reaches the view,
        // whatever the result code.
        errorCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p != null) {
                    if (!TextUtils.isEmpty(p.getError_reason())) {
                        roomView.requestDataFail(p.getError_reason());
                    }
                }
            }
        };
    }

    private void initGiftInfoCallback() {
        // Built once. A null reply is ignored, an error shows its reason, and a success hands the
        // gift list to the view with the flag false; backpackInfoCallback passes true instead.
        if (giftInfoCallback != null) {
            return;
        }
        giftInfoCallback = new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP giftInfoP) {
                if (giftInfoP == null) {
                    return;
                }

                if (giftInfoP.isErrorNone()) {
                    roomView.onGiftReceived(giftInfoP, false);
                } else {
                    roomView.requestDataFail(giftInfoP.getError_reason());
                }
            }
        };
    }

    private void initKickCallback(final int seatIndex) {
        // Rebuilt on every kick so the captured index belongs to the current request. Only a
        // successful reply reaches the view; failures are dropped without a message.
        kickUserCallback = new DataCallback<KickUserInfoP>() {
            @Override
            public void dataCallback(KickUserInfoP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }

                if (p.isErrorNone()) {
                    roomView.sendKickMessage(p, seatIndex);
                }
            }
        };
    }

    private void openAccountPage() {
        // The account dialog opens on the current Activity with the stored giftTargets. Both gift
        // paths call this when a send fails with error code -2.
        String url = "/m/users/account";
        DialogHelper.getInstance().showAccountDialog(RuntimeData.getInstance().getCurrentActivity(), giftTargets, url);
    }

    /**
     * Shared by every loadBackpackInfo call. On success the reply replaces giftInfo, and each
     * backpack gift's small image URL is overwritten with its full image URL before the view gets
     * the list with the flag true.
     */
    private DataCallback<GiftInfoP> backpackInfoCallback = new DataCallback<GiftInfoP>() {
        @Override
        public void dataCallback(GiftInfoP giftInfoP) {
            if (!checkCallbackData(giftInfoP, false)) {
                return;
            }
            if (giftInfoP != null) {
                if (giftInfoP.isErrorNone()) {
                    giftInfo = giftInfoP;
                    if (giftInfo.getBackpacks().size() > 0) {
                        for (GiftB g : giftInfo.getBackpacks()) {
                            g.setImage_small_url(g.getImage_url());
                        }
                    }
                    roomView.onGiftReceived(giftInfoP, true);
                }
            }
        }
    };

    private void initShareCallback() {
        // Rebuilt each time loadRoomCommons runs; only a successful reply is passed on.
        shareDetailsCallback = new DataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(ShareDetailsP shareDetailsP) {
                if (!checkCallbackData(shareDetailsP, false)) {
                    return;
                }
                if (shareDetailsP.isErrorNone()) {
                    roomView.onShareDetails(shareDetailsP);
                }
            }
        };
    }

    private void initThemeCallback() {
        // Rebuilt on each loadRoomTheme call; only the theme list of a successful reply reaches
        // the view.
        themeCallback = new DataCallback<ThemeP>() {
            @Override
            public void dataCallback(ThemeP themeP) {
                if (!checkCallbackData(themeP, false)) {
                    return;
                }
                if (themeP.isErrorNone()) {
                    roomView.onThemesLoaded(themeP.getRoom_themes());
                }
            }
        };
    }

    ///////////////////////////////////麦序/////////////////////////////////////
    private void applySeatInfo(LiveSeatP p) {
        // Shared sink for most seat replies. A failed reply shows its reason when there is one and
        // stops; a good one is copied into a new SimpleSeatAgoraInfoB and sent to the view as a
        // seat update.
        if (!checkCallbackData(p, false)) {
            return;
        }
        if (!p.isErrorNone()) {
            if (!TextUtils.isEmpty(p.getError_reason())) {
                roomView.requestDataFail(p.getError_reason());
            }
            return;
        }
        // Optional fields (nickname, medal list, dynamic ornament) are copied only when present,
        // so the new bean keeps its own defaults for them.
        SimpleSeatAgoraInfoB info = new SimpleSeatAgoraInfoB();
        info.setId(p.id);
        info.setMicrophone(p.microphone);
        if (p.nickname != null) {
            info.setNickname(p.nickname);
        }
        info.setRank(p.rank);
        info.setUser_id(p.user_id);
        info.setRoom_id(p.room_id);
        info.setStatus(p.status);
        if (p.medal_image_urls != null && p.medal_image_urls.size() > 0) {
            info.setMedal_image_urls(p.medal_image_urls);
        }
        if (!TextUtils.isEmpty(p.ornament_dynamic_image_url)) {
            info.setOrnament_dynamic_image_url(p.ornament_dynamic_image_url);
        }
        info.setByHost(p.isByHost);
        info.setLastUpdateSeatTime(p.getService_time());
        info.setCan_play_music(p.can_play_music);
        info.setAvatar_100x100_url(p.avatar_100x100_url);
        info.setAvatar_small_url(p.avatar_small_url);
        info.setLastUpdateSeatTime(p.getService_time());
        roomView.sendSeatUpdate(info);
    }

    private void initGiftBackCallback() {
        if (giftBackCallback != null) {
            return;
        }

        // Built once. Any error shows the reason and then resets the room view; code -2 also opens
        // the account dialog before that.
        giftBackCallback = new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (!p.isErrorNone()) {
                    if (p.getError_code() == -2) {
                        openAccountPage();
                    }
                    if (!TextUtils.isEmpty(p.getError_reason())) {
                        roomView.requestDataFail(p.getError_reason());
                    }
                    roomView.onRoomReset();
                    return;
                }
                roomView.onGiftSent(p);
                // sendGiftRequest set giftFromBackpack just before the request, so a backpack send
                // refreshes the backpack list after the view hears of the sent gift.
                if (giftFromBackpack) {
                    loadBackpackInfo();
                }
            }
        };
    }

    /**
     * Only chapters with a non-empty file URL are queued, in the order the server sent them. When
     * the track now playing appears in the new list, the list goes to setUrls instead of play, so
     * the current track is not started again and only the tracks after it are queued. Otherwise
     * playback starts from the first URL.
     */
    private void playAudioList() {
        List<String> list = new ArrayList<>();
        for (AudioB ac : audioChapters) {
            if (!TextUtils.isEmpty(ac.getFile_url())) {
                list.add(ac.getFile_url());
            }
        }

        if (AudioPlayManager.instance().isPlaying()) {
            String url = AudioPlayManager.instance().getPlayUrl();
            int position = -1;
            for (int i = 0; i < list.size(); i++) {
                if (url.equals(list.get(i))) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                // Example: URLs a, b, c with b playing give position 1, and subList(2, 3) leaves
                // only c for setUrls. The copy into a new ArrayList detaches it from the full
                // list. If b was last, the queue becomes empty.
                list = new ArrayList<>(list.subList(position + 1, list.size()));
                AudioPlayManager.instance().setUrls(list);
            } else {
                // The playing URL is not in this page, so the new page replaces playback and
                // starts from its first URL.
                AudioPlayManager.instance().play(list);
            }
        } else {
            AudioPlayManager.instance().play(list);
        }
    }

    private void startAudioPlayback() {
        // Registers this presenter for completion events, then fetches the page stored in
        // FRuntimeData. onCompletion picks the next page by changing that stored value before
        // calling this again.
        AudioPlayManager.instance().regLinstener(this);
        audioPage = FRuntimeData.getInstance().getCurrentAudioPage();
        roomApi.fetchAudio(audioId, audioPage, new DataCallback<AudioP>() {
            @Override
            public void dataCallback(AudioP audioP) {

                if (!checkCallbackData(audioP, false)) {
                    return;
                }

                // A failed reply leaves playback and the stored page as they are.
                if (!audioP.isErrorNone()) {
                    return;
                }

                // A non-empty page stores the server's page number and total, replaces the
                // chapters and plays them. An empty page stops playback, and stopAudioPlayback
                // also resets the stored page to 1.
                if (audioP.getAudio_chapters().size() > 0) {
                    audioTotalPages = audioP.getTotal_page();
                    FRuntimeData.getInstance().setCurrentAudioPage(audioP.getCurrent_page());
                    if (audioChapters.size() > 0) {
                        audioChapters.clear();
                    }
                    audioChapters.addAll(audioP.getAudio_chapters());
                    playAudioList();
                } else {
                    stopAudioPlayback();
                }
            }
        });
    }

    private void initEmojiCallback() {
        // Built once. The view is told only when a successful reply holds at least one emoticon
        // image.
        if (emojiCallback != null) {
            return;
        }
        emojiCallback = new DataCallback<EmojiP>() {
            @Override
            public void dataCallback(EmojiP emojiP) {
                if (!checkCallbackData(emojiP, false)) {
                    return;
                }
                if (emojiP.isErrorNone()) {
                    if (emojiP.getEmoticon_images().size() > 0) {
                        roomView.onEmojiListLoaded(emojiP.getEmoticon_images());
                    }
                }
            }
        };
    }

    void initLogCallback() {
        // Built once. Each reply that passes checkCallbackData is logged as JSON under the RoomLog
        // tag; nothing reaches the view.
        if (logCallback != null) {
            return;
        }
        logCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                Gson gson = new Gson();
                LogUtil.debug("RoomLog", gson.toJson(p));
                if (!p.isErrorNone()) {
                }
            }
        };
    }

    void initReportCallback() {
        reportCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                p.isErrorNone();
                roomView.requestDataFail(p.getError_reason());
            }
        };

    }

    public void setManagerEnabled(boolean managerAccess) {
        this.managerEnabled = managerAccess;
    }

    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ContinueGiftB getContinueGift() {
        return continueGift;
    }

    public void setContinueGift(ContinueGiftB continueGift) {
        this.continueGift = continueGift;
    }

    void initChangeCallback() {
        // Built once and also used by changeRoomNotice. Success shows the reason text as a toast
        // and marks the room locked in the view; an error reaches the view only with code -1 and a
        // non-empty reason.
        if (changeCallback != null) {
            return;
        }
        changeCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    roomView.showToast(p.getError_reason());
                    roomView.onRoomLocked();
                } else {
                    if (p.getError_code() == -1 && !TextUtils.isEmpty(p.getError_reason())) {
                        roomView.requestDataFail(p.getError_reason());
                    }
                }
            }
        };
    }


    public void setPkActive(boolean pkActive) {
        this.pkActive = pkActive;
    }

    public void loadSeatInfo(final int seatIndex) {
        // Fetches one seat and passes it to applySeatInfo, which repeats the checkCallbackData
        // check.
        roomApi.fetchSeatInfo(seatIndex, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                applySeatInfo(p);
            }
        });
    }

    void initLockCallback() {
        if (lockCallback != null) {
            return;
        }
        lockCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {

                } else {
                }
            }
        };
    }

    public void setUserDetail(UserDetailP userDetail) {
        this.userDetail = userDetail;
    }

    public void applyMenuAction(final int actionId, final MenuActionItemB menuItem) {
        // On success the view gets back the same action id and menu item that started the request;
        // a failure shows the reason.
        roomApi.submitMenuAction(roomId, actionId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {

                if (!checkCallbackData(p, false)) {
                    return;
                }

                if (p.isErrorNone()) {
                    roomView.onSoundQualityChanged(actionId, menuItem);
                } else {
                    roomView.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    public void setManagerExpireTime(long managerExpireTime) {
        this.managerExpireTime = managerExpireTime;
    }

    public void handleMenuAction(MenuActionItemB item) {
        // The checks run in order and the first match wins. An item with no type only opens its
        // URL, if it has one.
        if (item == null) {
            return;
        }

        if (TextUtils.isEmpty(item.type)) {
            if (!TextUtils.isEmpty(item.getUrl())) {
                getAppController().getRouter().openUrl(item.getUrl());
            }
            return;
        }
        // A pk type, or a URL with the pk prefix tested here, starts a PK whatever the type says.
        if (item.type.equals("pk") || (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("app://users/pk"))) {
            roomView.onPkStart();
        } else if (item.type.equals("red_packet")) {
            if (item.getUrl() != null) {
                getAppController().getRouter().openUrl(item.getUrl());
            }
            roomView.triggerTopLeftClick();
        } else if (!TextUtils.isEmpty(item.getUrl()) && item.type.equals("game")) {
            getAppController().getRouter().openUrl(item.getUrl());
            roomView.triggerTopLeftClick();
        } else if (item.type.equals("assemble")) {
            roomView.onSummonRequest();
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            getAppController().getRouter().openUrl(item.getUrl());
        }
    }

    void initSyncCallback() {
        if (syncCallback != null) {
            return;
        }
        syncCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {

                } else {

                }
            }
        };
    }

    public void setHostAvatarUrl(String hostAvatarUrl) {
        this.hostAvatarUrl = hostAvatarUrl;
    }

    public void openMenuItem(MenuActionItemB menuActionItemB) {
        roomView.onMenuAction(menuActionItemB);
    }

    void initSeatListCallback() {
        if (seatListCallback != null) {
            return;
        }
        // Built once. Every reply goes straight to applySeatInfo, which does its own checks.
        seatListCallback = new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                applySeatInfo(p);
            }
        };
    }

    /** The user enters a room off every seat: the seat kept from an earlier room is dropped. */
    public void onLeaveSeat() {
        FRuntimeData.getInstance().setCurrentSeat(null);
    }

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void refreshRoomMembers() {
        initSyncCallback();
        roomApi.requestRoomMembers(roomId, syncCallback);
    }

    public void submitComments() {
        // Does nothing while commonsId is 0 or less. A successful reply with a positive id stores
        // that id. Otherwise commonsId goes back to 0 and the theme image URL is blanked, so the
        // view receives an empty image URL.
        if (commonsId > 0) {
            roomApi.fetchCommonsByIndex(getRoomId(), new DataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP commomsResultP) {
                    if (checkCallbackData(commomsResultP, false) && commomsResultP.isErrorNone()) {
                        if (commomsResultP.getId() > 0) {
                            commonsId = commomsResultP.getId();
                        } else {
                            commonsId = 0;
                            commomsResultP.setTheme_image_url("");
                        }
                        roomView.sendRoomTheme(commomsResultP);
                    }
                }
            });
        }

    }

    public void updateRoomState(int state) {
        // The reply is only run through checkCallbackData; its result is not used.
        roomApi.updateRoomState(state, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                checkCallbackData(p, false);
            }
        });

    }

    void initBindCallback() {
        if (bindCallback != null) {
            return;
        }
        bindCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                }
            }
        };
    }

    public void setManagerList(List<RManagerB> managerList) {
        this.managerList = managerList;
    }

    public void lockRoomSeats(boolean locked) {
        initLockCallback();
        roomApi.submitBooleanAction(locked, lockCallback);
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onSeatChanged(int index) {
        roomView.onUserEntered(index);
    }

    @Override
    public void onSeatSelected(int index) {
        roomView.onUserOnlineChanged(index);
    }

    public void setSelectedIndex(int index) {

    }

    public void showSeatEmoji(int index, EmojiB emoji) {

    }

    ////////////////////////////////////队列//////////////////////////////////////////////
    void initSeatPositionCallback(final int seatIndex) {
        if (seatPositionCallback != null) {
            return;
        }
        // Built once. A positive index marks the reply as set by the host before it goes through
        // applySeatInfo.
        seatPositionCallback = new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (seatIndex > 0 && p != null) {
                    p.isByHost = true;
                }
                applySeatInfo(p);
            }
        };
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void sendEmoji(final EmojiB emoji) {
        // Rebuilt for each emoji so the callback reports the emoji it was made for. A reply that
        // fails checkCallbackData gives the view a null emoji and an empty random value; a server
        // error does the same only when it has a reason.
        playReportCallback = new DataCallback<RoomPlayReportP>() {
            @Override
            public void dataCallback(RoomPlayReportP playReport) {
                if (!checkCallbackData(playReport, false)) {
                    roomView.sendGifEmoji(null, "");
                    return;
                }
                if (!playReport.isErrorNone()) {
                    if (!TextUtils.isEmpty(playReport.getError_reason())) {
                        roomView.requestDataFail(playReport.getError_reason());
                        roomView.sendGifEmoji(null, "");
                    }
                    return;
                }
                roomView.sendGifEmoji(emoji, playReport.getRandom());
            }
        };
        roomApi.fetchRoomPlayReport(roomId, emoji.getCode(), playReportCallback);
    }

    void initSeatSlotCallback() {
        if (seatSlotCallback != null) {
            return;
        }
        seatSlotCallback = new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                applySeatInfo(p);
            }
        };
    }

    public void setCommonsSeat(final int seatIndex, boolean isChecked) {
        // Checked: stores the index as commonsId and refetches through submitComments, which does
        // nothing for an index of 0 or below. Unchecked: asks the server for the pair and stores
        // the index only on success. Failures show the reason as a toast, and "" + turns a null
        // reason into the text "null".
        if (isChecked) {
            setCommonsId(seatIndex);
            submitComments();
        } else {
            roomApi.fetchCommonsPair(getRoomId(), seatIndex, new DataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP p) {
                    if (!checkCallbackData(p, false)) {
                        return;
                    }
                    if (p.isErrorNone()) {
                        setCommonsId(seatIndex);
                        roomView.sendRoomTheme(p);
                    } else {
                        roomView.showToast("" + p.getError_reason());
                    }
                }
            });
        }
    }

    public void sendRoomNotice() {
        // Sends "room" with the host id. Only a successful reply's reason text reaches the view,
        // as a local topic message.
        roomApi.submitStringInt("room", getHostId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }

                if (p.isErrorNone()) {
                    roomView.onLocalTopicMsg(p.getError_reason());
                }
            }
        });
    }

    void initSeatQueueCallback() {
        if (seatQueueCallback != null) {
            return;
        }
        seatQueueCallback = new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                applySeatInfo(p);
            }
        };
    }

    public void setCommonsSeatCallback(final int seatIndex, boolean isChecked, final DataCallback<CommomsResultP> commomsResultP) {
        // Same as setCommonsSeat except on the unchecked path. There requestDataFinish runs before
        // any check, so the view is told the request ended on every reply. On success the caller's
        // callback runs before the id is stored and the theme is sent.
        if (isChecked) {
            setCommonsId(seatIndex);
            submitComments();
        } else {
            roomApi.fetchCommonsPair(getRoomId(), seatIndex, new DataCallback<CommomsResultP>() {
                @Override
                public void dataCallback(CommomsResultP p) {
                    roomView.requestDataFinish();
                    if (!checkCallbackData(p, true)) {
                        return;
                    }
                    if (p.getError() == 0) {
                        commomsResultP.dataCallback(p);
                        setCommonsId(seatIndex);
                        roomView.sendRoomTheme(p);
                    } else {
                        roomView.showToast(p.getError_reason());
                    }
                }
            });
        }
    }

    public void sendRoomAction(int wtype) {
        roomApi.submitStringInt("room", wtype, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }

                if (p == null) {
                    return;
                }

                if (p.isErrorNone()) {
                    roomView.requestDataFail(p.getError_reason());
                }
            }
        });
    }

    void initSeatStatusCallback() {
        if (seatStatusCallback != null) {
            return;
        }
        seatStatusCallback = new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                applySeatInfo(p);
            }
        };
    }

    public void setSeatBackgroundUrl(String url) {
        this.seatBackgroundUrl = url;
    }

    public void loadRoomActivities() {
        // Only a reply that passes checkCallbackData and has no error reaches the view.
        roomApi.fetchRoomActivities(getRoomId(), new DataCallback<RoomActivitiesP>() {
            @Override
            public void dataCallback(RoomActivitiesP roomActivitiesP) {
                if (!checkCallbackData(roomActivitiesP, false) || !roomActivitiesP.isErrorNone()) {
                    return;
                }

                roomView.showActivities(roomActivitiesP);
            }
        });
    }

    void initSeatMoveCallback(final int seatIndex, final boolean isByHost) {
        if (seatMoveCallback != null) {
            return;
        }
        // Built once. On success the reply's host flag is set from isByHost and then applied.
        // Error -10 with a user on the seat is rebuilt as a LiveSeatB for onHostSeatChanged, and
        // other errors show a toast.
        seatMoveCallback = new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }

                if (p.getError() == 0) {
                    if (seatIndex > 0) {
                        p.isByHost = true;
                    }
                    p.isByHost = isByHost;
                    applySeatInfo(p);
                } else {
                    if (p.getError_code() == -10) {
                        // Code -10 with a user id of 0 or less is dropped without a message.
                        if (p.user_id > 0) {
                            LiveSeatB seat = new LiveSeatB();
                            seat.setId(p.id);
                            if (p.avatar_small_url != null) {
                                seat.setAvatar_small_url(p.avatar_small_url);
                            }
                            seat.setMicrophone(p.microphone);
                            if (p.nickname != null) {
                                seat.setNickname(p.nickname);
                            }
                            seat.setRank(p.rank);
                            seat.setUser_id(p.user_id);
                            seat.setRoom_id(p.room_id);
                            seat.setStatus(p.status);
                            if (!TextUtils.isEmpty(p.medal_image_url)) {
                                seat.setMedal_image_url(p.medal_image_url);
                            }
                            if (!TextUtils.isEmpty(p.ornament_dynamic_image_url)) {
                                seat.ornament_dynamic_image_url = p.ornament_dynamic_image_url;
                            }
                            seat.setByHost(p.isByHost);
                            seat.setLastUpdateSeatTime(p.getService_time());
                            seat.setCan_play_music(p.can_play_music);
                            seat.setAvatar_100x100_url(p.avatar_100x100_url);
                            seat.setLastUpdateSeatTime(p.getService_time());
                            roomView.onHostSeatChanged(seat);

                        }
                    } else {
                        roomView.showToast(p.getError_reason());
                    }
                }
            }
        };
    }

    public void setRoomMute(boolean mute) {
        initMuteCallback();
        roomApi.setRoomMute(mute, muteCallback);
    }

    public String getChannelName() {
        return channelName;
    }

    void initMuteCallback() {
        if (muteCallback != null) {
            return;
        }
        muteCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {

                } else {

                }
            }
        };
    }

    public void setCommonsId(int id) {
        this.commonsId = id;
    }

    public List<int[]> getSeatRanks() {
        // The seat positions come from the view itself; the presenter keeps no copy.
        return roomView.getSeatPositions();
    }

    public boolean checkManagerExpired() {
        // Expiry times are in seconds, so the clock is divided by 1000. Example: an expiry of 1000
        // with the clock at 2000 seconds resets the time to -1, turns access off and shows a
        // toast. An expiry of 0 turns access on, and -1 or a future time leaves managerEnabled as
        // it was.
        if (managerExpireTime > 0 && managerExpireTime < System.currentTimeMillis() / 1000) {
            managerExpireTime = -1;
            managerEnabled = false;
            roomView.showToast("您的管理员权限已过期");
        } else if (managerExpireTime == 0) {
            managerEnabled = true;
        }
        return managerEnabled;
    }

    public void loadRoomCommons() {
        initShareCallback();
        // Requests share details for this room with the "room" type; the reply reaches the view
        // only on success.
        roomApi.fetchShareDetailsByParams(getRoomId(), "", "room", 0, shareDetailsCallback);
    }

    public boolean isManagerValid(long expiredTime) {
        boolean expired = true;
        if (expiredTime > 0 && expiredTime < System.currentTimeMillis() / 1000) {
            expired = false;
            expiredTime = -1;
        }
        LogUtil.info("XX", "判断其它管理员是否过期:" + expiredTime + "," + System.currentTimeMillis() / 1000 + ",结果:" + expired);
        return expired;
    }

    public void sendRoomEvent(int first, int second, int third) {
        roomApi.postRoomEvent(first, second, third, null, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                p.isErrorNone();
            }
        });
    }

    public UserDetailP getUserDetail() {
        return userDetail;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void showSeatGift(int index, LiveSeatB seat, ImageView giftIV, ImageView[] animationGiftIV) {
        // Same as showSeatAnimation with a null location.
        showSeatAnimation(index, seat, giftIV, animationGiftIV, null);
    }

    public long getManagerExpireTime() {
        return managerExpireTime;
    }

    public void showSeatAnimation(int giftId, LiveSeatB seat, ImageView giftIV, ImageView[] animationGiftIV, int[] location) {
        roomView.playSeatAnimation(giftId, seat, giftIV, animationGiftIV, location);
    }

    public void loadEmojis() {
        initEmojiCallback();
        roomApi.fetchEmojis(emojiCallback);
    }

    public boolean isPkActive() {
        return pkActive;
    }

    public void showSeatGif(int index, LiveSeatB seat, GifImageView giftIV) {
        roomView.showSeatGif(index, seat, giftIV);
    }

    public void loadBackpackInfo() {
        // Reuses backpackInfoCallback, which replaces giftInfo on success.
        roomApi.saveGiftInfo(null, backpackInfoCallback);
    }

    public void kickUser(int userId) {
        initKickCallback(userId);
        roomApi.fetchKickUserInfo(roomId, userId, kickUserCallback);
    }


    public void showToastIfCurrent(String msg) {
        // Compares the current Activity with the view by reference, so the toast shows only while
        // this room's screen is the current Activity.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == roomView) {
            roomView.showToast(msg);
        }
    }

    @Override
    public void onError(int i) {
    }

    @Override
    public void onStartPlay(String path) {

    }

    @Override
    public void onAgoraMessage(String currentId, String sender, String message) {
        // fastjson parses the channel message into an AgroaMsg. An IllegalStateException is
        // dropped; any other runtime exception from parsing reaches the caller.
        try {
            AgroaMsg agroaMsg = JSON.parseObject(message, AgroaMsg.class);
            roomView.onAgroaMessage(agroaMsg);
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void showNotice(String notice) {
        roomView.showNotice(notice);
    }

    public void changeRoomNotice(String notice) {
        initChangeCallback();
        // The reply goes through changeCallback, whose success path also calls onRoomLocked on the
        // view.
        roomApi.changeRoomNotice(roomId, notice, changeCallback);
    }

    public void stopAudioPlayback() {
        // Also resets the stored page to 1, so the next startAudioPlayback begins at the first
        // page.
        AudioPlayManager.instance().stop();
        AudioPlayManager.instance().unRegLinstener(this);
        FRuntimeData.getInstance().setCurrentAudioPage(1);
    }

    public void loadGiftInfo() {
        initGiftInfoCallback();
        roomApi.fetchGiftInfo(1, 0, "", "room", null, giftInfoCallback);
    }

    public void clearMessages() {
        roomApi.postStringAction(roomId + "", null);
    }

    public void requestRoomRefresh() {
        initBindCallback();
        roomApi.requestRoomRefresh(roomId, bindCallback);
    }

    @Override
    public RoomContractView getView() {
        return roomView;
    }

    public void changeSeatMode(int seatMode) {
        if (seatModeCallback == null) {
            seatModeCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP generalResultP) {
                    if (!checkCallbackData(generalResultP, false)) {
                        return;
                    }
                    if (generalResultP.isErrorNone()) {
                    }
                }
            };
        }
        roomApi.changeSeatMode(roomId, seatMode, seatModeCallback);
    }

    public void modifyRoomName(final String name, String announcement) {
        // requestDataFinish runs first, so the view hears that the request ended on every reply.
        // On success a MODIFYROOM message carrying the new name goes to the room channel as Gson
        // JSON. The reason is shown as a toast either way, once the check passes.
        roomApi.submitIntStrings(roomId, name, announcement, "",
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP p) {
                        roomView.requestDataFinish();
                        if (!checkCallbackData(p, true)) {
                            return;
                        }

                        if (p.getError() == 0) {
                            AgroaMsg message = new AgroaMsg();
                            message.action = AgroaMsg.ActionType.MODIFYROOM.getVelue();
                            message.content = name;
                            AgoraHelper.getInstance().sendChannelMessage(getChannelName(), new Gson().toJson(message));
                        }
                        roomView.showToast(p.getError_reason());
                    }
                });

    }

    public GiftInfoP getGiftInfo() {
        return giftInfo;
    }

    public void syncRoomStatus() {
        initRefreshCallback();
        roomApi.syncRoomStatus(roomId, refreshCallback);
    }

    public void modifyRoomNameAndTopic(final List<String> arrayList) {
        // The list must hold the name at index 0 and the topic at index 1; fewer than two items
        // throw IndexOutOfBoundsException before any request is sent. On success only the name is
        // broadcast to the channel.
        roomApi.submitIntStrings(roomId, arrayList.get(0), "", arrayList.get(1),
                new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP p) {
                        roomView.requestDataFinish();
                        if (!checkCallbackData(p, true)) {
                            return;
                        }
                        if (p.getError() == 0) {
                            AgroaMsg message = new AgroaMsg();
                            message.action = AgroaMsg.ActionType.MODIFYROOM.getVelue();
                            message.content = arrayList.get(0);

                            AgoraHelper.getInstance().sendChannelMessage(getChannelName(), new Gson().toJson(message));
                        }
                        roomView.showToast(p.getError_reason());
                    }
                });
    }

    public String getHostAvatarUrl() {
        return hostAvatarUrl;
    }

    public void updateSeatRank(int rank) {
        if (rankCallback == null) {
            rankCallback = new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP generalResultP) {
                    if (!checkCallbackData(generalResultP, false)) {
                        return;
                    }

                    if (generalResultP.isErrorNone()) {

                    }

                }
            };
        }
        roomApi.updateSeatRank(roomId, rank, rankCallback);
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public void openRankList() {
        getAppController().getRouter().openWebPage("/m/rooms/wealth_rank_list?room_id=" + roomId, false);
    }

    @Override
    public void onRemoteUserJoin(String channelName, int uid) {
        roomView.onJoinedChannel(channelName, uid);
    }

    public int getHostId() {
        return hostId;
    }

    public void showErrorMsg(String errorMsg) {
        roomView.requestDataFail(errorMsg);

    }

    public void loadRoomInfo() {
        // Works only from the room info cached in FRuntimeData; with none cached it returns
        // without changing anything. Theme type 0 stops audio, 1 starts it for the room's audio
        // id, and any other type leaves playback as it is.
        LiveRoomInfoP roomInfo;
        if (FRuntimeData.getInstance().getLiveRoomInfoP() != null) {
            roomInfo = FRuntimeData.getInstance().getLiveRoomInfoP();
        } else {
            return;
        }

        setRoomId(roomInfo.getId());
        if (roomInfo.getTheme_type() == 0) {
            stopAudioPlayback();
        } else if (roomInfo.getTheme_type() == 1) {
            audioId = roomInfo.getAudio_id();
            startAudioPlayback();
        }
        // The channel name is stored before the view is told, so code the view runs on entry can
        // already read getChannelName.
        channelName = roomInfo.getChannel_name();
        roomView.onRoomEntered(roomInfo);
    }


    public void unregisterAgora() {
        // Undoes the registration made in the constructor.
        AgoraManager.getInstance().unregister(this);
    }

    public List<RManagerB> getManagerList() {
        return managerList;
    }

    public void requestSeatInfo() {
        initErrorCallback();
        roomApi.requestGeneralByCode(roomId, errorCallback);
    }

    public void fetchRoomInfo() {
        // requestDataFinish runs before the check, so the view is told the request ended even when
        // the reply is rejected.
        roomApi.fetchRoomInfo(roomId + "", new DataCallback<LiveRoomInfoP>() {
            @Override
            public void dataCallback(LiveRoomInfoP p) {
                roomView.requestDataFinish();
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.getError() == 0) {
                    roomView.onRoomInfoReceived(p);
                } else {
                    roomView.showToast(p.getError_reason());
                }
            }
        });
    }

    public void updateSeatMode(boolean open) {

        // The public chat lock in the view flips only after the server reports success.
        roomApi.updateSeatMode(open, getRoomId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    roomView.togglePublicChatLock();
                }
            }
        });
    }

    public void fetchPkInfo(int id) {
        roomApi.fetchPkInfo(id, new DataCallback<PkActionInfoP>() {
            @Override
            public void dataCallback(PkActionInfoP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    roomView.onPkAction(p);
                }
            }
        });
    }

    public void refreshManagerList() {
        initLogCallback();
        // The reply only goes to logCallback, which logs it.
        roomApi.refreshManagerList(roomId, logCallback);
    }

    public String getGiftTargets() {
        return giftTargets;
    }

    public synchronized void updateSeatMusic(int uid, LiveSeatB seat) {
        // Synchronized like the other seat-moving methods, but it only forwards the click to the
        // view.
        roomView.onSeatClicked(uid, seat);
    }

    public int getRoomId() {
        return roomId;
    }

    public void refreshSeatList(int seatId) {
        // Refreshes a seat list through a lazily built callback that hands each reply to
        // applySeatInfo; refreshSeatQueue, refreshSeatSlot and fetchSeatStatus work the same way.
        initSeatListCallback();
        roomApi.refreshSeatList(seatId, seatListCallback);
    }

    public String getRoomName() {
        return roomName;
    }

    public synchronized void updateSeatPosition(int seatId, int position) {
        // The position is captured by seatPositionCallback, where a value above 0 marks the reply
        // as set by the host. The lock only covers sending the request; the reply arrives later
        // through the callback.
        initSeatPositionCallback(position);
        roomApi.updateSeatPosition(seatId, position, seatPositionCallback);
    }

    public String getSeatBackgroundUrl() {
        return seatBackgroundUrl;
    }

    public void loadRoomTheme(int themeId) {
        initThemeCallback();
        roomApi.fetchRoomThemes(themeId, themeCallback);
    }

    public synchronized void resetSeatPosition(int seatId, final DataCallback<Boolean> callback) {
        // Sends position 0. The caller's callback gets TRUE only on success, before applySeatInfo
        // runs; on failure it is never called, so callers get no false result.
        roomApi.updateSeatPosition(seatId, 0, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (!checkCallbackData(p, false) || !p.isErrorNone()) {
                    return;
                }
                callback.dataCallback(Boolean.TRUE);
                applySeatInfo(p);
            }
        });
    }

    @Override
    public void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> list) {
        roomView.onAudioVolumeIndication(list);
    }

    @Override
    public void onCompletion() {
        // A new page is fetched only once the queue holds no URLs. Finishing a track while others
        // are still queued does nothing here.
        if (AudioPlayManager.instance().getUrls().size() == 0) {
            // 当前页播放完后加载下一页，最后一页之后从第一页重新开始
            if (FRuntimeData.getInstance().getCurrentAudioPage() < audioTotalPages) {
                int nextPage = FRuntimeData.getInstance().getCurrentAudioPage() + 1;
                FRuntimeData.getInstance().setCurrentAudioPage(nextPage);
            } else {
                audioPage = 1;
                FRuntimeData.getInstance().setCurrentAudioPage(1);
            }
            audioChapters.clear();
            startAudioPlayback();
        }
    }

    public void setMusicPower(boolean powerMode, int seatId) {
        // The reply is a seat bean, not a result wrapper, so it skips checkCallbackData. A
        // non-null reply is flagged as set by the host and sent to the view as a seat update.
        roomApi.setMusicPower(powerMode, seatId, new DataCallback<LiveSeatB>() {
            @Override
            public void dataCallback(LiveSeatB p) {
                if (p == null) {
                    return;
                }
                p.setMusicPowerByHost(true);
                roomView.sendSeatUpdate(p);
            }
        });
    }

    public int getCommonsId() {
        return commonsId;
    }

    public void refreshSeatQueue(int seatId) {
        initSeatQueueCallback();
        roomApi.refreshSeatQueue(seatId, seatQueueCallback);
    }

    @Override
    public void onViewDestroy() {
        // Removes only the audio listener; the Agora registration from the constructor stays until
        // unregisterAgora is called.
        AudioPlayManager.instance().unRegLinstener(this);
    }

    public void loadTopicDetails(int topicId) {
        roomApi.fetchTopicDetails(topicId, new DataCallback<TopicDetailsP>() {
            @Override
            public void dataCallback(TopicDetailsP topicDetailP) {
                if (!checkCallbackData(topicDetailP, false)) {
                    return;
                }
                if (topicDetailP.isErrorNone()) {
                    roomView.onTopicDetails(topicDetailP);
                }
            }
        });
    }

    public void refreshSeatSlot(int seatId) {
        initSeatSlotCallback();
        roomApi.refreshSeatSlot(seatId, seatSlotCallback);
    }

    public void loadUserDetails(DataCallback<UserDetailP> callback) {
        roomApi.fetchUserDetails(callback);
    }

    public void fetchSeatStatus(int statusId) {
        initSeatStatusCallback();
        roomApi.fetchSeatStatus(statusId, seatStatusCallback);
    }

    public void applyUserToSeat(final int userId, int slotId) {
        // A successful reply with a seat id goes to applySeatInfo. One with neither a seat id nor
        // a user id calls onSeatMuteChanged for the user with true. A null or failed reply is
        // dropped.
        roomApi.applyUserToSeat(slotId, userId, roomId, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (p == null) {
                    return;
                }

                if (!p.isErrorNone()) {
                    return;
                }

                if (p.id > 0) {
                    applySeatInfo(p);
                } else if (p.user_id <= 0) {
                    roomView.onSeatMuteChanged(userId, true);
                }
            }
        });
    }

    public void refreshView() {
        roomView.onRoomReset();
    }

    public synchronized void moveSeatMic(int seatId, int toId, boolean isByHost) {
        // The target seat id and host flag are handed to the seat move callback. The lock only
        // covers sending the request.
        initSeatMoveCallback(toId, isByHost);
        roomApi.moveSeat(seatId, toId, 0, seatMoveCallback);
    }

    public synchronized void moveUserToSeat(final int seatId, final LiveSeatB seatB, final int position, final DataCallback<LiveSeatB> callback) {
        // On success the caller's callback gets the seat bean it passed in, before the reply is
        // applied. Error -10 with a user on the seat rebuilds the seat for onHostSeatChanged, and
        // other errors show the reason.
        roomApi.moveSeat(seatId, 0, position, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    callback.dataCallback(seatB);
                    applySeatInfo(p);
                } else {
                    if (p.getError_code() == -10) {
                        if (p.user_id > 0) {
                            LiveSeatB seat = new LiveSeatB();
                            seat.setId(p.id);
                            if (p.avatar_small_url != null) {
                                seat.setAvatar_small_url(p.avatar_small_url);
                            }
                            seat.setMicrophone(p.microphone);
                            if (p.nickname != null) {
                                seat.setNickname(p.nickname);
                            }
                            seat.setRank(p.rank);
                            seat.setUser_id(p.user_id);
                            seat.setRoom_id(p.room_id);
                            seat.setStatus(p.status);
                            if (!TextUtils.isEmpty(p.medal_image_url)) {
                                seat.setMedal_image_url(p.medal_image_url);
                            }
                            if (!TextUtils.isEmpty(p.ornament_dynamic_image_url)) {
                                seat.ornament_dynamic_image_url = p.ornament_dynamic_image_url;
                            }
                            seat.setByHost(p.isByHost);
                            seat.setLastUpdateSeatTime(p.getService_time());
                            seat.setCan_play_music(p.can_play_music);
                            seat.setAvatar_100x100_url(p.avatar_100x100_url);
                            seat.setLastUpdateSeatTime(p.getService_time());
                            roomView.onHostSeatChanged(seat);
                        }
                    } else {
                        roomView.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public void toggleSeatRole(final int seatId) {
        // Success reports the seat id to the view. An error is shown only with code -1 and a
        // non-empty reason.
        roomApi.toggleSeatRole(roomId, seatId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {
                    roomView.onSeatStateChanged(seatId);
                } else {
                    if (p.getError_code() == -1 && !TextUtils.isEmpty(p.getError_reason())) {
                        roomView.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    public synchronized void moveSeatRoom(int seatId, boolean isByHost) {
        initSeatMoveCallback(seatId, isByHost);
        // Passes the room id as the third argument of moveSeat, where moveUserToSeat passes a
        // position.
        roomApi.moveSeat(0, seatId, roomId, seatMoveCallback);
    }

    public void submitSeatAction(int seatId, int toId, DataCallback<GeneralResultP> generalResultP) {
        // Passes its arguments and the caller's callback straight to the API with no checks.
        roomApi.toggleSeatRole(seatId, toId, generalResultP);
    }

    public void sendGiftToMembers(final int giftId, int num, String page, final List<String> userIds) {
        // Joins the ids with commas: "3", "7", "9" become "3,7,9", and an empty list gives an
        // empty string. The quantity check runs after the join but before any field changes, so a
        // rejected call leaves giftTargets and giftFromBackpack as they were.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < userIds.size(); i++) {
            if (i == 0) {
                buffer.append(userIds.get(i));
            } else {
                buffer.append("," + userIds.get(i));
            }
        }
        int quantity = num;
        String targets = buffer.toString();
        if (quantity <= 0) {
            this.roomView.requestDataFail("您还未选择礼物数量");
            return;
        }
        this.giftTargets = page;
        String type = (String) ControllerLocator.getAppController().getTempData("gift_type", false);
        if (TextUtils.isEmpty(type) || !type.equals("backpack")) {
            this.giftFromBackpack = false;
        } else {
            this.giftFromBackpack = true;
        }
        this.roomApi.sendGiftToMembers(giftId, quantity, targets, new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP giftBackP) {
                if (!checkCallbackData(giftBackP, false)) {
                    return;
                }
                if (giftBackP.isErrorNone()) {
                    // On success the reply's data is marked as an all-seat gift to the chosen
                    // users, with the all-seat broadcast string as the sender nickname. The pay
                    // type and total are copied from the top level before the backpack reload and
                    // the view update.
                    giftBackP.getData().setList_receiver(userIds);
                    giftBackP.getData().setAllSeat(true);
                    giftBackP.getData().setUser_nickname(RuntimeData.getInstance().getContext().getString(R.string.txt_allseat_brod));
                    giftBackP.getData().setPay_type(giftBackP.getPay_type());

                    giftBackP.getData().setTotal_amount(giftBackP.getTotal_amount());
                    if (giftFromBackpack) {
                        loadBackpackInfo();
                    }

                    roomView.onGiftSent(giftBackP);

                } else if (giftBackP.getError_code() == -2) {
                    // Code -2 opens the account dialog without showing the reason.
                    openAccountPage();
                } else {
                    roomView.requestDataFail(giftBackP.getError_reason());
                }
            }
        });
    }

    void initRefreshCallback() {
        if (refreshCallback != null) {
            return;
        }
        refreshCallback = new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, false)) {
                    return;
                }
                if (p.isErrorNone()) {

                } else {
                }
            }
        };
    }

    public void sendGiftRequest(int gift_id, int giftQuantity, int userId, String pageKey) {
        // Checks the quantity first, then the user; either failure shows a message and sends
        // nothing. The page key and backpack flag are stored before the request so the shared
        // giftBackCallback can read them when the reply comes.
        if (giftQuantity <= 0) {
            roomView.requestDataFail("您还未选择礼物数量");
            return;
        } else if (userId <= 0) {
            roomView.requestDataFail("请选择赠送用户");
            return;
        }
        giftTargets = pageKey;

        String giftType = (String) ControllerLocator.getAppController().getTempData("gift_type", false);
        if (!TextUtils.isEmpty(giftType) && giftType.equals("backpack")) {
            giftFromBackpack = true;
        } else {
            giftFromBackpack = false;
        }

        initGiftBackCallback();
        roomApi.fetchGiftBackByCode(gift_id, giftQuantity, userId, "room", giftBackCallback);
    }

    public void sendChatMessage(final SimpleLiveMsgAgora msg, String value) {
        // Builds the request from roomId and the text only. On success msg takes the server time,
        // and the notify flag only when it is 1, before it goes out as a signalling message.
        ChatMessageP chatMessageP = new ChatMessageP();
        chatMessageP.setRoom_id(roomId);
        chatMessageP.setContent(value);

        roomApi.sendChatMessage(chatMessageP, new DataCallback<SimpleResultP>() {
            @Override
            public void dataCallback(SimpleResultP simpleResultP) {
                if (!checkCallbackData(simpleResultP, false)) {
                    return;
                }

                if (simpleResultP.isErrorNone()) {
                    msg.service_time = simpleResultP.getService_time();
                    if (simpleResultP.not_signalling_notify == 1) {
                        msg.not_signalling_notify = 1;
                    }
                    roomView.sendSignallingMsg(msg);
                } else if (!TextUtils.isEmpty(simpleResultP.getError_reason())) {
                    roomView.requestDataFail(simpleResultP.getError_reason());
                }
            }
        });
    }

    /**
     * Leaves the room through the router: it tells the server and takes the room's floating window away.
     */
    public void exitRoom() {
        AppControllerFacade.getJsBridgeController().fetchRoom(roomId);
    }

    /**
     * The view hears the server's answer through onRoomError, which also hides the follow button.
     */
    public void followUser(int userId) {
        // Built once and reused for every later follow.
        if (followerCallback == null) {
            followerCallback = new DataCallback<FollowerP>() {
                @Override
                public void dataCallback(FollowerP p) {
                    if (!checkCallbackData(p, true)) {
                        return;
                    }
                    if (p.isErrorNone()) {
                        roomView.onRoomError(p.getError_reason());
                    } else {
                        roomView.requestDataFail(p.getError_reason());
                    }
                }
            };
        }
        FollowerP follower = new FollowerP();
        follower.setFollow_id(userId);
        roomApi.followUser(follower, followerCallback);
    }

    /**
     * The room's owner is getHostId().
     */
    public void followHost() {
        followUser(getHostId());
    }

    /**
     * Claims the online gift bag of this room; the server's answer is shown as a toast.
     */
    public void receiveNoviceGift() {
        roomApi.receiveNoviceGift(roomId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                // Once checkCallbackData accepts the reply, its reason text is shown as a toast
                // whatever the result code.
                roomView.showToast(p.getError_reason());
            }
        });
    }
}
