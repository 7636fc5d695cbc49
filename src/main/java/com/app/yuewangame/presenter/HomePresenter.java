/*
 * Presenter for the home screen. It loads several room lists through the AppApi controller (the
 * UserController instance) and keeps them in lists it owns; the view reads those lists through
 * getters after a change notification. requestHotRooms fills the top and hot rooms and sets a
 * two-minute refresh deadline that isRefreshExpired checks. loadRecommend fills the star,
 * recommended and hot-search lists, and loadRooms with loadNextPage pages through the general room
 * list. It also loads banners, runs the sign-in check with a timestamp kept in AppInitializer, and
 * routes room entry to the view.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.RoomGroupUIB;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.util.AppInitializer;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.HomeView;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

import java.util.ArrayList;
import java.util.List;

/**
* 首页Presenter
*/
public class HomePresenter extends BasePresenter {

    private DataCallback<HotRoomListP> hotRoomCallback = null;

    private DataCallback<HotRoomListP> recommendCallback = null;

    private DataCallback<HotRoomListP> roomListCallback = null;

    private AppApi controller;

    private HomeView view;

    /**
     * These lists are created once and afterwards only cleared and refilled, so a reference the
     * view took from a getter keeps showing current data.
     */
    private List<RoomListB> topRooms = new ArrayList<>();
    private List<RoomListB> recommendRooms = new ArrayList<>();
    private List<RoomListB> hotSearchCategories = new ArrayList<>();
    private List<RoomListB> starRooms = new ArrayList<>();
    private List<RoomListB> rooms = new ArrayList<>();

    /**
     * The last non-empty room-list page. loadNextPage uses it as the paging cursor.
     */
    private HotRoomListP roomPage = null;
    private List<RoomGroupUIB> roomGroups = new ArrayList<>();

    private List<RoomListB> hotRooms = new ArrayList<>();
    /**
     * A value of 0 means no hot-room response has arrived yet, and isRefreshExpired treats that as
     * not expired.
     */
    private long nextRefreshTime = 0L;

    public HomePresenter(HomeView view) {
        super();
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return this.view;
    }

    /**
     * topRooms and roomGroups are cleared when the request starts, not when the result arrives,
     * because the callback only appends to topRooms. hotRooms is cleared only when a response
     * carries hot rooms, so an empty response keeps the previous hot list.
     */
    private void initHotRoomCallback() {
        getTopRooms().clear();
        getRoomGroups().clear();
        hotRoomCallback = new DataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP result) {
                // A rejected result only ends loading. No refresh deadline is set, so
                // isRefreshExpired keeps its previous answer.
                if (!checkCallbackData(result, false)) {
                    view.requestDataFinish();
                    return;
                }
                if (result.isErrorNone()) {
                    if (result.getTop_rooms() != null && result.getTop_rooms().size() > 0) {
                        topRooms.addAll(result.getTop_rooms());
                    }
                    if (result.getHot_rooms() != null && result.getHot_rooms().size() > 0) {
                        if (hotRooms != null && hotRooms.size() > 0) {
                            hotRooms.clear();
                        }
                        hotRooms.addAll(result.getHot_rooms());
                    }

                }
                // This point is reached for both success and server errors. The view is told the
                // rooms changed, and the deadline moves to now plus 120000 ms. For example, a
                // response at 1,000,000 ms sets nextRefreshTime to 1,120,000.
                view.onRoomsChanged();
                nextRefreshTime = System.currentTimeMillis() + 2 * 60 * 1000l;
                view.requestDataFinish();
            }
        };
    }

    /**
     * In the custom listener, any non-null input enters the room with the form as given. A null
     * input shows a warning instead.
     */
    private void showPasswordDialog(UserForm form) {
        DialogHelper.getInstance().showInputDialog(RuntimeData.getInstance().getCurrentActivity(), "房间已上锁", "密码", "请输入密码", 0, "取消",
                "进入房间", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {

                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object obj) {
                        if (obj != null) {
                            enterRoom(form);
                        } else {
                            view.requestDataFail("亲，密码不能为空哟!");
                        }
                    }
                });
    }

    /**
     * Only server errors reach the view; a confirmed code produces no view call.
     */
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
    public void enterRoom(final UserForm form) {
        view.enterRoomView(form);
    }


    /**
     * 请求房间列表
     */
    public void requestHotRooms() {
        // The callback is rebuilt on each request so that the top-room list is cleared before
        // every fresh load.
        view.startRequestData();
        initHotRoomCallback();
        controller.saveHotRoomListPaged(1, 9, null, hotRoomCallback);
    }

    /**
     * 请求列表
     */
    public void loadRoomList() {
        loadRooms(null);
    }

    public void refreshRecommend() {
        loadRecommend();
    }

    /**
     * 请求房间banner列表
     */
    public void loadBanners() {
        controller.fetchBanners(new DataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP obj) {
                // obj is used only after both checks. getHot_banners() is then null-checked before
                // use.
                if (!checkCallbackData(obj, false) || obj == null) {
                    return;
                }
                if (obj.isErrorNone()) {
                    if (obj.getHot_banners() != null && obj.getHot_banners().size() > 0) {
                        view.showBanners(obj.getHot_banners());
                    }
                }
            }
        });
    }

    public List<RoomListB> getHotSearchCategories() {
        return hotSearchCategories;
    }

    public List<RoomGroupUIB> getRoomGroups() {
        return roomGroups;
    }

    public List<RoomListB> getRooms() {
        return rooms;
    }

    public List<RoomListB> getHotRooms() {
        return hotRooms;
    }

    public List<RoomListB> getRecommendRooms() {
        return recommendRooms;
    }

    public List<RoomListB> getStarRooms() {
        return starRooms;
    }

    public List<RoomListB> getTopRooms() {
        return topRooms;
    }

    /**
     * roomListCallback is created on the first call and reused afterwards. A non-empty page
     * replaces rooms instead of appending to it and becomes the new roomPage. An empty page clears
     * rooms without notifying the view and leaves roomPage unchanged. This callback never calls
     * requestDataFinish.
     */
    public void loadRooms(HotRoomListP currentPage) {
        if (roomListCallback == null) {
            roomListCallback = new DataCallback<HotRoomListP>() {
                @Override
                public void dataCallback(HotRoomListP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            if (result.getRooms() != null && result.getRooms().size() > 0) {
                                roomPage = result;
                                getRooms().clear();
                                rooms.addAll(result.getRooms());
                                view.onRoomListChanged();
                            } else {
                                getRooms().clear();
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.getError_reason())) {
                                view.requestDataFail(result.getError_reason());
                            }
                        }
                    }
                }
            };
        }
        controller.saveHotRoomList(currentPage, roomListCallback);
    }

    public void loadRecommend() {
        // Built once and reused. On success, all three lists are cleared before refilling, so a
        // category missing from the response ends up empty; the whole result is then passed to the
        // view.
        if (recommendCallback == null) {
            recommendCallback = new DataCallback<HotRoomListP>() {
                @Override
                public void dataCallback(HotRoomListP result) {
                    if (checkCallbackData(result, false)) {
                        if (result.isErrorNone()) {
                            getRecommendRooms().clear();
                            getHotSearchCategories().clear();
                            getStarRooms().clear();
                            if (result.getStar_rooms() != null && result.getStar_rooms().size() > 0) { //明星开眼
                                starRooms.addAll(result.getStar_rooms());
                            }
                            if (result.getRecommend_rooms() != null && result.getRecommend_rooms().size() > 0) {  //推荐
                                recommendRooms.addAll(result.getRecommend_rooms());
                            }
                            if (result.getHot_search_categories() != null && result.getHot_search_categories().size() > 0) { //热门分类
                                hotSearchCategories.addAll(result.getHot_search_categories());
                            }
                            view.showRecommend(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getError_reason())) {
                                view.requestDataFail(result.getError_reason());
                            }
                        }
                    }
                }
            };
        }
        controller.fetchHotRoomList(recommendCallback);
    }


    public void enterRoomForced(UserForm form, boolean isLock) {
        enterRoom(form);
    }

    public void checkSignIn() {
        // Skips the request while the stored last sign-in time is within the controller's
        // interval. Storing the current time after showing the prompt suppresses it again until
        // that interval has passed.
        long preSignTimer = AppInitializer.getInstance().getLong("sign_in");
        if (UserController.getInstance().isWithinInterval(preSignTimer)) {
            return;
        }
        controller.fetchSignInStatus(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // Only a status value of 2 shows the sign-in prompt and records the time;
                        // any other status does nothing.
                        if (object.getSign_in_status() == 2) {
                            view.showSignIn(object);
                            AppInitializer.getInstance().putLong("sign_in", System.currentTimeMillis());
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false until the first hot-room response arrives. After that, it returns true once
     * two minutes have passed since that response.
     */
    public boolean isRefreshExpired() {
        if (nextRefreshTime == 0) {
            return false;
        }
        return nextRefreshTime < System.currentTimeMillis();
    }

    public void loadNextPage() {
        // When the last page has been reached, the same roomPage object is set to page 0 of 0 and
        // passed on, so the request goes out again instead of stopping. For example, page 5 of 5
        // is reset to 0/0 and reloaded. When no page exists yet, loadRooms gets null.
        if (roomPage != null && roomPage.getCurrent_page() >= roomPage.getTotal_page()) {
            roomPage.setCurrent_page(0);
            roomPage.setTotal_page(0);
            loadRooms(roomPage);
        } else {
            loadRooms(roomPage);
        }

    }

    public void showFailMessage(String tip) {
        view.requestDataFail(tip);
    }

    public void signIn() {
        controller.fetchSignInResult(new DataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        // The success text, with the gold amount from the result, is shown through
                        // requestDataFail, the view's message display.
                        view.requestDataFail("签到成功,获得" + object.getGold() + "金币");
                    }
                }
            }
        });
    }
}
