/*
 * Lists shop items in a grid, plays an SVGA preview of an item, and handles buying and giving.
 * onCreateContent reads an optional UserForm (title, gift_src, target user_id), then calls
 * initView, initListeners and initDate in that order. initView builds the adapter, initListeners
 * attaches its click listener, and initDate requests the list. Presenter callbacks then drive the
 * rest: showGiftInfo stores the pay URL and feeds the adapter, onGiftSelected opens the confirm
 * dialog, and showPayDialog uses the order id saved by the last purchase click. The presenter
 * field is created only in getPresenter.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Module:座驾商店界面
 */
public class SeatShopActivity extends YWBaseActivity implements AutoShopView {
	GridView gridView;
	List<GiftB> gifts;
	GiftAdapter seatAdapter;
	AutoShopPresenter presenter;
	UserForm userForm;
	/**
	 * Keeps the last non-empty pay URL from showGiftInfo; a response with an empty URL leaves the
	 * earlier one in place.
	 */
	String payUrl = "";
	/**
	 * Written on each purchase click and read later by showPayDialog, so it ties the pay dialog to
	 * the item last bought.
	 */
	String purchaseOrder = "";
	private String giftSrc = "";
	/**购买支付对话框*/
	Dialog purchaseDialog = null;
	View dialogView = null;
	private SVGAImageView svgaView;
	private SVGACallback svgaCallback;
	int seatNum;
	private void initDate() {
		presenter.getGiftList(giftSrc);
	}

	private void initView() {
		gifts = new ArrayList<GiftB>();
		gridView = findViewById(R.id.grid_seat_shop);
		svgaView = findViewById(R.id.imgView_SVGA);
		// A single loop means onFinished fires after one play, which then hides the view again.
		svgaView.setLoops(1);
		// Without a UserForm the adapter gets user id 0.
		seatAdapter = new GiftAdapter(SeatShopActivity.this, presenter, gifts,userForm == null ? 0 : userForm.user_id);
		gridView.setAdapter(seatAdapter);
		svgaCallback = new SVGACallback() {
			@Override
			public void onPause() {

			}

			@Override
			public void onFinished() {
				LogUtil.log("", "");
				// Hiding the view after the one play uncovers the grid again.
				svgaView.setVisibility(View.GONE);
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

	private void initListeners() {
		setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		seatAdapter.setOnGiftClickListener(new GiftAdapter.GiftClickListener() {
			@Override
			public void onGiftClick (View v, final GiftB gift, final String orderId) {
				switch (v.getId()) {
					case R.id.btn_autoshop_purchase:
						// The order id is saved before buyGift, so it is already set when the
						// presenter calls showPayDialog.
						purchaseOrder = orderId;
						presenter.buyGift(gift);
					break;
					case R.id.ll_autoshop_test:
						// The preview view is shown only when an SVGA URL exists; otherwise a
						// toast reports that the animation is missing.
						if(!TextUtils.isEmpty(gift.getSvga_image_url())) {
							svgaView.setVisibility(View.VISIBLE);
							playSvgaGift(gift);
						} else {
							showToast("座驾动画不存在！");
						}
						break;
					default:
						break;
				}
			}
		});
	}

	private void playSvgaGift (final GiftB gift) {
		// Playback is posted to the UI thread and starts only when the render type is non-null and
		// equals the SVGA constant.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
					GiftManager.getIntance ().showLocalGift(svgaView, gift.getSvga_image_name(), gift.getSvga_image_url());
				}
			}
		});

	}
	@Override
	public void onGiftSelected (GiftB gift) {
		showPurchaseDialog(gift);
	}

	@Override
	public void showGiftInfo(GiftInfoP gp) {
		// Only a non-empty URL replaces payUrl, while the adapter always receives the new info.
		if(!TextUtils.isEmpty(gp.getPay_url())) {
			payUrl = gp.getPay_url();
		}
		seatAdapter.setGiftInfo(gp);
	}
	@Override
	public void onDataEmpty() {
		
	}

	@Override
	public void showPayDialog() {
		DialogHelper.getInstance().showPayDialog(getActivity(), purchaseOrder, payUrl);
	}

	@Override
	public AutoShopPresenter getPresenter() {
		if(presenter == null) {
			presenter = new AutoShopPresenter(this);
		}
		return presenter;
	}

	public void showPurchaseDialog (final GiftB gift) {
		// The dialog and its view are inflated once and reused; each call sets the button
		// listeners again, so confirm always acts on the gift from the latest call.
		if(purchaseDialog == null) {
			dialogView = LayoutInflater.from(this).inflate(R.layout.pop_autoshop_purchase, null, false);
			purchaseDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
		}
		purchaseDialog.setContentView(dialogView);
		purchaseDialog.setCancelable(true);
		TextView content = (TextView) dialogView.findViewById(R.id.txt_center_content);
		content.setText("是否赠送该座驾？");
		dialogView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.giveGift(gift.getId(), userForm == null ? 0 : userForm.user_id, seatNum);
				purchaseDialog.dismiss();
			}
		});
		purchaseDialog.show();
		// Window attributes are changed after show(); the width is 80% of the screen, so 1080 px
		// gives 864 px, and the height wraps the content.
		WindowManager.LayoutParams layoutParams = purchaseDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		//此处可以设置dialog高度、宽度
		layoutParams.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		purchaseDialog.getWindow().setAttributes(layoutParams);
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_seat_shop);
		super.onCreateContent(savedInstanceState);
		// With no parameter the title stays unchanged, giftSrc stays "" and later calls use user
		// id 0.
		userForm = (UserForm) getParam();
		if(userForm != null) {
			if(!TextUtils.isEmpty(userForm.nickName)) {
				this.setTitle(""+userForm.nickName+"");
			}
			giftSrc = userForm.gift_src;
		}
		initView();
		initListeners();
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(svgaView != null) {
			// Stops any running animation when the screen is torn down.
			svgaView.stopAnimation();
		}
	}
}
