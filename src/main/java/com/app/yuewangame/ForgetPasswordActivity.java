/*
 * Resets a password in two steps on one screen: the get-code button asks the form controller for
 * an SMS code for the typed phone, and the submit button sends the phone, code and new password to
 * resetPassword. Both buttons share onClick, which checks the phone, starts the loading state and
 * routes by view id. Each callback goes through answered, which ends the loading state and shows
 * the success toast or the failure reason. A successful reset closes the screen.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MobileVerifyCodeP;
import com.sohu.nuannuan.R;

/**
 * A new password for the accounts of a phone, with an SMS code sent to it.
 */
public class ForgetPasswordActivity extends YWBaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.login_forget_title));
        setLeftPic(R.drawable.icon_back_black, v -> finish());
        phoneEdit = findViewById(R.id.edt_forget_phone);
        codeEdit = findViewById(R.id.edt_forget_code);
        passwordEdit = findViewById(R.id.edt_forget_password);
        findViewById(R.id.btn_forget_getcode).setOnClickListener(this);
        findViewById(R.id.btn_forget_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the phone, so an empty phone stops either request before the loading
        // state starts; trimming makes a phone of only spaces count as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("请输入手机号！");
            return;
        }
        // Started before either request and ended only in answered, so each callback must pass
        // through answered or the loading state stays up.
        startRequestData();
        // Any id other than the get-code button is treated as submit; only the two buttons
        // register this listener.
        if (v.getId() == R.id.btn_forget_getcode) {
            AppControllerFacade.getFormController().requestMobileVerifyCode(phone, "reset", new DataCallback<MobileVerifyCodeP>() {
                @Override
                public void dataCallback(MobileVerifyCodeP p) {
                    if (answered(p)) {
                        showToast("验证码下发成功");
                    }
                }
            });
        } else {
            // Code and password are sent as typed, without trimming; what the server rejects comes
            // back as the error reason that answered shows.
            AppControllerFacade.getFormController().resetPassword(phone, codeEdit.getText().toString(),
                    passwordEdit.getText().toString(), new DataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP p) {
                            if (answered(p)) {
                                showToast("密码修改成功");
                                finish();
                            }
                        }
                    });
        }
    }

    /** True on success; otherwise the reason is shown. */
    private boolean answered(BaseProtocol p) {
        // Ends the loading state on every path, success or failure, before the result is judged.
        requestDataFinish();
        if (p != null && p.isErrorNone()) {
            return true;
        }
        // A null result is treated as a network failure; otherwise the server's own error reason
        // is shown.
        showToast(p == null ? "网络连接失败,请检查网络" : p.getError_reason());
        return false;
    }
}
