/*
 * Presenter for a hot-room list shown two rooms per row. loadRooms builds the list callback and
 * requests the first page for the room type the view reports. loadMoreRooms passes the last page
 * object on, or posts "no more" through a Handler once current_page reaches total_page. Each
 * non-empty result is deduplicated by room id into rooms and then paired into RoomGroupUIB rows in
 * roomGroups, which the view reads via getRoomGroups after onRoomsChanged. loadMoreRooms needs
 * loadRooms to have run first, since roomListCallback is created there.
 */
package com.app.yuewangame.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.RoomListP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.iview.HotRoomsView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotRoomPresenter extends BasePresenter {
    private AppApi controller;
    private HotRoomsView view;
    private DataCallback<RoomListP> roomListCallback = null;
    private DataCallback<LiveSimpleP> liveCallback = null;
    /**
     * The last non-empty page received, used as the cursor for loadMoreRooms.
     */
    private RoomListP roomPage = null;

    private List<RoomGroupUIB> roomGroups = new ArrayList<>();
    private List<RoomListB> rooms = new ArrayList<>();
    private Handler loadMoreHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            view.requestDataFail("没有更多了!");
            view.requestDataFinish();
        }
    };

    public HotRoomPresenter(HotRoomsView view) {
        super();
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return this.view;
    }


    /**
     * An even index starts a new group in slot 0, and the following odd index fills slot 1 and
     * adds the group. For an odd count, the last group started in the loop is never added, so a
     * new group holding only the final room is appended. For example, 5 rooms give [0,1], [2,3],
     * [4]. An empty input leaves the old groups untouched. Exceptions are swallowed, and the
     * finally block still notifies the view whenever any groups exist.
     */
    private void buildRoomGroups(List<RoomListB> rooms) {
        try {
            if (rooms.size() > 0) {
                int roomSize = rooms.size();
                RoomGroupUIB groupUIB = null;
                this.roomGroups.clear();
                for (int i = 0; i < roomSize; i++) {
                    int itemIndex = i % 2;
                    if (itemIndex == 0) {
                        groupUIB = new RoomGroupUIB();
                        groupUIB.getTwos()[0] = rooms.get(i);
                    } else if (itemIndex == 1) {
                        groupUIB.getTwos()[1] = rooms.get(i);

                        this.roomGroups.add(groupUIB);
                    }

                }
                if (roomSize % 2 == 1) {
                    RoomGroupUIB uib = new RoomGroupUIB();
                    uib.getTwos()[0] = rooms.get(roomSize - 1);
                    this.roomGroups.add(uib);
                }

            }
        } catch (Exception e) {

        } finally {
            if (this.roomGroups != null && this.roomGroups.size() > 0) {
                view.onRoomsChanged();
            }
        }

    }

    public void closeRoom(int code) {
        controller.confirmCode(code, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (checkCallbackData(obj, false)) {
                    if (!obj.isErrorNone()) {
                        view.requestDataFail(obj.getError_reason());
                    }

                }
            }
        });
    }


    /**
     * 进入房间
     */
    public void enterRoom(int id, int userId, String passWord, String channelName) {
        // The view joins right away with the given id, user and channel name.
        initLiveCallback(userId);
        UserForm form = new UserForm();
        form.room_id = id;
        form.user_id = userId;
        form.passWord = passWord;
        form.click_from = "hot";
        view.joinRoom(id, userId, channelName);
    }

    /**
     * 请求列表
     */
    public void loadRooms() {
        view.startRequestData();
        initRoomCallback();
        requestRooms(null);
    }


    /**
     * 请求banner列表
     */
    public void loadBanners() {
        controller.fetchBanners(new DataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP obj) {
                if (!checkCallbackData(obj, false) || obj == null) {
                    return;
                }
                if (obj.isErrorNone()) {
                    if (obj.getHot_banners().size() > 0) {
                        view.showBanners(obj.getHot_banners());
                    }
                }
            }
        });
    }

    public List<RoomGroupUIB> getRoomGroups() {
        return roomGroups;
    }

    public void loadMoreRooms() {
        // For example, page 3 of 3 only posts the no-more message, while page 2 of 3 requests with
        // roomPage. With no page yet, the request is sent with null.
        if (roomPage != null && roomPage.getCurrent_page() >= roomPage.getTotal_page()) {
            loadMoreHandler.sendEmptyMessage(0);
        } else {
            requestRooms(roomPage);
        }
    }

    public void showFailMessage(String tip) {
        view.requestDataFail(tip);
    }

    private void requestRooms(RoomListP currentPage) {
        controller.fetchRoomList(view.getRoomsType(), currentPage, roomListCallback);
    }

    /**
     * Drops null entries, ids of 0 or below, and repeated ids, keeping the first occurrence. For
     * example, ids [5, 0, 5, 7] give [5, 7]. The old list object is emptied before a new list is
     * assigned, so any earlier reference to rooms sees it empty.
     */
    private void dedupeRooms(List<RoomListB> rawRooms) {
        if (rooms.size() > 0) {
            rooms.clear();
        }
        rooms = new ArrayList<>();
        Set<Integer> roomIds = new HashSet<>();
        for (RoomListB rawRoom : rawRooms) {
            if (rawRoom == null) {
                continue;
            }
            int roomId = rawRoom.getId();
            if (roomId <= 0 || roomIds.contains(roomId)) {
                continue;
            }
            roomIds.add(roomId);
            rooms.add(rawRoom);
        }
        roomIds.clear();
    }

    private void initRoomCallback() {
        roomListCallback = new DataCallback<RoomListP>() {
            @Override
            public void dataCallback(RoomListP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isErrorNone()) {
                    // A non-empty page becomes roomPage and is regrouped. An empty page clears the
                    // groups and notifies the view so it shows an empty list, while roomPage and
                    // rooms are left as they were. Accepted results always end loading; rejected
                    // ones return before that.
                    if (result.getRooms().size() > 0) {
                        roomPage = result;
                        dedupeRooms(result.getRooms());
                        buildRoomGroups(rooms);
                    } else {
                        getRoomGroups().clear();
                        view.onRoomsChanged();
                    }
                } else {
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        view.requestDataFail(result.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        };
    }

    private void initLiveCallback(final int user_id) {
        liveCallback = new DataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(final LiveSimpleP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isErrorNone()) {
                    // The room id and channel come from the result, and the user id is the one
                    // captured when the callback was built.
                    view.joinRoom(result.getId(), user_id, result.getChannel_name());
                } else {
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        view.requestDataFail(result.getError_reason());
                    }
                }
            }
        };
    }

}
