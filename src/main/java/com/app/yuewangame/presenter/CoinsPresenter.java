/*
 * Presenter for a paged coin list (HiCoinsP). requestCoinsPage builds a fresh callback and asks
 * the UserController with no previous page. loadMoreCoins reuses that callback and passes the last
 * page object received. The callback stores each successful page in coins, which loadMoreCoins
 * reads to decide whether more pages exist; when none remain, a Handler message shows "no more
 * data" and ends loading. loadMoreCoins needs requestCoinsPage or initCoinsCallback to have run
 * first, since coinsCallback starts as null. The class also styles a gender and age badge on a
 * TextView.
 */
package com.app.yuewangame.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.controller.user.JsBridgeController;
import com.app.controller.user.UserController;
import com.app.model.RuntimeData;
import com.app.model.protocol.HiCoinsP;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.CoinsView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

public class CoinsPresenter extends BasePresenter {

    CoinsView view;
    UserController controller;
    private DataCallback<HiCoinsP> coinsCallback = null;
    HiCoinsP coins;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so the
     * no-more-data message reaches the view on that thread.
     */
    private Handler emptyHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            view.requestDataFail("没有更多的数据!");
            view.requestDataFinish();
        }
    };

    public CoinsPresenter(CoinsView view) {
        super();
        this.view = view;
        controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }

    /**
     * 根据性别和年龄来显示对话框 圈圈样式
     */
    public void showGender(TextView textView, int sex, int age) {
        // Both drawables are loaded on every call, but only one is used. setBounds is needed
        // before use because setCompoundDrawables draws nothing for a drawable that has no bounds.
        Drawable drawable = RuntimeData.getInstance().getContext().getResources().getDrawable(R.drawable.img_cb_men);
        Drawable drawable2 = RuntimeData.getInstance().getContext().getResources().getDrawable(R.drawable.img_cb_women);
        // Only sex 0 gets the woman styling. Any other value, including unknown ones, gets the man
        // styling.
        if (sex == 0) {//女
            textView.setBackgroundResource(R.drawable.shape_details_woman);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                    drawable2.getMinimumHeight());
            textView.setCompoundDrawables(drawable2, null, null, null);
        } else {
            textView.setBackgroundResource(R.drawable.shape_details_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }

        // Age is written only when it is positive. For 0 or a negative age the text and padding
        // are left as they were, so a reused TextView keeps its earlier text. For example, age 25
        // shows "25" with 15 px between icon and text.
        if (age > 0) {
            textView.setText("" + age);
            textView.setCompoundDrawablePadding(15);
        }
    }

    public void requestCoinsPage(String goldType) {
        initCoinsCallback();
        controller.updateHiCoins(goldType, null, coinsCallback);
    }

    public JsBridgeController getUserController() {
        return AppControllerFacade.getJsBridgeController();
    }


    public UserDetailP getUserDetail() {
        return controller.getCurrentUserDetail();
    }

    /**
     * Starts the view's loading state and replaces coinsCallback. coins is not reset here, so
     * until the new result arrives, loadMoreCoins still sees the previous page.
     */
    public void initCoinsCallback() {
        view.startRequestData();
        coinsCallback = new DataCallback<HiCoinsP>() {
            @Override
            public void dataCallback(HiCoinsP object) {
                // Loading is ended for every result, whether rejected, failed or successful. A
                // server error with an empty reason shows no message.
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        coins = object;
                        view.showCoins(object);
                    } else {
                        if (!TextUtils.isEmpty(object.getError_reason())) {
                            view.requestDataFail(object.getError_reason());
                        }
                    }
                }
                view.requestDataFinish();
            }
        };
    }

    public void loadMoreCoins(String goldType) {
        // With no page yet (coins null), the request is sent with a null page. Otherwise a request
        // is made only while current_page is below total_page. For example, page 2 of 3 requests
        // again, while page 3 of 3 posts the empty message instead.
        if (coins == null || coins.getCurrent_page() < coins.getTotal_page()) {
            controller.updateHiCoins(goldType, coins, coinsCallback);
        } else {
            emptyHandler.sendEmptyMessage(0);
        }
    }
}
