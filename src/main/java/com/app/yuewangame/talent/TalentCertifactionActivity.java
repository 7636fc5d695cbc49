/*
 * Shows the current user's video and voice certification states and talent description, and leads
 * to the certification screens, the settings screen or a description editor. onResume asks
 * TalentListPresenter to load the data each time the screen returns. showTalentList stores the
 * result in talentInfo, which onClick reads to block re-entry while a certification is under
 * review. Saving in the description dialog goes through the presenter, and onDescriptionSaved then
 * closes the dialog and updates the text. A clickable span on the prompt opens a help page.
 */
package com.app.yuewangame.talent;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.model.protocol.TalentListP;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.presenter.TalentListPresenter;
import com.app.yuewangame.talent.view.TalentListView;
import com.app.yuewangame.views.DialogTalentDescription;
import com.sohu.nuannuan.R;

public class TalentCertifactionActivity extends CommonActivity implements View.OnClickListener, TalentListView {

    private View videoLayout;
    private View voiceLayout;
    private TextView videoStateView;
    private TextView voiceStateView;
    private TextView promptView;
    private View descriptionEditLayout;
    private DialogTalentDescription.Builder descriptionDialogBuilder;
    private TextView descriptionView;
    /**
     * Last text passed to the dialog's save listener. It starts empty, and onDescriptionSaved
     * falls back to it when the callback's text is empty.
     */
    private String description = "";

    private TalentListPresenter presenter;

    private TalentListP talentInfo;

    // 提升收入的必备知识的设置
    private void setupPromptSpan() {
        // The first nine characters, the heading part, stay plain. Index 9 to the end gets the
        // underline, the colour and the click.
        String authenticationGuide = "提升收入的必备知识  如何接单，如何快速接单！";

        SpannableString spanString = new SpannableString(authenticationGuide);
        final UnderlineSpan underlineSpan = new UnderlineSpan();
        spanString.setSpan(underlineSpan, 9, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF3D80"));
        spanString.setSpan(colorSpan, 9, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openUrl("m/talent_auth_histories/bind", true);
            }
        };
        spanString.setSpan(clickableSpan, 9, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in this TextView.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setText(spanString);
    }

    //标题和设置按钮，点击进入设置页
    private void setupTitleAndSettings() {
        setTitle("才艺认证");
        setRightText("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(TalentSettingActivity.class);
            }
        });
    }

    @Override
    public void onDescriptionSaved(String description) {
        // Closes the dialog, then shows the returned text. If that text is empty, it shows the
        // text the user just saved instead.
        descriptionDialogBuilder.dismiss();
        descriptionView.setText(AppUtils.isEmptyText(description) ? this.description : description);
    }

    @Override
    public void initView() {
        setupTitleAndSettings();
        videoLayout = findViewById(R.id.ll_video);
        voiceLayout = findViewById(R.id.ll_voice);
        videoStateView = (TextView) findViewById(R.id.tv_video_state);
        voiceStateView = (TextView) findViewById(R.id.tv_voice_state);
        promptView = (TextView) findViewById(com.app.hx.R.id.tv_prompt);
        descriptionEditLayout = findViewById(R.id.v_et_descrription);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        // One builder is reused for every edit; showTalentList preloads it with the loaded
        // description.
        descriptionDialogBuilder = new DialogTalentDescription.Builder(getContext());
        descriptionDialogBuilder.setTitle("编辑才艺描述");
        descriptionDialogBuilder.setOnSaveListener(new DialogTalentDescription.DescriptionSaveListener() {
            @Override
            public void onSave(String description) {
                // Keeps the text before saving so onDescriptionSaved can fall back to it.
                TalentCertifactionActivity.this.description = description;
                getPresenter().saveDescription(description);
            }
        });
        setupPromptSpan();
    }

    @Override
    public void initData() {
        videoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        descriptionEditLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_video:
                // Relies on talentInfo from showTalentList. Status 3 shows the under-review toast
                // instead of reopening video certification; before the list has loaded it opens.
                if (talentInfo != null && talentInfo.getVideo_auth_status() == 3) {
                    showToast("审核中，请耐心等待~");
                } else {
                    goTo(VideoCertificationActivity.class);
                }
                break;
            case R.id.ll_voice:
                // Same rule as the video case: status 3 shows the under-review toast, and any
                // other state, including no data yet, opens the screen.
                if (talentInfo != null && talentInfo.getVoice_auth_status() == 3) {
                    showToast("审核中，请耐心等待~");
                } else {
                    goTo(SpeechAuthenticationActivity.class);
                }
                break;
            case R.id.v_et_descrription:
                descriptionDialogBuilder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_centifaction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the states and
        // description.
        getPresenter().loadTalentList();
    }

    @Override
    public TalentListPresenter getPresenter() {
        // Created on first use; both the save listener from initView and onResume go through this
        // method.
        if (AppUtils.isNull(presenter)) {
            presenter = new TalentListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showTalentList(TalentListP talentDetail) {
        // Cached for onClick's under-review checks. The dialog gets the same description, so
        // editing starts from the saved text.
        talentInfo = talentDetail;
        videoStateView.setText(talentDetail.getVideoState());
        voiceStateView.setText(talentDetail.getVoiceState());
        descriptionView.setText(talentDetail.getDescription());
        descriptionDialogBuilder.setDescription(talentDetail.getDescription());
    }
}
