/*
 * Records one voice clip and saves it as the user's voice intro. The record button toggles on the
 * path field: a null path starts a new recording into a time-named mp3 in the record directory. A
 * set path stops the recording and saves a UserDetailP with that file path and the elapsed seconds
 * through the user controller. On success the saved url and duration go back to the caller as an
 * InfoForm under "data" with result code 1005. A recorder error clears the path so the next tap
 * starts over, and the recorder is released when the screen is destroyed.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.form.InfoForm;
import com.app.model.protocol.UserDetailP;
import com.app.util.StorageUtil;
import com.app.utils.AppUtils;
import com.sohu.nuannuan.R;

import java.io.File;

import engine.audio.core.media.record.VoiceRecordListener;
import engine.audio.core.media.record.VoiceRecorder;

/**
 * The voice intro recorder, opened by the profile editor with the current intro (InfoForm
 * voice_url and duration). A tap records, the next one stops: the clip is uploaded as the user's
 * voice and the screen returns its url and length (result 1005).
 */
public class RecorderVoiceActivity extends YWBaseActivity implements VoiceRecordListener {
    private VoiceRecorder recorder;
    private String path;
    private long startedAt;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_voice);
        super.onCreateContent(savedInstanceState);
        setTitle("个人语音");
        setLeftFinishIcon();
        InfoForm form = (InfoForm) getParam();
        // The state text shows an earlier recording only when the passed form has a positive
        // duration; no form, or a duration of 0, shows the not-recorded text.
        boolean recorded = form != null && form.getDuration() > 0;
        ((TextView) findViewById(R.id.txt_voice_state)).setText(recorded ? "已录制 " + form.getDuration() + "秒" : "未录制");
        recorder = new VoiceRecorder(this);
        findViewById(R.id.btn_voice_record).setOnClickListener(v -> record());
        // Record permission is asked for on open and again whenever the recorder calls
        // openAppSettings.
        AppUtils.requestRecordPermission(this);
    }

    private void record() {
        TextView button = findViewById(R.id.btn_voice_record);
        // path doubles as the recording flag: it is set while recording and null while idle.
        if (path == null) {
            // Named after the current millisecond time, so each recording goes to a new file.
            path = StorageUtil.getRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";
            button.setText("停止");
            // elapsedRealtime is monotonic, so changes to the wall clock do not skew the measured
            // length.
            startedAt = SystemClock.elapsedRealtime();
            recorder.startRecord(path);
            return;
        }
        recorder.stopRecord();
        button.setText("录制");
        UserDetailP voice = new UserDetailP();
        voice.setVoice_file_url(path);
        // Whole seconds, truncated: a stop after 4.9 s saves a duration of 4.
        voice.setVoice_duration((int) ((SystemClock.elapsedRealtime() - startedAt) / 1000));
        // Cleared before the upload returns, so a tap during the upload starts a new recording.
        path = null;
        showProgress("");
        UserController.getInstance().saveUserDetail(voice, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                hideProgress();
                // On failure the screen stays open with the button back on record, and the clip
                // has to be recorded again.
                if (result == null || !result.isErrorNone()) {
                    showToast(result == null ? "上传失败" : result.getError_reason());
                    return;
                }
                InfoForm form = new InfoForm();
                form.setVoice_url(result.getVoice_file_url());
                form.setDuration(result.getVoice_duration());
                // The returned form carries the server's url and duration, not the local path.
                setResult(1005, new Intent().putExtra("data", form));
                finish();
            }
        });
    }

    @Override
    public void onRecordError(int err) {
        // Clearing path returns the toggle to idle, so the next tap starts a fresh file.
        path = null;
        ((TextView) findViewById(R.id.btn_voice_record)).setText("录制");
        showToast("录音失败");
    }

    @Override
    public void onInfo(String msg) {
    }

    @Override
    public void openAppSettings() {
        AppUtils.requestRecordPermission(this);
    }

    @Override
    protected void onDestroy() {
        recorder.release();
        super.onDestroy();
    }
}
