/*
 * Phone-plus-SMS-code screen with two modes taken from the "action_type" temp value: logging in by
 * code, or binding a phone to the account in the LoginForm passed as the screen parameter. A code
 * request goes through LoginbindPresenter.getVerifyCode. Once onVerifyCodeSent arrives, a
 * 60-second timer blocks further requests. Submit is enabled only while both fields hold text, and
 * it calls loginByCode or bindPhone depending on the mode. The presenter replies through
 * onLoginSuccess, onBindSuccess or onMultipleAccount, and each of these opens the next screen.
 */
package com.app.yuewangame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.LoginForm;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.iview.LoginbindView;
import com.app.yuewangame.presenter.LoginbindPresenter;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录绑定手机号页面
 */
public class LoginbindMobileActivity extends YWBaseActivity implements View.OnClickListener,
        LoginbindView, TextWatcher {

    private EditText     phoneEdit;
    private EditText     codeEdit;
    private TextView     getCodeText;
    private Button       submitButton;
    private ImageButton  clearPhoneButton;
    private TextView titleText;
    /**
     * At most one timer runs: startCountDown cancels the previous one, and onDestroy cancels the
     * current one.
     */
    private CountDownTimer       countDownTimer;
    private LoginbindPresenter presenter;
    /**
     * Default mode. initListeners overwrites it from temp data and falls back to "login" when that
     * value is null or empty.
     */
    private String actionType = "login";
    ;//登录 绑定


    private void initView() {

        phoneEdit = (EditText) findViewById(R.id.edt_bind_phone);
        codeEdit = (EditText) findViewById(R.id.edt_bind_code);
        getCodeText = (TextView) findViewById(R.id.txt_get_code);
        submitButton = (Button) findViewById(R.id.btn_bind_submit);
        clearPhoneButton = (ImageButton) findViewById(R.id.img_bind_phone_clear);
        titleText = (TextView)findViewById(R.id.tv_title_name);
        initListeners();
    }

    private void initListeners() {
        submitButton.setOnClickListener(this);
        submitButton.setClickable(false);
        getCodeText.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);

        // The temp value is cast to String, so a non-String entry under "action_type" would throw
        // ClassCastException here.
        actionType = (String) presenter.getAppController().getTempData("action_type", true);
        if(TextUtils.isEmpty(actionType)){
            actionType = "login";
        }

        // Any value other than exactly "login" is treated as bind mode, which also reveals the
        // bind tip.
        if(actionType.equals("login")){
            submitButton.setText("登录");
            titleText.setText("登录更精彩");
        }else {
            findViewById(R.id.tv_bind_tip).setVisibility(View.VISIBLE);
            submitButton.setText("绑定手机");
            titleText.setText("绑定手机号");
        }

        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 获取验证码成功
     */
    @Override
    public void onVerifyCodeSent() {
        // The countdown starts only after the presenter reports the code as sent, so a failed
        // request leaves the get-code link usable.
        startCountDown();
        showToast("验证码下发成功");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared watcher for both inputs; submit stays disabled until both have at least one
        // character.
        if (phoneEdit.length() > 0 && codeEdit.length() > 0) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
            submitButton.setClickable(true);
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
            submitButton.setClickable(false);
        }
        if (phoneEdit.length() > 0) {
            clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onMultipleAccount() {
        goTo(MultipleAccountLoginActivity.class);
        finish();
    }

    public void clearInputs() {
        phoneEdit.setText("");
        codeEdit.setText("");
    }

    /**
     * Runs for 60000 ms with 1000 ms ticks. The label shows whole seconds left, e.g. 42300 ms left
     * shows 42 because integer division drops the remainder.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText("重发("+millisUntilFinished/1000+")秒");
                // Clickability is cleared on every tick and restored only in onFinish, so the link
                // stays disabled for the full minute.
                getCodeText.setClickable(false);
                getCodeText.setBackground(getResources().getDrawable(R.drawable.shape_bind_bg_none));
                getCodeText.setTextColor(Color.parseColor("#B6B6B6"));
            }

            @Override
            public void onFinish() {
                // Restores the original label, the tappable state and the active colours once time
                // runs out.
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
                getCodeText.setBackground(getResources().getDrawable(R.drawable.shape_bind_phone_bg));
                getCodeText.setTextColor(Color.parseColor("#F45189"));
            }
        }.start();
    }

    @Override
    public LoginbindPresenter getPresenter() {
        if (presenter == null) {
            presenter = new LoginbindPresenter(LoginbindMobileActivity.this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_submit) {
            if(actionType.equals("login")){
                // Login mode sends the raw inputs, while the code request trims the phone.
                presenter.loginByCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }else {
                // Bind mode expects the screen parameter to be a LoginForm; any other type throws
                // ClassCastException here.
                LoginForm loginForm = (LoginForm) getParam();
                presenter.bindPhone(phoneEdit.getText().toString(), codeEdit.getText().toString(),loginForm);
            }

        } else if (v.getId() == R.id.txt_get_code) {
            // Only an empty field is rejected with a toast. Otherwise the trimmed number is
            // requested and an analytics event is recorded.
            if(phoneEdit.getText().toString().length()>0) {
                presenter.getVerifyCode(phoneEdit.getText().toString().trim());
                Map<String, String> map = new HashMap<>();
                map.put("src", "获取验证码");
                MobclickAgent.onEvent(getActivity(), "10001", map);

            }
            else{
                showToast("请输入手机号！");
            }
        } else if (v.getId() == R.id.img_bind_phone_clear) {
            phoneEdit.setText("");
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout and views are set up before the base onCreateContent runs.
        setContentView(R.layout.activity_login_bindmobile);
        initView();
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its callbacks stop touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(UserDetailP p) {
        // An empty error_url means the normal path to the home screen. Otherwise that URL is
        // opened through the JS bridge controller instead.
        if(TextUtils.isEmpty(p.getError_url())) {
            goTo(HomeActivity.class);
        }
        else{
            AppControllerFacade.getJsBridgeController().openUrl(p.getError_url());
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBindSuccess(UserDetailP p) {
        // Same routing as onLoginSuccess, but this method only sets RESULT_OK and does not call
        // finish.
        if(TextUtils.isEmpty(p.getError_url())) {
            goTo(HomeActivity.class);
        }
        else{
            AppControllerFacade.getJsBridgeController().openUrl(p.getError_url());
        }
        setResult(RESULT_OK);
    }
}
