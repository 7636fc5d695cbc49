/*
 * Shows one user's profile and carries out the actions on it, each as one controller request whose
 * answer is passed to the DetailsView. getUserDetail loads the profile and, once it arrives,
 * loadGifts loads the first page of the gift wall. loadMoreGifts continues from lastGiftPage, and
 * both add to the shared gifts list through showGifts. Every callback except sendGift's checks its
 * answer with ok(), which ends the view's loading state and shows the server's error reason when
 * there is one.
 */
package com.app.yuewangame.presenter;

import com.app.controller.AppApi;
import com.app.controller.AppController;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.form.CallInfoForm;
import com.app.model.UserSimpleRoomInfoP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VoiceCallP;
import com.app.model.protocol.bean.GiftB;
import com.app.yuewangame.model.DetailsView;

import java.util.ArrayList;
import java.util.List;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * A user's profile (0: the signed-in user's own) and what can be done there: follow, greet, notes,
 * blacklist, friends, the gift wall and gifts, calls and the user's room.
 */
public class DetailsPresenter extends BasePresenter {
    private final DetailsView view;
    /**
     * The form controller from AppControllerFacade; every request in this presenter goes through
     * it.
     */
    private final AppApi controller;
    /**
     * The gift wall held in memory: loadGifts empties it and refills it, and loadMoreGifts adds to
     * it.
     */
    private final List<GiftB> gifts = new ArrayList<>();
    /**
     * The last gift page received; loadMoreGifts passes it so that the controller continues after
     * it. It stays null until a gift answer succeeds.
     */
    private GiftInfoP lastGiftPage;

    public DetailsPresenter(DetailsView view) {
        this.view = view;
        controller = AppControllerFacade.getFormController();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    public AppController getAppController() {
        return ControllerLocator.getAppController();
    }

    /** The signed-in user (an empty one before their details are loaded). */
    public UserDetailP getCurrentUser() {
        // The controller may have no user yet, so the code substitutes an empty one; callers never
        // get null.
        UserDetailP user = controller.getCurrentUser();
        return user == null ? new UserDetailP() : user;
    }

    /** The gifts of the wall loaded so far. */
    public List<GiftB> getGifts() {
        return gifts;
    }

    public void getUserDetail(final int userId) {
        DataCallback<UserDetailP> callback = new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                // Gifts are loaded only after the profile succeeds, so a failed profile request
                // never shows a gift wall.
                if (ok(user)) {
                    view.showUserDetail(user);
                    loadGifts(userId);
                }
            }
        };
        // Called before the request; ok() ends this loading state when the answer arrives.
        view.startRequestData();
        if (userId == 0) {
            controller.fetchUserDetailAll(callback);
        } else {
            // Other users are fetched by their id as a string, with 0 passed as the second
            // argument.
            controller.fetchUserDetailById(String.valueOf(userId), 0, callback);
        }
    }

    public void loadGifts(int userId) {
        // A null page requests the first page of gifts.
        controller.fetchReceivedGifts(userId, null, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP page) {
                if (ok(page)) {
                    // The first page replaces the wall. Without this clear, each refresh would
                    // append a second copy of the gifts.
                    gifts.clear();
                    showGifts(page, true);
                    view.showCarGifts(page);
                }
            }
        });
    }

    /**
     * Intended to be called after loadGifts has succeeded, so that lastGiftPage holds the page to
     * continue from.
     */
    public void loadMoreGifts(int userId) {
        controller.fetchReceivedGifts(userId, lastGiftPage, new DataCallback<GiftInfoP>() {
            @Override
            public void dataCallback(GiftInfoP page) {
                if (ok(page)) {
                    showGifts(page, false);
                }
            }
        });
    }

    /**
     * isRefresh tells the view whether the page replaces its list (true) or extends it (false).
     */
    private void showGifts(GiftInfoP page, boolean isRefresh) {
        // Stored before the null check, so a page with no gifts still moves the paging forward.
        lastGiftPage = page;
        if (page.getGifts() != null) {
            gifts.addAll(page.getGifts());
        }
        view.showGiftList(page, isRefresh);
    }

    public void follow(int userId) {
        controller.followUser(follower(userId), new DataCallback<FollowerP>() {
            @Override
            public void dataCallback(FollowerP result) {
                if (ok(result)) {
                    view.followSuccess();
                }
            }
        });
    }

    public void unfollow(int userId) {
        controller.unfollowUser(follower(userId), new DataCallback<FollowerP>() {
            @Override
            public void dataCallback(FollowerP result) {
                if (ok(result)) {
                    view.unfollowSuccess();
                }
            }
        });
    }

    /**
     * Follow and unfollow send the same body, with only the target user's id set.
     */
    private static FollowerP follower(int userId) {
        FollowerP follower = new FollowerP();
        follower.setFollow_id(userId);
        return follower;
    }

    public void sayHello(int userId, UserDetailP user) {
        controller.sayHello(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (ok(result)) {
                    // The toast reads the nickname from the user passed in, when the answer
                    // arrives rather than when the request is sent.
                    view.showToast("已向" + user.getNickname() + "打招呼");
                }
            }
        });
    }

    public void setFriendNote(int userId, String note) {
        controller.setFriendNote(userId, note, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (ok(result)) {
                    // The note is not applied locally; the view reloads the profile so that it
                    // shows the note the server saved.
                    view.reloadUserDetail();
                }
            }
        });
    }

    public void addBlack(int userId) {
        controller.addBlack(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (ok(result)) {
                    view.blackSuccess();
                }
            }
        });
    }

    public void removeBlack(int userId) {
        controller.removeBlack(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (ok(result)) {
                    view.removeBlackSuccess();
                }
            }
        });
    }

    public void deleteFriend(int userId) {
        controller.deleteFriend(userId, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (ok(result)) {
                    view.showFriendState(false);
                }
            }
        });
    }

    /** Sends num of the gift to the user; not enough to pay (error -2) offers the top-up. */
    public void sendGift(int giftId, int num, int userId, String src, int giftType) {
        controller.fetchGiftBackY1(giftId, num, userId, src, giftType, new DataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP result) {
                // This answer is checked here instead of in ok(), because ok() would turn error -2
                // into a plain failure message.
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    view.sendGiftSuccess(result);
                } else if (result.getError_code() == -2) {
                    view.showGiftPay(result);
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }

    /** Starts a call to the user: the server gives the call its number and channel. */
    public void callUser(int userId) {
        // The loading state starts here; ok() ends it when the call answer arrives.
        view.startRequestData();
        controller.fetchVoiceCallById(userId, new DataCallback<VoiceCallP>() {
            @Override
            public void dataCallback(VoiceCallP call) {
                if (!ok(call)) {
                    return;
                }
                // The caller's side of the form comes from the signed-in user. The channel fields
                // and the receiver's side come from the server's answer.
                UserDetailP me = getCurrentUser();
                CallInfoForm form = new CallInfoForm();
                form.call_no = call.getCall_no();
                form.chanle_name = call.getChanle_name();
                form.channel_key = call.getChannel_key();
                form.receiver_channel_key = call.getReceiver_channel_key();
                // The call account is the user's own id written as a string, for example 1024
                // becomes "1024".
                form.account = String.valueOf(me.getId());
                form.from_user_id = me.getId();
                form.from_nickname = me.getNickname();
                form.from_avatar = me.getAvatar_url();
                form.to_user_id = call.getTo_user_id();
                form.to_nickname = call.getTo_nickname();
                form.to_avatar = call.getTo_avatar();
                view.openCall(form);
            }
        });
    }

    /** Finds the room the user is in and opens it. */
    public void enterUserRoom(int userId) {
        controller.fetchUserSimpleRoomInfo(userId, new DataCallback<UserSimpleRoomInfoP>() {
            @Override
            public void dataCallback(UserSimpleRoomInfoP info) {
                if (ok(info)) {
                    view.openRoom(info.getRoom_id());
                }
            }
        });
    }

    /** True for an answer without error; otherwise the view shows why. */
    private boolean ok(BaseProtocol result) {
        if (!checkCallbackData(result, true)) {
            return false;
        }
        // Loading ends only once checkCallbackData has accepted the answer, and it ends whether
        // the answer carries an error or not.
        view.requestDataFinish();
        if (!result.isErrorNone()) {
            view.requestDataFail(result.getError_reason());
            return false;
        }
        return true;
    }
}
