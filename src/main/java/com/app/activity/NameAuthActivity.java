/*
 * On open the screen fetches the current verification state and shows it through AuthCallback. The
 * submit button checks the two fields and sends them, answered by the same callback with saved
 * set. Verified state locks the fields and hides the button; any other state leaves them editable.
 */
package com.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.IdCardsAuthP;
import com.app.model.protocol.UserDetailP;
import com.sohu.nuannuan.R;

/**
 * Real-name verification, opened from the safety center: the state, and until verified the name
 * and ID card number to send.
 */
public class NameAuthActivity extends YWBaseActivity {
    private TextView stateText;
    private EditText nameEdit;
    private EditText numberEdit;
    private View submitButton;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_name_auth);
        // The content view is set before the base class's onCreateContent runs.
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_name_auth));
        setLeftFinishIcon();
        stateText = findViewById(R.id.txt_name_auth_state);
        nameEdit = findViewById(R.id.edt_name_auth_name);
        numberEdit = findViewById(R.id.edt_name_auth_number);
        submitButton = findViewById(R.id.btn_name_auth_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The progress shows until AuthCallback calls requestDataFinish.
        startRequestData();
        // saved is false here, so loading the state neither updates the user nor shows the success
        // toast.
        AppControllerFacade.getFormController().fetchIdCardsAuth(new AuthCallback(false));
    }

    private void save() {
        IdCardsAuthP auth = new IdCardsAuthP();
        // Both values are trimmed, so input of only spaces counts as empty.
        auth.setReal_name(nameEdit.getText().toString().trim());
        auth.setId_card_no(numberEdit.getText().toString().trim());
        // The name is checked before the number, so only one missing-field toast shows at a time.
        if (TextUtils.isEmpty(auth.getReal_name())) {
            showToast("请输入真实姓名！");
        } else if (TextUtils.isEmpty(auth.getId_card_no())) {
            showToast("请输入身份证号码！");
        } else {
            startRequestData();
            AppControllerFacade.getFormController().saveIdCardsAuth(auth, new AuthCallback(true));
        }
    }

    /** Shows the state the server answers; a save's also becomes the current user's (the talent screens check it). */
    private class AuthCallback extends DataCallback<IdCardsAuthP> {
        /**
         * True only for the callback of a save; it decides whether the current user is updated.
         */
        private final boolean saved;

        AuthCallback(boolean saved) {
            this.saved = saved;
        }

        @Override
        public void dataCallback(IdCardsAuthP auth) {
            // The progress is hidden first, whatever the answer is.
            requestDataFinish();
            // A null answer is reported as a network failure, and an answer with an error shows
            // the server's reason; in both cases the screen keeps its current fields.
            if (auth == null || !auth.isErrorNone()) {
                showToast(auth == null ? "网络连接失败,请检查网络" : auth.getError_reason());
                return;
            }
            UserDetailP user = AppControllerFacade.getFormController().getCurrentUserDetail();
            // Only a successful save with a known current user copies the new state and shows the
            // success toast.
            if (saved && user != null) {
                user.setId_card_auth(auth.getId_card_auth());
                showToast("实名认证成功！");
            }
            // Only the value 1 counts as verified; any other value shows the not-verified text and
            // keeps the form editable.
            boolean verified = auth.getId_card_auth() == 1;
            stateText.setText(verified ? R.string.txt_name_auth_done : R.string.txt_name_auth_none);
            // The fields are overwritten with the server's values, so what the server stored
            // replaces what was typed.
            nameEdit.setText(auth.getReal_name());
            numberEdit.setText(auth.getId_card_no());
            nameEdit.setEnabled(!verified);
            numberEdit.setEnabled(!verified);
            submitButton.setVisibility(verified ? View.GONE : View.VISIBLE);
        }
    }
}
