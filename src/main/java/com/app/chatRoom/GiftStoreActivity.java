/*
 * Shows a gift grid and a backpack grid for sending a gift to one user, with a radio tab to switch
 * between them. Choosing an item opens a GiftFragment send panel over the grids. onCreateContent
 * builds the views, creates the fragment and then wires the listeners, in that order, because
 * initListeners registers a send listener on the fragment. onResume asks both adapters to load
 * their first page, and the presenter answers through onGiftInfo and onBackpackInfo, which update
 * the balances and the empty state. A send records the order id and calls the presenter;
 * onSendResult returns the gift data to the caller as the activity result and finishes.
 */
package com.app.chatRoom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.GiftStoreView;
import com.app.chatRoom.adapter.GiftGridAdapter;
import com.app.chatRoom.fragment.GiftFragment;
import com.app.chatRoom.presenter.GiftStorePresenter;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.ToastHelper;
import com.app.widget.DialogHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import framework.core.presenter.BasePresenter;

public class GiftStoreActivity extends YWBaseActivity implements GiftStoreView, View.OnClickListener {

    private ImageView backIcon;// 返回图标
    private TextView totalMoneyText;// 金币总数
    private TextView diamondNumsText; // 底部钻石数量显示
    private TextView fillDiamondText; // 充值钻石按钮
    private RadioButton giftRadio;
    private RadioButton backpackRadio;
    private RadioGroup tabGroup;
    private LinearLayout emptyLayout;
    private View backpackLayout;
    private TextView centerTopText;

    private PullToRefreshGridView giftList; // 礼物列表
    private PullToRefreshGridView backpackList; // 背包列表
    private GiftGridAdapter giftAdapter; // 礼物列表适配器
    private GiftGridAdapter backpackAdapter; // 背包列表适配器

    /**
     * Overwritten with the diamond count from each onGiftInfo.
     */
    private int diamondNum = 0; // 钻石总数
    private UserForm userForm;
    /**
     * Recipient id copied from the passed UserForm; it is given to the presenter and is the target
     * of every sendGift call.
     */
    private int userId;
    private GiftStorePresenter giftPresenter;// 礼物商场逻辑实现类
    private int tabIndex = 0;
    /**
     * Recharge page address, empty until onGiftInfo receives a non-empty pay_url; both the
     * recharge button and the recharge dialog use it.
     */
    private String payUrl = "";
    /**
     * Starts as "room", but initView replaces it with userForm.src before the presenter is told
     * the source.
     */
    private String source = "room";
    private String nickName = "";
    /**
     * Set only while the send panel is hidden, and read through getSelectedGift.
     */
    private GiftB selectedGift; // 选中的礼物
    private GiftFragment giftFragment; // 礼物Fragment对象
    /**
     * Id handed over with the last send request; onRecharge shows it in the recharge dialog.
     */
    private String orderId = "";
    /**
     * Last backpack response; while it is still null, switching to the backpack tab shows the list
     * rather than the empty view.
     */
    private GiftInfoP giftInfo = null; // 礼物信息

    /**
     * Creates the send panel once; it must exist before initListeners sets its send listener and
     * before any toggleFragment call.
     */
    private void initFragment() {
        giftFragment = new GiftFragment();
    }

    /**
     * 显示或隐藏Fragment
     *
     * @param isShow
     *            是否显示
     */
    private void toggleFragment(boolean isShow) {
        // Showing hides the tab group and puts the panel into the fragment_cirlce container;
        // hiding brings the tabs back and removes the panel. Each call commits its own
        // transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();// 开启一个Fragment事务
        if (isShow) {
            tabGroup.setVisibility(View.GONE);
            transaction.replace(R.id.fragment_cirlce, giftFragment);
        } else {
            tabGroup.setVisibility(View.VISIBLE);
            transaction.remove(giftFragment);
        }
        transaction.commit();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (getParam() != null) {
            userForm = (UserForm) getParam();
        }

        // The presenter gets the source and user id before either adapter is built, since both
        // adapters are constructed with this presenter.
        source = userForm.src;
        giftPresenter.setSource(source);

        if (!TextUtils.isEmpty(userForm.nickName)) {
            nickName = userForm.nickName;
        }
        backIcon = (ImageView) findViewById(R.id.icon_back);
        userId = userForm.user_id;
        if (giftPresenter != null)// 传入UserId的获取礼物的方法
            giftPresenter.setUserId(userId);
        totalMoneyText = (TextView) findViewById(R.id.txt_total_money);
        diamondNumsText = (TextView) findViewById(R.id.txt_diamond_bottom_nums);
        fillDiamondText = (TextView) findViewById(R.id.txt_filling_diamond);
        giftRadio = (RadioButton) findViewById(R.id.rbtn_top_gift);
        backpackRadio = (RadioButton) findViewById(R.id.rbtn_top_backpack);
        tabGroup = (RadioGroup) findViewById(R.id.rgroup);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_gift_empty);
        backpackLayout = findViewById(R.id.ll_gift_backpack);
        centerTopText = (TextView) findViewById(R.id.txt_center_top);

        giftList = (PullToRefreshGridView) findViewById(R.id.prl_view_gift);
        // BOTH enables pull-down and pull-up; initListeners maps pull-down to a reload and pull-up
        // to the next page.
        giftList.setMode(PullToRefreshBase.Mode.BOTH);
        // The gift grid passes 0 as the last argument and the backpack grid below passes 1; both
        // adapters share the one presenter.
        giftAdapter = new GiftGridAdapter(GiftStoreActivity.this, giftPresenter,
                giftList.getRefreshableView(), 0);
        giftList.setAdapter(giftAdapter);

        backpackList = (PullToRefreshGridView) findViewById(R.id.prl_view_backpack);
        backpackList.setMode(PullToRefreshBase.Mode.BOTH);
        backpackAdapter = new GiftGridAdapter(GiftStoreActivity.this, giftPresenter,
                backpackList.getRefreshableView(), 1);
        backpackList.setAdapter(backpackAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The back icon first closes an open send panel and only finishes the activity
                // when no panel is visible, the same rule onKeyUp applies to the hardware back
                // key.
                if (giftFragment != null && giftFragment.isVisible()) {
                    toggleFragment(false);
                } else {
                    finish();
                }
            }
        });

        // 礼物列表视图刷新监听事件
        giftList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                giftAdapter.loadMoreGifts();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                giftAdapter.loadGifts();
            }
        });

        // 背包列表视图刷新监听事件
        backpackList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                backpackAdapter.loadMoreBackpack();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                backpackAdapter.loadBackpack();
            }
        });

        /**
         * 礼物的设置监听事件
         */
        giftFragment.setOnSendListener(new GiftFragment.OnSendListener() {

            @Override
            public void onSend(int giftId, int count, String id, String remark) {
                // The id from the panel is kept so that a later onRecharge can show it in the
                // recharge dialog.
                orderId = id;
                giftPresenter.sendGift(giftId, count, userId,
                        source, remark);
            }
        });

        totalMoneyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppControllerFacade.getJsBridgeController().openWallet();
            }
        });

        // 礼物和背包的切换事件
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == giftRadio.getId()) {
                    giftList.setVisibility(View.VISIBLE);
                    backpackLayout.setVisibility(View.GONE);
                } else {
                    giftList.setVisibility(View.GONE);
                    backpackLayout.setVisibility(View.VISIBLE);

                    // The empty view appears only when a backpack response has arrived and holds
                    // no items. A response with 0 backpacks hides the list and shows emptyLayout;
                    // with no response yet, the list is shown.
                    if (giftInfo != null && (giftInfo.getBackpacks() == null || giftInfo.getBackpacks().size() == 0)) {
                        backpackList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        backpackList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 发送礼物返回的结果
     *
     * @param result
     */
    @Override
    public void onSendResult(GiftBackP result) {
        Intent intent = new Intent();
        if (userForm != null) {
            // Copies the send and receive positions from the caller's form, plus the pay type,
            // total amount and effect image URL from the outer response, into the data object, so
            // the caller gets everything in the single "data" extra. Without a form, none of these
            // are copied.
            result.getData().send_position = userForm.send_position;
            result.getData().receive_position = userForm.receive_position;

            result.getData().setPay_type(result.getPay_type());

            result.getData().setTotal_amount(result.getTotal_amount());
            result.getData().setGift_effect_image_url(result.getGift_effect_image_url());
        }
        intent.putExtra("data", result.getData());
        setResult(RESULT_OK, intent);
        // One successful send closes the store.
        finish();
    }

    /**
     *  选中另外一个礼物事件回调
     */
    @Override
    public void onGiftSelected(GiftB gift) {
        {// 选中礼物并显示对应的发送界面。
            // Taps are ignored while the send panel is open. The item is tagged "gift" or
            // "backpack" from whichever tab is checked, so the chosen item records which list it
            // came from.
            if (!giftFragment.isVisible()) {
                if (giftRadio.isChecked()) {
                    gift.setGift_type("gift");
                } else {
                    gift.setGift_type("backpack");
                }
                selectedGift = gift;
                toggleFragment(true);
            }
        }
    }

    /**
     * 礼物信息
     *
     * @param info
     */
    @Override
    public void onGiftInfo(GiftInfoP info) {
        diamondNum = info.getDiamond();

        // Prefixing "" turns the int into text; TextView.setText(int) would treat the number as a
        // string resource id.
        totalMoneyText.setText("" + info.getGold());
        diamondNumsText.setText("" + info.getDiamond());
        // The recharge button gets its click listener only once a non-empty pay URL arrives; until
        // then this activity does not handle taps on it.
        if (!TextUtils.isEmpty(info.getPay_url())) { // 有支付URL
            payUrl = info.getPay_url();
            fillDiamondText.setTag(info.getPay_url());// 保存充值地址
            fillDiamondText.setOnClickListener(this);
        }

        // Only the gift adapter receives this response; the backpack adapter is fed in
        // onBackpackInfo.
        giftAdapter.setGiftInfo(info);
        requestDataFinish();
    }

    /**
     * 充值回调通知
     */
    @Override
    public void onRecharge() {
        // Uses the last order id and pay URL, either of which is still an empty string if no send
        // or pay URL has come in yet.
        DialogHelper.getInstance().showRechargeDialog(this, orderId, payUrl);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first call and reused afterwards, so every caller shares one presenter.
        if (giftPresenter == null)
            giftPresenter = new GiftStorePresenter(this);

        return giftPresenter;
    }

    @Override
    public void onBackpackInfo(GiftInfoP info) {
        // Kept so a later tab switch can pick between the list and the empty view.
        giftInfo = info;
        // 背包信息
        if (info.getBackpacks() == null || info.getBackpacks().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            backpackList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            backpackList.setVisibility(View.VISIBLE);

            // The adapter is updated only for a non-empty backpack, so an empty response leaves
            // its previous items in place but hidden.
            backpackAdapter.setBackpackInfo(info);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_filling_diamond) {
            // Opens the recharge page stored by onGiftInfo.
            giftPresenter.getAppController().getFunctionRouter().openWebPage(payUrl);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before initView, so that every findViewById there finds its view.
        setContentView(R.layout.activity_giftstore);
        super.onCreateContent(savedInstanceState);

        MobclickAgent.onEvent(this, "giftshop");

        initView();
        initFragment();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MobclickAgent.onEvent(this, "giftshop");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A visible send panel is closed and the key is consumed; any other key, or back
                // with no panel, goes to the default handling.
                if (giftFragment.isVisible()) {
                    toggleFragment(false);
                    return true;// 消费事件，不往下传递
                }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading both lists on every resume refreshes the balances and the backpack after the
        // user returns from another screen.
        giftAdapter.loadGifts();
        backpackAdapter.loadBackpack();
    }

    public GiftB getSelectedGift() {
        return selectedGift;
    }

    @Override
    public void requestDataFail(String error) {
        ToastHelper.getInstance().showToast(getApplication(), error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish(); // the loading shown while a gift is sent
        // Stops the refresh indicator on both grids, whichever one started it.
        giftList.onRefreshComplete();
        backpackList.onRefreshComplete();
    }

}
