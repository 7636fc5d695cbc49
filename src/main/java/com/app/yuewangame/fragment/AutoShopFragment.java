/*
 * Lists the goods of one mall shop in a grid, previews an item's SVGA animation in an overlay and
 * asks the user to confirm a purchase or renewal. The shop kind and target user come from the
 * arguments bundle; onInitView builds the views, wires the adapter's clicks and then asks the
 * presenter to load the list, which answers through the AutoShopView callbacks. A grid tap either
 * plays the item's animation, which hides itself when done, or opens a confirm dialog whose accept
 * button calls the presenter's buyGift. The last chosen item name and the last pay link are kept
 * for the pay dialog opened by openPayPage.
 */
package com.app.yuewangame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.widget.DialogHelper;
import com.app.widget.GiftManager;
import com.app.yuewangame.adapter.GiftAdapter;
import com.app.yuewangame.iview.AutoShopView;
import com.app.yuewangame.presenter.AutoShopPresenter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AutoShopFragment extends BaseTabFragment implements AutoShopView {
    GridView gridView;
    List<GiftB> gifts;
    GiftAdapter giftAdapter;
    AutoShopPresenter presenter;
    /**
     * Set by showPurchaseDialog: 1 for an item already owned (renewal), 0 otherwise; read only
     * when the confirm button is pressed.
     */
    int buyType;
    private SVGAImageView svgaView;
    private SVGACallback svgaCallback;
    AutoShopFragment2 autoShopFragment2;
    /**
     * Name of the last item whose purchase button was tapped in the grid; openPayPage shows it.
     */
    String giftName = "";
    /**
     * Pay link from loaded gift info; a later load with an empty link keeps the previous one.
     */
    String payUrl = "";
    /**
     * Routes adapter clicks by view id: the preview area plays the animation, the purchase button
     * records the item name and opens the confirm dialog, and any other id does nothing. initViews
     * must run first so giftAdapter and svgaView exist.
     */
    private void setAdapterListener(){
        giftAdapter.setOnGiftClickListener(new GiftAdapter.GiftClickListener() {
            @Override
            public void onGiftClick(View view, GiftB giftB, String itemName) {
                switch (view.getId()) {
                    case R.id.ll_autoshop_test:
                        // The overlay is shown only when the item has an animation URL; otherwise
                        // a toast naming the shop kind appears.
                        if(!TextUtils.isEmpty(giftB.getSvga_image_url())) {
                            svgaView.setVisibility(View.VISIBLE);
                            playSvgaGift(giftB);
                        } else {
                            showToast(kind() + "动画不存在！");
                        }

                        break;
                    case R.id.btn_autoshop_purchase:
                        // Only this path records the name; onPurchaseClick opens the same dialog
                        // but leaves giftName unchanged.
                        giftName = itemName;
                        showPurchaseDialog(giftB);
                        break;
                }
            }
        });
    }

    private void requestProfile() {
        // The target user id (0 when there are no arguments) is set before loadProfile is called.
        presenter.setUserId(getArguments() == null ? 0 : getArguments().getInt("user_id"));
        presenter.loadProfile(src());
    }

    /** A shop of the mall: src names its goods ("profile" the cars, "ornament" the ornaments); a purchase goes to userId (0: the user). */
    public static AutoShopFragment newInstance(String src, int userId) {
        AutoShopFragment fragment = new AutoShopFragment();
        Bundle args = new Bundle();
        args.putString("src", src);
        args.putInt("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    private String src() {
        // With arguments present but no "src" key, Bundle.getString yields null, and kind() then
        // treats the shop as the cars shop.
        return getArguments() == null ? "profile" : getArguments().getString("src");
    }

    /** What the shop sells, as its texts name it. */
    private String kind() {
        // Putting the literal first means a null src gives the cars label instead of throwing.
        return "ornament".equals(src()) ? "装饰" : "座驾";
    }

    private void initViews(){
        gifts = new ArrayList<>();
        gridView = (GridView)findView(R.id.grid_autoshop);
        // The adapter gets the presenter and the same list instance, so updates go through
        // giftAdapter.
        giftAdapter = new GiftAdapter(getContext(),presenter,gifts,0);
        gridView.setAdapter(giftAdapter);
        svgaView = (SVGAImageView) findView(R.id.imgView_SVGA);
        // One loop, so onFinished fires after a single play and hides the overlay again.
        svgaView.setLoops(1);
        svgaCallback = new SVGACallback() {
            @Override
            public void onFinished() {
                LogUtil.debug("","");
                svgaView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }
        };
        svgaView.setCallback(svgaCallback);
    }

    private void playSvgaGift(final GiftB gift) {
        // Posted to the UI thread; only items whose render type is SVGA are handed to GiftManager,
        // which plays them in svgaView by name and URL.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(gift.getRender_type()!=null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)){
                    GiftManager.getIntance().showLocalGift(svgaView,gift.getSvga_image_name(),gift.getSvga_image_url());
                }
            }
        });
    }
    @Override
    public void onPurchaseClick(GiftB giftB) {
        showPurchaseDialog(giftB);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter once and returns that same instance on later calls, so the field
        // and the base class share it.
        if(presenter==null){
            presenter = new AutoShopPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCancel() {

    }

    Dialog purchaseDialog = null;
    View purchaseView = null;
    /**
     * Builds a new dialog on every call, replacing purchaseDialog and purchaseView. An owned item
     * (isBuy_status true) shows its amount and the renewal question with buyType 1; otherwise the
     * amount row is hidden and buyType is 0.
     */
    public void showPurchaseDialog(final GiftB gift){
        purchaseView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase,null,false);
        purchaseDialog = new Dialog(getActivity(), com.app.hx.R.style.custom_dialog2);
        purchaseDialog.setContentView(purchaseView);
        purchaseDialog.setCancelable(true);
        LinearLayout ll = (LinearLayout)purchaseView.findViewById(R.id.ll_pop_auto);
        TextView textView = (TextView)purchaseView.findViewById(R.id.txt_center_content);
        TextView money = (TextView)purchaseView.findViewById(R.id.txt_pop_money);
        if(gift.isBuy_status()){
            ll.setVisibility(View.VISIBLE);
            money.setText(""+gift.getAmount());
            textView.setText("是否续费该" + kind() + "？");
            buyType = 1;
        }else {
            ll.setVisibility(View.GONE);
            textView.setText("是否购买该" + kind() + "？");
            buyType = 0;
        }
        purchaseView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });
        purchaseView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buyType is read when the button is clicked; the middle argument is always 0
                // here.
                presenter.buyGift(gift.getId(), 0, buyType);
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });
        purchaseDialog.show();

        // Window attributes are changed after show(); the dialog is centred at 80% of screen width
        // (864 px on a 1080 px screen) with wrap-content height.
        WindowManager.LayoutParams lp = purchaseDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) ((ScreenUtils.getScreenWidth(getActivity())) * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onGiftInfoLoaded(GiftInfoP giftInfoP) {
        if(!TextUtils.isEmpty(giftInfoP.getPay_url())) {
            payUrl = giftInfoP.getPay_url();
        }
        // The adapter receives every load, even when the pay link was empty.
        giftAdapter.updateGiftInfo(giftInfoP);
    }

    @Override
    public void openPayPage() {

        // Uses giftName and payUrl as last stored by the purchase tap and by onGiftInfoLoaded.
        DialogHelper.getInstance().showPayDialog(getActivity(),giftName,payUrl);
    }
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autoshop,  null, false);

        // Hands the inflated view to the base class before returning it.
        setRootView(view);
        return view;

    }
    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Closes the progress dialog that startRequestData opened.
        hideProgress();
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Order matters: views and adapter first, then the click listener on that adapter, then
        // the load whose result fills it.
        initViews();
        setAdapterListener();
        requestProfile();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(getString(R.string.txt_progress), true);
    }
}
