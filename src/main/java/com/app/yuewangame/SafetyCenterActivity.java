/*
 * Shows the account-security screen, with rows for binding a phone, changing the password,
 * NameAuthActivity, the parent_monitor web page and DeFriendListActivity. onCreate inflates the
 * layout, creates the presenter and wires the row clicks. onResume asks the presenter for the user
 * detail on the first resume, and afterwards only when a bind-phone flow was started. The
 * presenter answers through showMobile, which sets hasMobile. hasMobile decides whether the
 * password row opens ForgetPasswordActivity or first asks the user to bind a phone.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.NameAuthActivity;
import com.app.activity.YWBaseActivity;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.UserDetailP;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.SafetyCenterView;
import com.app.yuewangame.presenter.SafetyCenterPresenter;

/**
 * Module:安全中心界面
 */
public class SafetyCenterActivity extends YWBaseActivity implements View.OnClickListener, SafetyCenterView {
    private TextView titleView;
    private LinearLayout bindPhoneLayout;
    private TextView phoneText;
    private TextView bindPhoneText;
    private LinearLayout newPwdLayout;
    private LinearLayout certificationLayout;
    private LinearLayout parentsModeLayout;
    private LinearLayout defriendListLayout;
    private UserDetailP userDetail;
    private SafetyCenterPresenter presenter;
    //记录是否已经绑定过手机号
    private boolean hasMobile = false;
	/**
	 * Lets onResume tell the first resume, which always loads the user detail, apart from later
	 * ones, which load it only on request.
	 */
	private boolean firstResume = true;
	/**
	 * Set whenever the bind-mobile URL is opened, so the next onResume reloads the detail and
	 * showMobile can pick up a newly bound number; onResume clears it once used.
	 */
	private boolean needRefresh = false;

    private void initView() {
        // Created before any click or resume can happen, since onClick and onResume both call
        // through it.
        presenter = new SafetyCenterPresenter(this);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        bindPhoneLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.layout_setting_bind_phone);
        bindPhoneLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_phone);
        bindPhoneText = (TextView) findViewById(com.sohu.nuannuan.R.id.txt_bind_phone);
        newPwdLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.layout_setting_new_pwd);
        newPwdLayout.setOnClickListener(this);
        certificationLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.layout_certification);
        certificationLayout.setOnClickListener(this);
        parentsModeLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.layout_parentsmode);
        parentsModeLayout.setOnClickListener(this);
        defriendListLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.layout_setting_defriend_list);
        defriendListLayout.setOnClickListener(this);
    }


    private void initTitleBar() {
        titleView.setText("");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showMobile(UserDetailP p) {
        // TextUtils.isEmpty treats both null and "" as no number, so either case clears the phone
        // text and leaves hasMobile false.
        if (!TextUtils.isEmpty(p.getMobile())) {
            String mobileStr = p.getMobile();
            phoneText.setText(mobileStr + "");
            bindPhoneText.setText("");
            hasMobile = true;
        } else {
            phoneText.setText("");
            bindPhoneText.setText("");
            hasMobile = false;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.sohu.nuannuan.R.id.layout_certification:
                goTo(NameAuthActivity.class);
                break;
            case com.sohu.nuannuan.R.id.layout_parentsmode:
                presenter.getAppController().getFunctionRouter().openWebPage("m/users/parent_monitor", true);
                break;
            case com.sohu.nuannuan.R.id.layout_setting_bind_phone:
            	needRefresh = true;
                presenter.getAppController().getFunctionRouter().handleUrl("url://m/users/bind_mobile");
                break;
            case com.sohu.nuannuan.R.id.layout_setting_defriend_list:
                goTo(DeFriendListActivity.class);
                break;
            case com.sohu.nuannuan.R.id.layout_setting_new_pwd:
                // hasMobile stays false until showMobile reports a number, so a tap before the
                // first response also lands in the confirm dialog.
                if (hasMobile) {
                    UserForm form = new UserForm();
                    form.click_from = "account_security";
                    goTo(ForgetPasswordActivity.class, form);
                } else {
                    DialogHelper.getInstance().showConfirmDialog(this, "", "您还未绑定手机号！绑定后可以直接使用手机号登录和找回密码", "", "", "", new DialogHelper.DialogListener() {
                        @Override
                        public void sureListener() {
                            // Confirming the dialog follows the same path as tapping the bind row
                            // directly, including the flag that makes the next onResume reload.
                            needRefresh = true;
                            presenter.getAppController().getFunctionRouter().handleUrl("url://m/users/bind_mobile");
                        }

                        @Override
                        public void cancleListener() {
                        }

                        @Override
                        public void customListener(Object custom) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and initView must run before
        // initTitleBar, which uses titleView.
        setContentView(com.sohu.nuannuan.R.layout.activity_safety_center);
        initView();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstResume) {
        	firstResume = false;
        	// The detail is taken from UserController only once and is then kept in the field;
        	// only its uid is sent to the presenter.
        	if(userDetail == null) {
        		userDetail = UserController.getInstance().getCurrentUserDetail();
        	}
    	    presenter.getUserDetail(userDetail.getUid());
        } else {
        	// Later resumes reload only after a bind flow was started, so returning from the block
        	// list or certification screens sends no request.
        	if(needRefresh) {
        		needRefresh = false;
        		if(userDetail == null) {
            		userDetail = UserController.getInstance().getCurrentUserDetail();
            	}
        	    presenter.getUserDetail(userDetail.getUid());
        	}
        }
    }

}
