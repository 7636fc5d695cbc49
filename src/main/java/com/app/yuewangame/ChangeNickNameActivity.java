/*
 * Edits a nickname passed in as an InfoForm param and returns it to the caller as a new InfoForm
 * under the "data" extra with RESULT_OK. Input runs through a length filter that counts each
 * Chinese character as two against a limit of 20. A text watcher makes the save button clickable
 * and restyles it only while the trimmed text is non-empty. Leaving by the back arrow or the Back
 * key goes through confirmExit, which closes at once when the space-stripped text equals a
 * non-empty original and otherwise asks in a reusable dialog whether to discard the change.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.app.util.ScreenUtils;
import com.sohu.nuannuan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeNickNameActivity extends YWBaseActivity {
    EditText nicknameInput;
    Button saveButton;
    Dialog dialog;
    View dialogView;
    private String originalNickName = "";
    
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_nickname);
        super.onCreateContent(savedInstanceState);
        setTitle("昵称");
        saveButton = (Button) findViewById(R.id.btn_nickname_sava);
        nicknameInput = (EditText) findViewById(R.id.edt_nickname);
        if (getParam() != null) {
            // Without a param the original stays empty, so confirmExit always asks before leaving.
            originalNickName = ((InfoForm) getParam()).getName();
            nicknameInput.setText(originalNickName);
        }
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        setupListeners();
    }
    
    private void setupListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickName();
            }
        });
        // 只允许输入20个字
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new NameLengthFilter(20);
        nicknameInput.setFilters(fArray);
        nicknameInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The check uses trimmed text, so input made only of spaces leaves save
                // unclickable.
                String nameS = nicknameInput.getText().toString().trim();
                if (nameS.length() > 0) {
                    saveButton.setClickable(true);
                    saveButton.setBackgroundResource(R.drawable.selector_perfect_btn);
                } else {
                    saveButton.setClickable(false);
                    saveButton.setBackgroundResource(R.drawable.shape_loginregister_btn);
                }
            }
        });
    }
    
    public void dismissDialog() {
        // Only hides the dialog; it stays built for the next showDiscardDialog call.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    void confirmExit() {
        String fromName = nicknameInput.getText().toString().trim();
        // All spaces are removed, not just the ends, the same way saveNickName does it: original
        // "Tom" and input " T o m" compare equal and the screen closes without asking.
        fromName = fromName.replaceAll(" ", "");
        if (!TextUtils.isEmpty(originalNickName) && originalNickName.equals(fromName)) {
            finish();
        } else {
            showDiscardDialog();
        }
    }
    
    /**
     * 保存昵称
     */
    public void saveNickName() {
        // 返回
        Intent intent = new Intent();
        InfoForm infoForm = new InfoForm();
        String nickName = nicknameInput.getText().toString().trim();
        nickName = nickName.replaceAll(" ", "");
        // Text made only of spaces returns here without setting a result or closing.
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        infoForm.setName(nickName);
        intent.putExtra("data", infoForm);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    public void showDiscardDialog() {
        // The dialog and its view are built once and reused; the texts and button listeners are
        // set again on each call.
        if (dialog == null) {
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (dialogView == null) {
            dialogView =
                    LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null,
                            false);
        }
        dialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_pop_cancel);
        Button define = (Button) dialogView.findViewById(R.id.btn_pop_define);
        TextView tTitle = (TextView) dialogView.findViewById(R.id.txt_center_content);
        tTitle.setText("你已修改昵称，是否放弃修改？");
        define.setText("放弃");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog();
            }
        });
        define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Discard closes without calling setResult, so the caller gets the default
                // cancelled result.
                finish();
            }
        });
        // Back dismisses the dialog and keeps the user on the editing screen.
        dialog.setCancelable(true);
        dialog.show();
        
		/*
         * set dialog size
		 * */
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // Window width is 80% of the screen width, so a 1080-pixel screen gives 864 pixels, and
        // the height wraps the content.
        p.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
    }
    
    private class NameLengthFilter implements InputFilter {
        String chinesePattern = "[\\u4e00-\\u9fa5]";
        int MAX_EN;
        
        public NameLengthFilter(int maxLen) {
            super();
            this.MAX_EN = maxLen;
        }
        
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The length is the plain char count plus one extra for each matched Chinese
            // character, so 20 allows 10 Chinese or 20 Latin characters. Existing text "ab中"
            // counts 3 + 1 = 4, and pasting 9 Chinese adds 18, giving 22 > 20. An over-limit
            // insert is dropped entirely, never trimmed to fit. Only the part of dest outside the
            // range being replaced is counted.
            Pattern p = Pattern.compile(chinesePattern);
            
            int iCnt_new = countChinese(source, p);
            
            // For example, with "abc" in the field and "b" selected for replacement, kept is "ac".
            String kept = dest.subSequence(0, dstart).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int icnt_old = countChinese(kept, p);
            
            if (kept.length() + icnt_old + source.toString().length()
                    + iCnt_new > MAX_EN) {
                showToast("输入字数超过限制！");
                
                return "";
                
            }
            
            return source;
            
        }
        
        // 中文字符按两个字计数
        private int countChinese(CharSequence source, Pattern p) {
            // The compiled pattern has no capture groups, so groupCount() is 0 and each matched
            // character adds exactly 1; "ab中文" gives 2.
            Matcher m = p.matcher(source.toString());
            
            int iCnt = 0;
            while (m.find()) {
                for (int i = 0; i <= m.groupCount(); i++) { // 遍历所有group
                    iCnt += 1;
                }
            }
            return iCnt;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            // Back is sent to confirmExit without calling super.onKeyDown, so the default back
            // handling is skipped and the activity closes only through confirmExit's finish or the
            // dialog's discard button.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
