/*
 * Edits the user's personal signature. The screen shows a live count against 250, returns the
 * edited text as the monologue of an InfoForm in the "data" extra with RESULT_OK, and confirms
 * before leaving with unsaved changes. originalSignature comes from the launch param. It sets the
 * editor's first text and is the baseline that both the back arrow and the back key compare the
 * editor against. Leaving with no changes, or choosing to discard, finishes without setting a
 * result.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.InfoForm;
import com.app.model.ActivityManager;
import com.app.util.ScreenUtils;
import com.sohu.nuannuan.R;

public class SignatureActivity extends YWBaseActivity implements View.OnClickListener {

    EditText signatureEdit;
    TextView countText;
    Button saveButton;
    /**
     * Starts as an empty string, so the equals checks have a value when no param was given.
     */
    private String originalSignature = "";
    Dialog dialog;
    View popView;

    private void bindEvents() {
        saveButton.setOnClickListener(this);
        signatureEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole field rather than the change arguments, e.g. 12 characters
                // shows "12/250".
                int length = signatureEdit.getText().toString().length();
                countText.setText(length + "/250");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        signatureEdit = (EditText) findViewById(R.id.edt_signature);
        countText = (TextView) findViewById(R.id.tv_signature_num);
        saveButton = (Button) findViewById(R.id.btn_signature_sava);
        // Only a non-empty signature fills the field and count and puts the cursor at the end;
        // otherwise both keep their layout defaults.
        if (!TextUtils.isEmpty(originalSignature)) {
            signatureEdit.setText(originalSignature);
            countText.setText(originalSignature.length() + "/250");
            signatureEdit.setSelection(originalSignature.length());
        }
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void saveSignature() {
        Intent intent = new Intent();
        InfoForm signatureForm = new InfoForm();
        // Trims and then removes every ASCII space, e.g. " a b " is saved as "ab".
        signatureForm.setMonologue(signatureEdit.getText().toString().trim().replaceAll(" ", ""));
        intent.putExtra("data", signatureForm);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_signature_sava:
                saveSignature();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindEvents();
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        super.onCreateContent(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // The launch param is expected to be an InfoForm; its monologue becomes the baseline.
        if (getParam() != null) {
            InfoForm form = (InfoForm) getParam();
            originalSignature = form.getMonologue();
        }
        setTitle("个性签名");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Compares the raw field text, so any edit, even added spaces, asks before
                // leaving.
                if (!originalSignature.equals(signatureEdit.getText().toString())) {
                    showDiscardDialog();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and the superclass is not called, so its default back
        // handling is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!originalSignature.equals(signatureEdit.getText().toString())) {
                showDiscardDialog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showDiscardDialog() {
        // Dialog and view are built once and reused; the texts and button listeners are set again
        // on each show.
        if (dialog == null) {
            dialog = new Dialog(SignatureActivity.this, com.app.hx.R.style.custom_dialog2);

        }
        if (popView == null) {
            popView = LayoutInflater.from(SignatureActivity.this).inflate(R.layout.pop_details_delete, null, false);
        }
        dialog.setContentView(popView);
        Button cancelBtn = (Button) popView.findViewById(R.id.btn_pop_cancel);
        Button confirmBtn = (Button) popView.findViewById(R.id.btn_pop_define);
        TextView contentView = (TextView) popView.findViewById(R.id.txt_center_content);
        contentView.setText("你已修改我的签名，是否放弃修改？");
        confirmBtn.setText("放弃");

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discarding finishes without setResult, so the caller gets no new signature.
                finish();

            }
        });

        dialog.setCancelable(true);
        dialog.show();

        // Window size is set after show. The width is 80% of the screen, e.g. 1080 px gives 864
        // px, and the height wraps the content.
        WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
        lp2.gravity = Gravity.CENTER;
        lp2.width = (int) (ScreenUtils.getScreenWidth(SignatureActivity.this) * 0.8);
        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp2);

    }
}
