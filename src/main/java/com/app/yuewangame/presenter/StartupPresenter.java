/*
 * Presenter for the splash screen. loadCommons requests summary settings through the form
 * controller. A successful reply starts a banner load, copies its fields into the FRuntimeData
 * singleton and then calls onCommonsLoaded. Banner results are stored in FRuntimeData without
 * notifying the view, so onCommonsLoaded may be called before the banners arrive. Failures show
 * the server's reason, or "请求失败" when none is given. saveFirstRun records a first-run flag in
 * AppInitializer.
 */
package com.app.yuewangame.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.bean.BannerP;
import com.app.util.AppInitializer;
import com.app.yuewangame.iview.SplashView;

import framework.core.presenter.BaseViewPresenter;
import framework.core.view.RoomContractView;

public class StartupPresenter extends BaseViewPresenter {
    private SplashView view;
    private DataCallback<CommomsResultP> commonsCallback;
    private DataCallback<AgoraConfigP> agoraConfigCallback;  // 声网的回调方法

    private AppApi controller;
    private DataCallback<BannerP> bannerCallback;

    public StartupPresenter(SplashView splashView, Context context) {
        super(splashView);
        this.view = splashView;
        controller = AppControllerFacade.getFormController();
    }

    @Override
    public RoomContractView getView() {
        return this.view;
    }


    private void initBannerCallback() {
        bannerCallback = new DataCallback<BannerP>() {
            @Override
            public void dataCallback(BannerP obj) {
                // A rejected result returns before anything is stored. The null test below guards
                // the stored object separately.
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj != null && obj.isErrorNone()) {
                    FRuntimeData.getInstance().setBannerP(obj);
                }
            }
        };
    }

    private void initCommonsCallback() {
        commonsCallback = new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                // A rejected result returns without any view call, so neither onCommonsLoaded nor
                // a failure message follows.
                if (!checkCallbackData(object, true)) {
                    return;
                }
                if (object.isErrorNone()) {

                    // Banners are requested before the fields are stored. Each call builds a new
                    // banner callback.
                    loadBanners();
                    // The QR image URL, product menus and poster are copied only when present, so
                    // a missing value leaves the earlier one in FRuntimeData. The default tab,
                    // agreement texts and the car and ornament flags are always copied as
                    // returned.
                    if (!TextUtils.isEmpty(object.getQr_code_image_url())) {
                        FRuntimeData.getInstance().setQr_code_image_url(object.getQr_code_image_url());
                    }

                    if (object.getProduct_menus() != null && object.getProduct_menus().size() > 0) {
                        FRuntimeData.getInstance().setProduct_menus(object.getProduct_menus());
                    }

                    if (object.poster != null) {
                        FRuntimeData.getInstance().setPosterB(object.poster);
                    }


                    FRuntimeData.getInstance().setDefault_tab_index(object.getDefault_tab_index());
                    FRuntimeData.getInstance().setAgreement_content(object.getAgreement_content()); //协议内容
                    FRuntimeData.getInstance().setAgreement_title(object.getAgreement_title()); //协议标题


                    FRuntimeData.getInstance().setHas_new_car(object.isHas_new_car());  //是否有可购买座驾
                    FRuntimeData.getInstance().setHas_new_ornament(object.isHas_new_ornament()); //是否有可购买饰品


                    view.onCommonsLoaded();
                } else {
                    if (!TextUtils.isEmpty(object.getError_reason())) {
                        view.requestDataFail(object.getError_reason());
                    } else {
                        view.requestDataFail("请求失败");
                    }

                }
            }
        };
    }


    /**
     * 请求房间banner列表
     */
    public void loadBanners() {
        initBannerCallback();
        controller.fetchBanners(bannerCallback);
    }


    public void loadCommons() {
        initCommonsCallback();
        controller.fetchCommonsSummary(commonsCallback);
    }


    public void onStartup() {

    }

    public void saveFirstRun() {
        AppInitializer store = AppInitializer.getInstance();
        // Boolean.valueOf is true only for the text "true" in any letter case, and false for null.
        // So unless getString returns that text, the flag is written as true.
        if (!Boolean.valueOf(store.getString("spmanager_first"))) {
            store.putBoolean("spmanager_first", true);
        }
    }


}
