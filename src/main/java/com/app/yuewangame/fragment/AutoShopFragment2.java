/*
 * Shows the user's car gifts in a grid and lets the user buy or renew a car, switch the car in
 * use, and preview a car's animation. The presenter loads the list and answers through the
 * AutoShopView2 callbacks. showCarGifts refills the same carList the adapter was built on, so a
 * notify redraws the grid. Setup runs in onInit: views and the animation view first, then the
 * adapter listener, then the first request. Later loads come from refresh, retry, and becoming
 * visible after onCreate. A purchase tap stores its button text in pendingText, and showMessage
 * later hands that text with the presenter's reply to the message dialog.
 */
package com.app.yuewangame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.app.yuewangame.adapter.AutoShopAdapter;
import com.app.yuewangame.view.AutoShopView2;
import com.app.yuewangame.presenter.AutoShopPresenter2;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import framework.core.presenter.BasePresenter;
import framework.core.fragment.BaseTabFragment;

public class AutoShopFragment2 extends BaseTabFragment implements AutoShopView2{
    GridView             gridView;//展示座驾
    AutoShopPresenter2   presenter;
    AutoShopAdapter      adapter;
    /**
     * The one list instance given to the adapter in initViews; it is only cleared and refilled,
     * never reassigned, so the adapter always reads the current data.
     */
    List<UserCarGift>    carList;
    LinearLayout         myAutoLayout;
    Map<Integer, Boolean> statusMap = new HashMap();//记录item的情况
    /**
     * Written on each purchase tap and read by showMessage; it starts empty, so a message that
     * arrives before any purchase tap is shown with an empty first text.
     */
    String                pendingText = ""; //购买
    /**
     * Set in onCreate; setUserVisibleHint ignores visibility changes that arrive before this, so
     * no request is made before the fragment exists.
     */
    boolean               isCreated   = false;
    /**
     * Maps each list position to whether that item's status is 1; filled in showCarGifts and
     * handed to the adapter.
     */
    private Map<Integer, Boolean> purchaseStatusMap = new HashMap<>();
    //弹窗
    Dialog purchaseDialog = null;
    View   dialogView     = null;
    //svga
    private SVGAImageView        svgaImageView;
    private SVGACallback         svgaCallback;
    /**
     * Routes adapter clicks by view id: the purchase button starts a presenter check, the my-car
     * row asks to switch cars, and the test area plays the car's animation.
     */
    private void bindAdapterActions() {
        adapter.setOnAutoShopListener(new AutoShopAdapter.AutoShopListener() {
            @Override
            public void onAction(View v, UserCarGift userCarGift, String text) {
                switch (v.getId()) {
                    case R.id.btn_autoshop_purchase:
                        // Saved before the check so that showMessage can show this text with
                        // whatever message the presenter returns.
                        pendingText = text;
                        presenter.checkPurchase(userCarGift);
                        break;
                    case R.id.rl_myauto:
                        // Only a status of 0 sends useCar with the gift id; any other status only
                        // shows a toast.
                        if (userCarGift.getStatus() == 0) {
                            presenter.useCar(userCarGift.getGift_id());
                        } else {
                            showToast("\u8be5\u5ea7\u9a7e\u5df2\u7ecf\u5728\u4f7f\u7528\u4e2d\uff01");
                        }
                        break;
                    case R.id.ll_autoshop_test:
                        if (!TextUtils.isEmpty(userCarGift.getSvga_image_url())) {
                            // Made visible here; the callback set in initViews hides the view
                            // again once the animation finishes.
                            svgaImageView.setVisibility(View.VISIBLE);
                            playSvga(userCarGift);
                        } else {
                            showToast("\u5ea7\u9a7e\u52a8\u753b\u4e0d\u5b58\u5728\uff01");
                        }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        presenter.requestCarGifts();
    }

    /**
     * Must run after the root view is set, and after createPresenter, because the adapter receives
     * the presenter.
     */
    private void initViews() {
        carList = new ArrayList<>();
        gridView = (GridView) findView(R.id.grid_autoshop);
        myAutoLayout = (LinearLayout) findView(R.id.ll_myauto);
        adapter = new AutoShopAdapter(getActivity(), carList, presenter);
        gridView.setAdapter(adapter);
        svgaImageView = (SVGAImageView) findView(R.id.imgView_SVGA);
        // One loop, so that onFinished fires after a single play and hides the view.
        svgaImageView.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil.log("", "");
                svgaImageView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        };
        svgaImageView.setCallback(svgaCallback);
    }

    public static AutoShopFragment2 newInstance(Bundle bundle) {
        AutoShopFragment2 fragment = new AutoShopFragment2();
        return fragment;
    }

    /**
     * Posts the work to the UI thread. Only gifts whose render type equals GiftB.RENDER_TYPE_SVGA
     * are passed to GiftManager with their animation name and url.
     */
    private void playSvga(final UserCarGift gift) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != gift.getRender_type() && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    GiftManager.getIntance().showLocalGift(svgaImageView, gift.getSvga_image_name(), gift.getSvga_image_url());
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter on the first call and returns the same instance on every later
        // call.
        if (null == presenter) {
            presenter = new AutoShopPresenter2(this);
        }
        return presenter;
    }

    @Override
    public void onPurchaseClick(UserCarGift gift) {
        showPurchaseDialog(gift);
    }

    public void refreshData() {
        presenter.requestCarGifts();
    }

    /**
     * The dialog and its view are inflated on the first call and reused. The click listeners and
     * texts are bound again on each call, so confirm always buys the gift from the latest call.
     */
    public void showPurchaseDialog(final UserCarGift gift) {
        if (purchaseDialog == null) {
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
            purchaseDialog = new Dialog(getActivity(), com.app.hx.R.style.custom_dialog2);
        }
        purchaseDialog.setContentView(dialogView);
        purchaseDialog.setCancelable(true);
        dialogView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys with the gift id and 0, then closes the dialog; the result comes back
                // through the presenter.
                presenter.buyCar(gift.getGift_id(), 0);
                purchaseDialog.dismiss();
            }
        });
        LinearLayout layoutCar = (LinearLayout) dialogView.findViewById(R.id.ll_pop_auto);
        TextView txtMoney = (TextView) dialogView.findViewById(R.id.txt_pop_money);
        TextView txtContent = (TextView) dialogView.findViewById(R.id.txt_center_content);
        layoutCar.setVisibility(View.VISIBLE);
        txtMoney.setText("" + gift.getAmount());
        txtContent.setText("\u662f\u5426\u7eed\u8d39\u8be5\u5ea7\u9a7e\uff1f");
        purchaseDialog.show();
        // Window attributes are set after show(). The width is 80% of the screen; for example, a
        // 1080 px screen gives (int)(1080 * 0.8) = 864 px, and the height wraps the content.
        Window dialogWindow = purchaseDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8);//宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void showMessage(String msg) {
        DialogHelper.getInstance().showMessageDialog(getActivity(), pendingText, msg);
    }

    @Override
    public void onRefresh() {
        presenter.requestCarGifts();
    }

    @Override
    public void onRetry() {
        presenter.requestCarGifts();
    }

    @Override
    public void showCarGifts(GiftInfoP giftInfoP) {
        if (carList.size() > 0) {
            carList.clear();
        }
        if (giftInfoP.getUser_car_gifts().size() > 0) {
            carList.addAll(giftInfoP.getUser_car_gifts());
            for (int i = 0; i < giftInfoP.getUser_car_gifts().size(); i++) {
                if (giftInfoP.getUser_car_gifts().get(i).getStatus() == 1) {
                    purchaseStatusMap.put(i, true);
                } else {
                    purchaseStatusMap.put(i, false);
                }
            }
            if (purchaseStatusMap.size() > 0) {
                adapter.setStatusMap(purchaseStatusMap);
            }
            adapter.notifyDataSetChanged();
            myAutoLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            myAutoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autoshop, null, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void requestDataFail(String errorMessage) {
        showToast(errorMessage);
        hideProgress();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initViews();
        bindAdapterActions();
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {//页面可以见的位置
            presenter.requestCarGifts();
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(getString(R.string.txt_progress));
    }
}
