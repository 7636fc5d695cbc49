/*
 * Gold-earning page. Each onResume asks MakeMoneyPresenter for sign-in info, and onSignInInfo
 * paints the gold total, the sign-in and phone-binding buttons, and the list of gold tasks. The
 * presenter can show a treasure-box dialog, and a click on the box calls openTreasureBox; the
 * answer comes back through onOpenBoxSuccess or onOpenBoxFail. Task rows reach the presenter
 * through SignInAdapter. Shares report back through reportShare and onShareReported. The signedIn
 * and bound flags follow the latest callbacks and decide whether a tap calls the presenter or only
 * shows a toast.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SignInResultB;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.NoScrollListView;
import com.app.yuewangame.adapter.SignInAdapter;
import com.app.yuewangame.iview.MakeMoneyView;
import com.app.yuewangame.presenter.MakeMoneyPresenter;
import com.app.yuewangame.views.DialogTreasureBox;
import com.sohu.nuannuan.R;
import com.umeng.loginshare.ShareListener;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyActivity extends YWBaseActivity implements MakeMoneyView, View.OnClickListener {

    private List<SignInResultB>   signInResults = new ArrayList<>();
    private TextView              everydayMessageText;
    private TextView              totalMoneyText;
    private TextView              signInButton;
    private TextView              addMoneyText;
    private TextView              bindPhoneText;
    /**
     * Last gold total from onSignInInfo. onSignInSuccess adds the reward for display only, e.g.
     * gold 120 plus count 10 shows 130 while this field stays 120.
     */
    private int                   gold          = 0;
    private boolean               bound         = false;
    private boolean               signedIn;
    private NoScrollListView      listView;
    private MakeMoneyPresenter    presenter;
    private SignInAdapter         adapter;
    /**
     * Code from the latest share callback; onShareReported marks the task done only when it is 1.
     */
    private int                   shareResultCode;
    private RelativeLayout        bindLayout;
    private DialogTreasureBox.Builder treasureBoxBuilder;

    private void initView() {
        everydayMessageText = (TextView)findViewById(R.id.txt_everyday_message);
        totalMoneyText = (TextView)findViewById(R.id.txt_total_money);
        // This id comes from com.app.hx.R rather than the screen's own R, and onClick compares
        // against the same id.
        signInButton = (TextView)findViewById(com.app.hx.R.id.btn_sign_in);
        bindPhoneText = (TextView)findViewById(R.id.txt_bind_phone);
        bindLayout = (RelativeLayout)findViewById(R.id.rl_bind);
        listView = (NoScrollListView)findViewById(R.id.list_view);
        addMoneyText = (TextView)findViewById(R.id.txt_add_money);
        // The adapter wraps signInResults and gets the presenter so its rows can call into it.
        adapter = new SignInAdapter(this,signInResults,presenter);
        listView.setAdapter(adapter);
    }

    private void initTreasureBox(){
        // Built once. onPause dismisses it, and the open callbacks update or close it.
        treasureBoxBuilder = new DialogTreasureBox.Builder(this)
                .setOnBoxClickListener(new DialogTreasureBox.TreasureBoxClickListener() {
            @Override
            public void onBoxClick(TextView v, int flag) {
                presenter.openTreasureBox();
            }
        });
    }

    @Override
    public void onSignInSuccess(int count) {
        signedIn = true;
        signInButton.setText("已签到");
        // Shows the reward on top of the stored total without changing gold.
        totalMoneyText.setText(String.valueOf(count+gold));
    }

    @Override
    public void onShareReported(int action) {
        if(shareResultCode == 1) {
            // action is used as the row index into the adapter data; setting work_status to 1 and
            // redrawing updates that one row.
            adapter.getData().get(action).setWork_status(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void share(ShareDetailsP p, SHARE_MEDIA media) {
        // Sharing needs the target app installed; otherwise only a toast is shown and nothing is
        // reported.
        if(!ThirdManager.getInstance().installApp(this,media)){
            showToast("亲，请安装此app！");
        }
        else{
            ThirdManager.getInstance().shareInfo(this, media, p, new ShareListener() {
                @Override
                public void shareReport(int status, int showType, int code) {
                    // The code is stored before reporting, so onShareReported checks this share's
                    // code.
                    shareResultCode = code;
                    presenter.reportShare(status,showType,code);
                }
            });
        }
    }

    @Override
    public void onOpenBoxFail(String msg) {
        // Any exception while handling the dialog is logged with its cause instead of being
        // thrown.
        try {
            // AppUtils.shouldSkipToast filters out some messages; the dialog is closed either way.
            if (!AppUtils.shouldSkipToast(msg)) {
                showToast(msg);
            }
            requestDataFinish();
            treasureBoxBuilder.dismiss();
        }catch (Exception e){
            LogUtil.error("XX","关宝箱出了问题+"+e.getCause());
        }
    }

    @Override
    public void onOpenBoxSuccess(String msg) {
        try {
            treasureBoxBuilder.setOpenResult(msg);
            treasureBoxBuilder.showOpenResult();
            // A successful open counts as today's sign-in, so the button takes the signed-in look
            // without refetching.
            signedIn = true;
            signInButton.setText("已签到");
            signInButton.setTextColor(Color.parseColor("#969696"));
            signInButton.setBackground(getResources().getDrawable(R.drawable.shape_sign_in));
        }catch (Exception e){
            LogUtil.error("XX","开宝箱出了问题+"+e.getCause());
        }
    }

    @Override
    public void showTreasureBox(String msg) {
        try {
            treasureBoxBuilder.setContent(msg).show();
        }catch (Exception e){
            LogUtil.error("XX","展示宝箱出了问题+"+e.getCause());
        }
    }

    @Override
    public void onSignInInfo(SignInResultP p) {
        // Only status 1 counts as signed in; any other value leaves the box button active.
        signedIn = p.getSign_in_status() == 1;
        // A negative gold leaves the previous total on screen, while zero is shown.
        if(p.getGold()>=0) {
            gold = p.getGold();
            totalMoneyText.setText(String.valueOf(gold));
        }
        if(p.getSign_in_status() == 1) {
            signInButton.setText("已签到");
            signInButton.setTextColor(Color.parseColor("#969696"));
            signInButton.setBackground(getResources().getDrawable(R.drawable.shape_sign_in));
        }
        else{
            signInButton.setText("去开宝箱");
            signInButton.setTextColor(Color.parseColor("#FFFFFF"));
            signInButton.setBackground(getResources().getDrawable(com.app.hx.R.drawable.shape_sure_dialog));
        }
        // Status 1 greys out the binding entry and sets bound, so onClick answers a tap with a
        // toast instead of opening the account screen.
        if(p.getBind_mobile_status() == 1) {
            bindPhoneText.setText("已绑定");
            bindPhoneText.setTextColor(Color.parseColor("#969696"));
            bindPhoneText.setBackground(getResources().getDrawable(R.drawable.shape_sign_in));
            bound = true;
        }
        else{
            bindPhoneText.setText("绑定");
            bindPhoneText.setTextColor(Color.parseColor("#FFFFFF"));
            bindPhoneText.setBackground(getResources().getDrawable(com.app.hx.R.drawable.shape_sure_dialog));
            bound = false;
        }
        // Shows the binding reward, e.g. bind_mobile_gold 50 shows "+50金币".
        addMoneyText.setText("+"+p.getBind_mobile_gold()+"金币");
        everydayMessageText.setText(p.getSign_in_message());
        // Replaces the task rows with the list from the response.
        adapter.setData(p.getGold_works());
    }

    @Override
    public MakeMoneyPresenter getPresenter() {
        if(presenter == null) presenter = new MakeMoneyPresenter(this);
        return presenter;
    }

    void initListeners(){
        setTitle("赚金币");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signInButton.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to ThirdManager without calling super, so the base class's
        // onActivityResult does not run.
        ThirdManager.getInstance().LoginResult(getApplication(),requestCode,resultCode,data);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.app.hx.R.id.btn_sign_in) {
            // The flag only decides between a toast and a new sign-in request.
            if(signedIn){
                showToast("今天你已经签到过了");
            }
            else{
                presenter.signIn();
            }
        } else if(v.getId() == R.id.rl_bind) {
            if(bound){
                showToast("你已经绑定过手机号了");
            }else{
                // Opens the account security screen with click_from set to "makemoney".
                UserForm form = new UserForm();
                form.click_from ="makemoney";
                goTo(AccountSecurityActivity.class,form);
            }
        }
    }

    @Override
    protected void onCreateContent( Bundle savedInstanceState) {
        // The status bar and layout come first. The dialog builder, the views and the listeners
        // are set up after the base onCreateContent, and initListeners needs the views found by
        // initView.
        setTransparentStatusbar();
        setContentView(R.layout.activity_makemoney);
        super.onCreateContent(savedInstanceState);
        initTreasureBox();
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdManager.getInstance().releaseManager(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the box dialog whenever the screen leaves the foreground.
        treasureBoxBuilder.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so a binding or sign-in done elsewhere shows up on return.
        presenter.getSignInInfo ();
    }

    @Override
    public void requestDataFail(String message) {
        // An empty message fails silently.
        if(!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }
}
