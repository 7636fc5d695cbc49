/*
 * Records a voice clip with pause, resume, remake and preview, then returns the file path and its
 * length in seconds to the caller. A record press runs through startRecording or resumeRecording
 * and resetRecorder. The chronometer's base is shifted on each resume so it counts only recorded
 * time, and its tick listener stops the session at 420 seconds. Saving sets readyToUpload, and
 * onRecordComplete then returns the path with result code 19001 once the clip is at least 10
 * seconds long. VoiceRecorder and AudioPlayManager report back through the listener methods this
 * class implements, and the RECORD_AUDIO permission is checked again after each settings visit.
 */
package com.app.jokes.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.activity.YWBaseActivity;
import com.app.jokes.protocol.model.CourseWaresB;
import com.app.model.FRuntimeData;
import com.app.service.AudioPlayManager;
import com.app.ui.DialogClickListener;
import com.app.util.LogUtil;
import com.app.util.StorageUtil;
import com.app.utils.AppUtils;
import com.example.funnyjokeprojects.R;

import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;
import lib.core.joke.media.recorder.VoiceRecordListener;
import lib.core.joke.media.recorder.VoiceRecorder;
import lib.core.joke.presenter.RecorderPresenter;
import lib.core.joke.view.IRecorderView;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 录音界面
 *
 */
public class RecorderActivity extends YWBaseActivity implements IRecorderView, View.OnClickListener, VoiceRecordListener,
        AudioPlayManager.AudioLinstener {

    /*** 重新录制按钮*/
    private ImageView remakeImage;
    /*** 录制按钮*/
    private ImageView recordImage;
    /*** 录制状态*/
    private TextView recordStateText;
    /*** 试听按钮*/
    private ImageView auditionImage;
    /*** 试听文本*/
    private TextView auditionText;
    /*** 封面照*/
    private ImageView coverImage;
    /*** 时间*/
    private Chronometer timeChronometer;
    /*** 录音中的动画*/
    private ImageView voiceImage;
    /*** 试听布局*/
    private View auditionLayout;
    /*** 重新录制布局*/
    private View remakeLayout;
    /*** 录音暂停的时间*/
    private long pausedAt;
    /*** 录音类*/
    private VoiceRecorder recorder;

    /**
     * Shared request code: the permission request and every settings screen launch use 450, and
     * onActivityResult and onRequestPermissionsResult both test for that literal value.
     */
    protected final int requestCode = 450;
    /*** 录制中录音动画*/
    AnimationDrawable voiceAnimation;

    /**
     * Created lazily by getPresenter, so at most one instance exists per activity.
     */
    private RecorderPresenter presenter = null;
    /*** 是否准备上传*/
    private boolean readyToUpload = false;
    /*** 录音文件路径*/
    private String audioPath = null;

    /*** 剩余录音时间*/
    private TextView countdownText;

    GifDrawable gifDrawable = null;

    private ImageLoader imageLoader = new ImageLoader(-1);

    /*** 课程的参数*/
    private CourseWaresB courseWares = null;
    /*** 音频播放类*/
    private AudioPlayManager audioPlayManager;
    /*** 倒计时是否开始了*/
    private boolean countdownStarted = false;

    /**
     * 计时器
     */
    private Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Elapsed time is measured from a base that resumeRecording moves forward past each
            // pause, so eTime is recorded time only.
            long cTime = SystemClock.elapsedRealtime();
            long eTime = cTime - chronometer.getBase();
            // Both operands are longs, so the division already truncates and floor changes
            // nothing. For example, eTime 415400 gives (4600)/1000 = 4... and eTime 414900 gives
            // 5, so the check below fires in the one-second window where 5 seconds remain.
            double d = Math.floor((420000 - eTime) / 1000);

            // countdownStarted keeps later ticks in the same window from restarting the countdown;
            // onFinish clears it again.
            if ((d == 5.0) && !countdownStarted) {
                countdownText.setVisibility(View.VISIBLE);
                countdownTimer.start();
                countdownStarted = true;
            }
            // Reuses d as whole elapsed seconds; 420 s is a 7-minute cap, after which the
            // recording is paused and handed to saveRecording.
            d = Math.floor(eTime / 1000);
            if (d == 420.0) {
                resetRecorder();
                saveRecording();
            }
        }
    };

    /**
     * 倒计时
     */
    private CountDownTimer countdownTimer = new CountDownTimer(5000, 1000) {
        // Shows the whole seconds left; integer division turns 3999 ms into 3.
        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText(millisUntilFinished / 1000 + "");

        }

        @Override
        public void onFinish() {
            // Hides the label and clears the flag so the five-second warning can fire again later,
            // for example after a remake.
            countdownText.setVisibility(View.GONE);
            countdownStarted = false;
        }


    };

    /**
     * 重置录音
     */
    private void resetRecorder() {
        auditionImage.setImageResource(R.mipmap.activity_recorder_audition);
        findViewById(R.id.layout_audition).setEnabled(true);
        recordImage.setImageResource(R.mipmap.img_record);
        recorder.pause();
        // Keeps the first pause moment if resetRecorder runs again without a resume in between.
        // Overwriting it would shorten the gap resumeRecording adds to the base, and the
        // chronometer would then count paused time.
        if (pausedAt == 0) {
            pausedAt = SystemClock.elapsedRealtime();
        }
        timeChronometer.stop();
        stopVoiceAnimation();
    }

    /**
     * 开始说话动画
     */
    private void startVoiceAnimation() {
        // Re-reads the background each time, so stopVoiceAnimation only acts once an animation has
        // been started.
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        if (!AppUtils.isNull(voiceAnimation)) {
            voiceAnimation.start();
        }
    }

    /**
     * 继续录制
     */
    private void resumeRecording() {
        LogUtil.debug("XX", "RecorderActivity:继续录制");
        findViewById(R.id.layout_audition).setEnabled(false);
        recordImage.setImageResource(R.mipmap.activity_recorder_pause);
        startVoiceAnimation();
        // Zero means no pause since the last start, resume or remake.
        if (pausedAt > 0) {
            // Moves the base forward by the pause length. For example, with base 1000, a pause at
            // 5000 and a resume at 8000, the base becomes 4000, so the display shows the 4 s
            // actually recorded.
            timeChronometer.setBase(timeChronometer.getBase() + (SystemClock.elapsedRealtime() - pausedAt));
            pausedAt = 0;
        }
        recorder.resume();

        timeChronometer.start();
    }

    /**
     * 保存录制的文件
     */
    private void saveRecording() {
        // Without a recording, the save action either handles a set imagePath or just closes the
        // screen.
        if (!TextUtils.isEmpty(audioPath)) {
            showProgress("", true);
            // Lets onRecordComplete deliver the result; a remake clears the flag again.
            readyToUpload = true;
            // With the recorder in state 3 the file is handed over straight away. Otherwise its
            // length is checked first, because onRecordComplete rejects clips under 10 seconds.
            if (recorder.getState() == 3) {
                onRecordComplete(audioPath);
            } else if (Math.abs(audioPlayManager.getLocalDuration(audioPath) / 1000) < 10) {
                resetRecorder();
                showToast("上传的音频不小于10秒!");
                hideProgress();
            } else {
                resetRecorder();
                // The recorder is stopped only for clips of 10 seconds or more; readyToUpload
                // stays true so the following onRecordComplete returns the file.
                recorder.stop();
            }

        } else if (!TextUtils.isEmpty(imagePath)) {
            showProgress("");
            CourseWaresB courseWares = new CourseWaresB();
            courseWares.setImagePath(imagePath);

        } else {
            finish();
        }

    }

    /**
     * 更新试听的状态
     */
    private void updateAuditionState() {

        // Preview starts out enabled only when a loaded courseware carries an audio URL; with
        // nothing loaded it stays disabled.
        if (AppUtils.isNull(courseWares) || TextUtils.isEmpty(courseWares.getAudio_url())) {
            findViewById(R.id.layout_audition).setEnabled(false);

        } else {
            findViewById(R.id.layout_audition).setEnabled(true);
            auditionImage.setImageResource(R.mipmap.activity_recorder_audition);
        }
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        LogUtil.debug("XX", "RecorderActivity:开始录制");
        findViewById(R.id.layout_audition).setEnabled(false);
        recordImage.setImageResource(R.mipmap.activity_recorder_pause);
        // Each fresh take gets a new file in the record directory, named by the current time in
        // milliseconds, so earlier takes are not overwritten.
        audioPath = StorageUtil.getRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";

        startVoiceAnimation();
        recorder.start(audioPath);

        // Clears any stale pause and restarts the chronometer from zero for the new file.
        pausedAt = 0;
        timeChronometer.setBase(SystemClock.elapsedRealtime());
        timeChronometer.start();
    }

    /**
     * 停止录音动画
     */
    private void stopVoiceAnimation() {
        if (!AppUtils.isNull(voiceAnimation)) {
            // Rewinds to the first frame before stopping so the icon does not freeze
            // mid-animation.
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
        }
    }


    @Override
    public void onSaveSuccess(CourseWaresB courseWares) {
        // The success toast is skipped when an error reason is present, but RESULT_OK is still set
        // and the screen still closes in both cases.
        if (TextUtils.isEmpty(courseWares.getError_reason())) {
            showToast("保存成功");
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRecordComplete(String path) {
        LogUtil.debug("XX", "音频文件路径:" + path);

        // Does nothing until the save action has set readyToUpload, so completions from other
        // stops are ignored. hideProgress below still runs in every case.
        if (readyToUpload) {
            CourseWaresB courseWares = new CourseWaresB();
            if (!TextUtils.isEmpty(imagePath)) {
                courseWares.setImagePath(imagePath);

            }
            // Stores whole seconds; the same duration is read again for the 10-second check and
            // for the result extra.
            courseWares.setAudio_time(audioPlayManager.getLocalDuration(path) / 1000);
            LogUtil.debug("XX", "音频文件时长:" + courseWares.getAudio_time());
            courseWares.setAudio_url(path);
            if (!TextUtils.isEmpty(path)) {
                if (audioPlayManager != null) {
                    if (Math.abs(audioPlayManager.getLocalDuration(path) / 1000) >= 10) {
                        Intent intent = new Intent();
                        intent.putExtra("voice_path", path);
                        // The caller receives "voice_path" and "voice_duration" (seconds) under
                        // result code 19001.
                        intent.putExtra("voice_duration", Math.abs(audioPlayManager.getLocalDuration(path) / 1000));
                        setResult(19001, intent);
                        finish();
                    } else {
                        showToast("上传的音频不小于10秒!");
                    }
                }
            }
        }


        // Dismisses the progress shown by saveRecording whether or not a result was returned.
        hideProgress();
    }

    @Override
    public void onCourseWareLoaded(CourseWaresB courseWares) {
        // Kept for updateAuditionState and the preview click, which both read the audio URL from
        // it.
        this.courseWares = courseWares;
        // A local image path takes priority over the remote image URL.
        if (!TextUtils.isEmpty(courseWares.getImagePath())) {
            coverImage.setImageURI(Uri.fromFile(new File(courseWares.getImagePath())));
        } else if (!TextUtils.isEmpty(courseWares.getImage_url())) {

            imageLoader.displayImage(courseWares.getImage_url(), coverImage);
        }

        if (this.courseWares.getAudio_time() > 0) {
            // audio_time is divided by 1000 before formatting, so the stored value is read as
            // milliseconds here.
            timeChronometer.setText(AppUtils.formatTime(this.courseWares.getAudio_time() / 1000));
        }
        updateAuditionState();
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The right-hand title button saves; the left one closes without returning a result.
        this.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecording();
            }
        });
        setTitle("录制音频");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordImage.setOnClickListener(this);
        remakeLayout.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);

    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RecorderPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRecordError(int error) {
        // Runs on the UI thread because it updates views and shows a dialog from a recorder
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetRecorder();
                showMessageDialog("录音失败", "请检查应用权限设置", "去检查", "取消", RecorderActivity.this, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Button 0 opens this app's detail settings on API 23 and above, or the
                        // general settings screen otherwise. Request code 450 makes
                        // onActivityResult recheck the permission on return.
                        if (which == 0) {
                            if (Build.VERSION.SDK_INT > 22) {
                                Intent service = new Intent();
                                service.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                service.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(service, 450);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 450);
                            }
                        }
                    }
                });


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 450) {
            requestRecordPermission();
        }

    }

    @Override
    public void onClick(View v) {
        // Check for the top-left view; the switch below still runs for the same click.
        if (R.id.view_top_left == v.getId()) {
            this.onBackPressed();
        }

        switch (v.getId()) {
            case R.id.imgView_record: {

                // Recording is refused while the user is in a room (room id above 0).
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                    showToast("请先退出房间，再使用录音功能！");
                    return;
                }
                remakeLayout.setVisibility(View.VISIBLE);
                auditionLayout.setVisibility(View.VISIBLE);

                // Rechecks permission on every press; the record action below proceeds either way.
                requestRecordPermission();

                // State 1 is treated as recording in progress, so the press pauses. Any other
                // state stops preview playback and either starts a new file (no path yet) or
                // resumes the current one.
                if (recorder.getState() == 1) {
                    resetRecorder();
                } else {
                    audioPlayManager.stop();
                    auditionText.setText("试听");
                    if (TextUtils.isEmpty(audioPath)) {

                        startRecording();
                    } else {
                        resumeRecording();
                    }
                }
            }
            break;
            case R.id.layout_remake: {
                // A remake discards the take. Clearing readyToUpload, pausedAt, the chronometer
                // base and audioPath makes the next record press call startRecording with a new
                // file starting at zero.
                readyToUpload = false;
                updateAuditionState();
                resetRecorder();
                pausedAt = 0;
                timeChronometer.setBase(SystemClock.elapsedRealtime());
                recorder.reset();
                audioPath = null;
                remakeLayout.setVisibility(View.INVISIBLE);
                auditionLayout.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.layout_audition: {
                if (audioPlayManager == null) {
                    showToast("音频播放服务错误!");
                }

                // The label text doubles as the play state: "正在试听" means preview is playing, so a
                // press stops it.
                if (auditionText.getText().equals("正在试听")) {
                    audioPlayManager.stop();
                    auditionText.setText("试听");
                } else {

                    if (TextUtils.isEmpty(audioPath)) {
                        if (!AppUtils.isNull(courseWares) && !TextUtils.isEmpty(courseWares.getAudio_url())) {
                            auditionText.setText("正在试听");
                            showProgress("");
                        } else {
                            showToast("请先录制语音");
                        }

                    }
                    auditionText.setText("正在试听");
                    audioPlayManager.playLocal(audioPath);
                }
            }
            break;


        }
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onStartPlay(String msgId) {
        hideProgress();
    }

    /**
     * 音频播放结束
     */
    @Override
    public void onCompletion() {
        auditionText.setText("试听");
        showToast("试听完成");
        stopVoiceAnimation();
        hideProgress();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base class runs its own setup.
        setContentView(R.layout.activity_recorder);
        super.onCreateContent(savedInstanceState);
        remakeImage = (ImageView) findViewById(R.id.imgView_remake);
        recordImage = (ImageView) findViewById(R.id.imgView_record);
        recordStateText = (TextView) findViewById(R.id.txt_record_state);
        auditionImage = (ImageView) findViewById(R.id.imgView_audition);
        auditionText = (TextView) findViewById(R.id.txt_audition);
        // Preview stays disabled until a take is paused or a courseware with audio loads.
        findViewById(R.id.layout_audition).setEnabled(false);

        recorder = new VoiceRecorder(this);
        timeChronometer = (Chronometer) findViewById(R.id.txt_time);

        voiceImage = (ImageView) findViewById(R.id.img_record_voice);
        voiceImage.setOnClickListener(this);
        auditionLayout = findViewById(R.id.layout_audition);
        remakeLayout = findViewById(R.id.layout_remake);

        countdownText = (TextView) findViewById(R.id.txt_timer);

        showProgress("");
        audioPlayManager = AudioPlayManager.instance();
        // Without a player the screen closes; otherwise the activity registers for playback
        // callbacks, which onDestroy unregisters.
        if (audioPlayManager == null) {
            LogUtil.error("XX", "RecorderActivity:audioPlayManager==null");
            finish();
        } else {
            audioPlayManager.regLinstener(this);
        }
        showProgress("");
        // The progress shown here stays up until onRecorderReady hides it.
        recorder.prepare();

        timeChronometer.setOnChronometerTickListener(tickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets and drops the recorder, unregisters from the player so it no longer calls back,
        // and cancels the countdown so its ticks no longer touch views after destroy.
        if (!AppUtils.isNull(recorder)) {
            recorder.reset();
            recorder = null;
        }
        if (!AppUtils.isNull(audioPlayManager)) {
            audioPlayManager.unRegLinstener(this);
            audioPlayManager.stop();
        }
        if (!AppUtils.isNull(timeChronometer)) {
            timeChronometer.stop();
        }
        if (!AppUtils.isNull(countdownTimer)) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted result returns at once, so super is called only when the request was denied or
        // the result is not 450 with data.
        if (requestCode == 450 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", RecorderActivity.this, new DialogClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {
                        if (Build.VERSION.SDK_INT > 22) {
                            Intent service = new Intent();
                            service.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            service.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(service, 450);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, 450);
                        }

                    } else {
                        // Choosing "不录了" (or any button other than 0) closes the recorder screen.
                        finish();
                    }
                }
            });

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRecorderReady() {
        hideProgress();
        // Permission is asked for only after the recorder reports ready.
        requestRecordPermission();
    }

    /**
     * 请求录音权限
     */
    protected void requestRecordPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.debug("XX", "录音已经授权");
        } else {
            // API 23 and above use the runtime permission prompt. Older versions can only show a
            // dialog pointing to settings, and declining that dialog finishes the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);

            } else {

                showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限", "去打开", "不录了", RecorderActivity.this, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            if (Build.VERSION.SDK_INT > 22) {
                                Intent service = new Intent();
                                service.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                service.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(service, requestCode);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }

                        } else {
                            finish();
                        }
                    }
                });


            }
        }
    }


    /**
     * Optional cover image path. When set, it is copied into the courseware built on save, and it
     * decides the save action when there is no recording.
     */
    private String imagePath = null;
}
