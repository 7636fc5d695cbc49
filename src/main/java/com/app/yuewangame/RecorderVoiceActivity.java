package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.form.InfoForm;
import com.sohu.nuannuan.R;

/**
 * The voice intro recorder, opened by the profile editor with the current intro (InfoForm
 * voice_url and duration). Recording and uploading are not built yet: the screen shows the
 * current intro and goes back.
 */
public class RecorderVoiceActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_voice);
        super.onCreateContent(savedInstanceState);
        setTitle("个人语音");
        setLeftFinishIcon();
        InfoForm form = (InfoForm) getParam();
        boolean recorded = form != null && form.getDuration() > 0;
        ((android.widget.TextView) findViewById(R.id.txt_voice_state)).setText(recorded ? "已录制 " + form.getDuration() + "秒" : "未录制");
    }
}
