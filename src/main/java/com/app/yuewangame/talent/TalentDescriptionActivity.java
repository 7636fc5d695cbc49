/*
 * Builds the screen for entering a talent's description: the text box, a live character counter,
 * an agreement toggle that gates the commit button, and a tappable prompt that opens a binding
 * guide. initView fills the box from the passed TalentListP, then asks the lazily created
 * presenter to load the stored description, which arrives in showDescription. Commit hands the
 * typed text to the presenter, and onDescriptionUpdated broadcasts a finish action and closes the
 * screen.
 */
package com.app.yuewangame.talent;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.ControllerLocator;
import com.app.model.protocol.TalentListP;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.presenter.TalentDescPresenter;
import com.app.yuewangame.talent.view.TalentDescView;
import com.sohu.nuannuan.R;

/**
 * 描述：新增才艺的描述界面
 **/

public class TalentDescriptionActivity extends CommonActivity implements View.OnClickListener, TextWatcher, TalentDescView {
    private TextView promptView;// 底部绑定公众号提示
    private View commitView, checkView;// 确认按钮、同意底部内容（默认同意）
    private EditText etDescription;// 说明输入框
    private TextView restCountView;// 已输入字数/上限
    private boolean checked = true;
    private TalentDescPresenter presenter;
    private TalentListP talentInfo;
    private String defaultDescription = "简单介绍一下你的特长或爱好吧～";

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_description;
    }

    /**
     * Must run after promptView is assigned in initView. The span offsets are character indices
     * into the fixed prompt string, so changing that text means moving 3, 9 and 33 too.
     */
    private void setupBindPrompt(){
        // 设置绑定提示
        String bindPromptContent = "绑定“Mo畅聊空间”微信公众号，新邀请及时提醒，不错过每一位用户！如何绑定？";
        SpannableString bindPromptStr = new SpannableString(bindPromptContent);
        // 公众号名称着色
        bindPromptStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 3, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 绑定教程连接
        bindPromptStr.setSpan(new UnderlineSpan(), 33, bindPromptStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bindPromptStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3D80")), 33, bindPromptStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bindPromptStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开绑定教程
                AppUtils.openUrl("m/talent_auth_histories/bind", true);
            }
        }, 33, bindPromptStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so the
        // guide link would not open.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setText(bindPromptStr);
    }

    @Override
    public void initView() {
        setTitle("完善才艺资料");
        promptView = (TextView) findViewById(com.app.hx.R.id.tv_prompt);
        commitView = findViewById(R.id.v_commit);
        checkView = findViewById(R.id.v_check);
        etDescription = (EditText) findViewById(R.id.et_description);
        // The listener is attached before any text is set, so setText below and in showDescription
        // also fire onTextChanged and refresh the counter and commit state.
        etDescription.addTextChangedListener(this);
        restCountView = (TextView) findViewById(R.id.tv_rest_count);
        talentInfo = (TalentListP) getParam();
        if (!AppUtils.isNull(talentInfo) && !AppUtils.isEmpty(talentInfo.getDescription())) {
            etDescription.setText(talentInfo.getDescription());
            etDescription.setSelection(talentInfo.getDescription().length());
        }
        setupBindPrompt();
        // A loaded non-empty description replaces the text taken from the param; an empty one only
        // sets the hint and keeps that text.
        getPresenter().loadDescription();
    }

    @Override
    public void initData() {
        commitView.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_check:
                // The agreement cannot be toggled while the box is empty, so an empty box leaves
                // commit disabled from onTextChanged.
                if (etDescription.getText().toString().length() == 0) {
                    showToast("请先完善才艺资料");
                    return;
                }
                // 同意或不同意协议
                if (checked) { // 同意->不同意
                    v.setBackground(getResources().getDrawable(R.drawable.img_talent_normal));
                    checked = false;
                    commitView.setEnabled(false);
                } else { // 不同意->同意
                    v.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
                    checked = true;
                    commitView.setEnabled(true);
                }
                break;
            case R.id.v_commit:
                getPresenter().saveDescription(etDescription.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input disables commit; any text enables it only while the agreement is ticked.
        if (s.length() > 0 && checked) {
            commitView.setEnabled(true);
        } else {
            commitView.setEnabled(false);
        }
        // With "abc" typed this shows "3/18"; the 18 is hard-coded here and in showDescription, so
        // both must change together.
        restCountView.setText(s.length() + "/18");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public TalentDescPresenter getPresenter() {
        // Created on first use, so initView's call to loadDescription builds the presenter.
        if (AppUtils.isNull(presenter)) {
            presenter = new TalentDescPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showDescription(String description) {
        if (AppUtils.isEmpty(description)) {
            etDescription.setHint(defaultDescription);
        } else {
            etDescription.setText(description);
            // The counter uses String.length, so each UTF-16 unit counts as one.
            restCountView.setText(description.length() + "/18");
            etDescription.setSelection(description.length());
        }
    }

    @Override
    public void onDescriptionUpdated() {
        // The broadcast is sent before finish, so any activity that reacts to this action hears it
        // while this one is still closing.
        ControllerLocator.getAppController().sendBroadcast("action.finish.app.activity");
        finish();
    }

}
