/*
 * Hosts the main tabs and starts the signed-in session's services. onCreateContent wires the six
 * bottom buttons to showTab. It then calls start at once when a current user is cached, or fetches
 * the user first. start opens the default tab, asks the presenter for hot rooms, recommendations
 * and banners, checks the sign box (teenager prompt, then sign-in), loads the upload config,
 * starts call listening and enters a room passed in the form. Tabs are created lazily into an
 * array and found again by fragment tag. The presenter answers through HomeView, which refreshes
 * the bound recommend page, stores banners and shows the sign-in dialog.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.CoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.controller.user.OssUploader;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.ActivityManager;
import com.app.model.FRuntimeData;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.yuewangame.dialog.SignDialog;
import com.app.yuewangame.dialog.TeenagersModeDialog;
import com.app.yuewangame.fragment.HotRoomsFragment;
import com.app.yuewangame.fragment.FindFragment;
import com.app.yuewangame.game.fragment.GameGroupFragment;
import com.app.yuewangame.fragment.MatchCpFragment;
import com.app.yuewangame.fragment.MineFragment;
import com.app.yuewangame.fragment.RecommendFragment;
import com.app.yuewangame.fragment.RoomListFragment;
import com.app.yuewangame.iview.HomeView;
import com.app.yuewangame.presenter.HomePresenter;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

import java.util.List;

/**
 * The app's home screen: the tabs picked in the bottom bar (the server's default tab first), the
 * recommended rooms, the once-a-day sign-in prompt and the teenager-mode prompt. The current user
 * is loaded first when only the session is known.
 */
public class HomeActivity extends CoreActivity implements HomeView {
    /**
     * Bottom-bar button ids by tab index; createTab and showTab use the same index, so reordering
     * this array changes which fragment each button opens.
     */
    private static final int[] TAB_BUTTONS = {R.id.rb_home_rooms, R.id.rb_home_hot, R.id.rb_home_match, R.id.rb_home_game, R.id.rb_home_mine, R.id.rb_home_find};
    /**
     * Tab fragments by the same index, filled lazily; each slot can also be recovered from the
     * fragment manager by the tag "tab" plus its index.
     */
    private final Fragment[] tabs = new Fragment[TAB_BUTTONS.length];
    private HomePresenter presenter;
    private RecommendFragment recommendFragment;

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is created only here; start, refresh and the view callbacks read the field
        // directly, so they depend on this having run first.
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        return presenter;
    }

    /**
     * Returns the field as is, so it is null until getPresenter has been called.
     */
    public HomePresenter getHomePresenter() {
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        ActivityManager.getInstance().finishAllActivity(); // signed in: the sign-in screens below close
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            // A final copy of the loop index for the listener, so each button opens its own tab.
            final int index = i;
            findViewById(TAB_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // With a cached user the home starts at once. Otherwise start runs only after a successful
        // fetch, so a failed fetch leaves no tab shown.
        if (UserController.getInstance().getCurrentUserDetail() != null) {
            start();
            return;
        }
        startRequestData();
        UserController.getInstance().fetchUserDetailP(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP user) {
                requestDataFinish();
                if (user == null) {
                    showToast("网络连接失败,请检查网络");
                } else if (!user.isErrorNone()) {
                    showToast(user.getError_reason());
                } else {
                    // The fetched user is stored as the current one before start runs.
                    UserController.getInstance().updateCurrentUser(user);
                    start();
                }
            }
        });
    }

    /**
     * Runs once the current user is known, either directly from onCreateContent or from the user
     * fetch's callback.
     */
    private void start() {
        // the server's notices (matches, rooms) come over the app's websocket from here on
        com.app.websocket.WSManager.instance();
        // An out-of-range default index falls back to tab 0 inside showTab.
        showTab(FRuntimeData.getInstance().getDefault_tab_index());
        presenter.requestHotRooms();
        presenter.loadRecommend();
        presenter.loadBanners();
        checkTeenagersMode();
        loadOssConfig();
        // other users' calls reach this device from here on
        AppControllerFacade.getJsBridgeController().startAgoraListen(null, null);
        // A deep link's room (SplashActivity puts its room_id in the form) is entered at once.
        UserForm form = (UserForm) getParam();
        // Only a form with a positive room_id enters a room; no param, or a room_id of 0, skips
        // it.
        if (form != null && form.room_id > 0) presenter.enterRoom(form);
    }

    /** Readies the uploader (OssUploader) with the server's OSS settings. */
    private void loadOssConfig() {
        // Failures are ignored: with no response or an error, the uploader is not initialized
        // here.
        UserController.getInstance().fetchOssConfig(new DataCallback<OssConfigP>() {
            @Override
            public void dataCallback(OssConfigP config) {
                if (config != null && config.isErrorNone()) {
                    OssUploader.getInstance().init(HomeActivity.this, config);
                }
            }
        });
    }

    /** The teenager-mode prompt, when the server's sign box carries it; then the day's sign-in (its prompt shows above). */
    private void checkTeenagersMode() {
        UserController.getInstance().fetchSignBox(new DataCallback<SignBoxP>() {
            @Override
            public void dataCallback(SignBoxP box) {
                // The dialog is shown only when the box succeeded and carries non-empty monitor
                // content; otherwise it is skipped.
                if (box != null && box.isErrorNone() && !TextUtils.isEmpty(box.getParent_monitor_content())) {
                    new TeenagersModeDialog(HomeActivity.this).show(box);
                }
                // Runs on every outcome, including a null box, so the sign-in check does not
                // depend on the teenager prompt.
                presenter.checkSignIn();
            }
        });
    }

    /**
     * Index 4 has no case of its own; like any other unmatched index, it gets the mine fragment
     * through default.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new RoomListFragment();
            case 1:
                return new HotRoomsFragment();
            case 2:
                return new MatchCpFragment();
            case 3:
                return new GameGroupFragment();
            case 5:
                return new FindFragment();
            default:
                return new MineFragment();
        }
    }

    private void showTab(int index) {
        // Any index outside 0..5 falls back to the first tab, so a default tab index of 9 opens
        // the rooms tab.
        if (index < 0 || index >= tabs.length) {
            index = 0;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After a recreation the array is empty while the fragment manager may still hold
            // tagged fragments; looking them up by tag reuses them instead of adding duplicates.
            if (tabs[i] == null) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            // Every other existing tab is hidden in the same transaction, leaving only the chosen
            // one visible after commit.
            if (i != index && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        // The first visit creates the fragment and adds it under its tag; later visits only show
        // it, so its state survives switching tabs.
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            transaction.add(R.id.layout_home_content, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        // The radio button is also checked when a tab is opened from code (start, closeSubPage),
        // so the bar's selection follows.
        transaction.commit();
        ((RadioButton) findViewById(TAB_BUTTONS[index])).setChecked(true);
    }

    /** Leaves a tab opened over the home tabs for the default one. */
    public void closeSubPage() {
        // Uses the same server default index as start, range-checked by showTab.
        showTab(FRuntimeData.getInstance().getDefault_tab_index());
    }

    /** The game tab's title-bar button: there is no side drawer, so it goes back to the default tab. */
    public void toggleDrawer() {
        closeSubPage();
    }

    /** Loads the home rooms again. */
    public void refresh() {
        // Only the hot rooms request is repeated; recommendations and banners are not reloaded.
        presenter.requestHotRooms();
    }

    /** The recommended rooms page shows what the presenter loads. */
    public void bindRecommend(RecommendFragment fragment) {
        // Kept so that later presenter callbacks can refresh this page.
        recommendFragment = fragment;
        fragment.showRooms(presenter);
    }

    @Override
    public void onRoomsChanged() {
        // Null until bindRecommend runs, so room updates that arrive earlier are dropped; the page
        // reads the rooms from the presenter when it binds.
        if (recommendFragment != null) {
            recommendFragment.showRooms(presenter);
        }
    }

    @Override
    public void onRoomListChanged() {
        onRoomsChanged();
    }

    @Override
    public void showRecommend(HotRoomListP result) {
        // The result argument is not used; the page re-reads the rooms from the presenter.
        onRoomsChanged();
    }

    @Override
    public void showBanners(List<BannerB> banners) {
        // The banners are wrapped as hot banners and stored in the shared runtime data, replacing
        // whatever BannerP it held.
        BannerP bannerP = new BannerP();
        bannerP.setHot_banners(banners);
        FRuntimeData.getInstance().setBannerP(bannerP);
    }

    @Override
    public void showSignIn(SignInResultP result) {
        // A new dialog is built for each result; its sign action asks the presenter to sign in.
        SignDialog dialog = new SignDialog(this);
        dialog.setSignListener(new SignDialog.OnSignListener() {
            @Override
            public void onSign() {
                presenter.signIn();
            }
        });
        dialog.showSignDialog();
    }

    @Override
    public void enterRoomView(UserForm form) {
        // The room is opened through the JS bridge controller, with this activity as the context.
        AppControllerFacade.getJsBridgeController().goToRoom(this, form);
    }
}
