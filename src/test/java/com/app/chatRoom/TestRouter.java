package com.app.chatRoom;

import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.controller.DataCallback;
import com.app.controller.user.JsBridgeController;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.yuewangame.HomeActivity;
import com.io.agoralib.AgoraHelper;

/**
 * The app's router for the room tests while RouterImpl (which needs screens of every area) is not
 * in the build: gotoChatRoom takes RouterImpl.gotoChatRoom's steps for a room that is not a CP
 * room; everything else does nothing.
 */
public class TestRouter extends JsBridgeController {
    @Override
    public void gotoChatRoom(final CoreActivity activity, final UserForm form) {
        activity.showProgress("进入房间中");
        UserController.getInstance().fetchLiveRoomByForm(form, new DataCallback<LiveRoomInfoP>() {
            @Override
            public void dataCallback(LiveRoomInfoP room) {
                activity.hideProgress();
                if (room == null) {
                    activity.showToast("进入房间失败，请检查网络");
                } else if (room.isErrorNone()) {
                    FRuntimeData.getInstance().setLiveRoomInfoP(room);
                    AgoraHelper.getInstance().initRoom(room);
                    form.aClass = HomeActivity.class;
                    activity.goTo(ChatRoomActivity.class, form);
                } else if (!TextUtils.isEmpty(room.getError_reason())) {
                    activity.showToast(room.getError_reason());
                }
            }
        });
    }

    @Override
    public void gotoChatRoomForResult(com.app.base.BaseFragment view, UserForm form) {
        gotoChatRoom((CoreActivity) view.getActivity(), form);
    }

    @Override
    public java.lang.Class<? extends android.app.Activity> getWebActivityClass() {
        return com.app.activity.WebActivity.class;
    }

    @Override
    public boolean isLiveActive() {
        return false;
    }

    @Override
    public void onActivityCreated(android.app.Activity a0) {
    }

    @Override
    public void onActivityResult(int a0, int a1, android.content.Intent a2) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onCreateRoom() {
    }

    @Override
    public void onLive() {
    }

    @Override
    public void onMatchGame(int a0, int a1) {
    }

    @Override
    public void onMicOpen() {
    }

    @Override
    public void onPaymentResult(java.lang.String a0, java.lang.String a1, int a2, java.lang.String a3) {
    }

    @Override
    public void onRandomMatch(int a0, int a1) {
    }

    @Override
    public void onRoomClosed() {
    }

    @Override
    public void onSessionStart() {
    }

    @Override
    public void onShareDetails(com.app.model.protocol.bean.ShareDetailsP a0) {
    }

    @Override
    public void openChat(com.app.form.MessageChatForm a0) {
    }

    @Override
    public void openCreateFeed() {
    }

    @Override
    public void openFeedTopic(java.lang.String a0, java.lang.String a1) {
    }

    @Override
    public void openFeed(java.lang.String a0) {
    }

    @Override
    public void openFormPage(com.app.model.form.Form a0) {
    }

    @Override
    public void openGroupChat(java.lang.String a0) {
    }

    @Override
    public void openGroupEntrance(java.lang.String a0, java.lang.String a1, java.lang.String a2) {
    }

    @Override
    public void openHome() {
    }

    @Override
    public void openLogout() {
    }

    @Override
    public void openMatchGame() {
    }

    @Override
    public void openMyDetail() {
    }

    @Override
    public void openNewUser() {
    }

    @Override
    public void openNotifications() {
    }

    @Override
    public void openOtherUser(com.app.form.UserForm a0) {
    }

    @Override
    public void openOther() {
    }

    @Override
    public void openPage(java.lang.String a0) {
    }

    @Override
    public void openProfile() {
    }

    @Override
    public void openRank() {
    }

    @Override
    public void openRouter(com.app.model.RouterForm a0) {
    }

    @Override
    public void openSettings() {
    }

    @Override
    public void openShare(com.app.model.protocol.bean.ShareDetailsP a0) {
    }

    @Override
    public void openSystemMessages() {
    }

    @Override
    public void openTalentSettings() {
    }

    @Override
    public void openTalentSquare() {
    }

    @Override
    public void openUpdateInfo() {
    }

    @Override
    public void openUserDetail(com.app.form.UserForm a0) {
    }

    @Override
    public void openVideoAuth() {
    }

    @Override
    public void openVoiceAuth() {
    }

    @Override
    public void openWallet() {
    }

    @Override
    public void sendGift(android.content.Context a0, int a1, int a2, com.app.model.protocol.GiftInfoP a3, com.app.model.protocol.GiftInfoP a4, base.core.listener.GiftListener a5) {
    }

    @Override
    public void shareToChat(com.app.form.MessageChatForm a0, com.app.model.protocol.bean.ShareDetailsP a1) {
    }
}
