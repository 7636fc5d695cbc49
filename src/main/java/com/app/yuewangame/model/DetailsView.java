/*
 * Declares what a user's profile screen does for its presenter. It supplies its UserForm, and it
 * shows what the presenter fetches or sends: the user's details, the gift and car lists, gift
 * sending and payment, follow, friend and block state, the anchor details, and the room, chat and
 * call forms to open.
 */
package com.app.yuewangame.model;

import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.UserForm;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;

import framework.core.view.RoomContractView;

/**
 * A user's profile screen as its presenter sees it.
 */
public interface DetailsView extends RoomContractView {
    UserForm getUserForm();

    void showUserDetail(UserDetailP userDetail);

    void reloadUserDetail();

    void showGiftList(GiftInfoP giftInfo, boolean isRefresh);

    void showCarGifts(GiftInfoP giftInfo);

    void sendGiftSuccess(GiftBackP giftBack);

    void showGiftPay(GiftBackP giftBack);

    void followSuccess();

    void unfollowSuccess();

    void showFriendState(boolean state);

    void blackSuccess();

    void removeBlackSuccess();

    void openRoom(int roomId);

    void joinRoom(UserForm userForm);

    void openChat(MessageChatForm chatForm);

    void openCall(CallInfoForm callInfoForm);

    void showAnchorDetail(AnchorDetailP anchorDetail);
}
