/*
 * Builds a voice profile from three inputs: a grid of photos counted out of three, one timbre tag
 * chosen from server tags or typed as a custom word, and a voice clip recorded by holding a
 * button. onCreate binds the views, wires the grids and the touch handler, and then gets the
 * shared audio player and a recorder. The presenter's loadTimbre result arrives in showTimbre,
 * which fills the tags and, when an earlier submission exists, its photos, tag and clip length.
 * Recording, playback and upload share state through localVoicePath, recordDuration, hasHistory
 * and isAgreed, and updateUploadEnabled re-checks the upload button after each change.
 */
package com.app.yuewangame.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.hx.R;
import com.app.model.FRuntimeData;
import com.app.model.protocol.TimbreP;
import com.app.model.protocol.UserDetailP;
import com.app.service.AudioPlayManager;
import com.app.ui.DialogClickListener;
import com.app.util.LogUtil;
import com.app.util.StorageUtil;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.adapter.PhotoGridAdapter;
import com.app.yuewangame.talent.adapter.TimbreAdapter;
import com.app.yuewangame.talent.presenter.TimbreEditPresenter;
import com.app.yuewangame.talent.view.TimbreView;
import com.app.yuewangame.views.DialogTalentUpdate;

import engine.audio.core.media.record.VoiceRecordListener;
import engine.audio.core.media.record.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechAuthenticationActivity extends BaseCameraActivity
        implements TimbreView, View.OnClickListener, AudioPlayManager.AudioLinstener, VoiceRecordListener {

    /**
     * Holds the selected and custom tag text; its getSelectedText feeds both the upload check and
     * the submitted tag.
     */
    private TimbreAdapter timbreAdapter;
    /**
     * Server tags, appended by showTimbre; a click whose position equals its size is the extra
     * custom-tag cell after them.
     */
    private List<String> tabs;
    /**
     * Type 1 items are local paths from the camera callback and type 2 items are server URLs from
     * history; upload splits the list on this type.
     */
    private List<VoiceItem> photoItems;
    private PhotoGridAdapter photoAdapter;
    /**
     * Last loaded profile; startPlayback reads the stored voice URL from it when there is no local
     * recording.
     */
    private TimbreP timbre;
    private TextView uploadText;
    private View checkView;
    private RecyclerView photoList, timbreList;
    private RelativeLayout recordingLayout;
    private Chronometer chronometer;
    private ImageView recordButton;
    private ImageView voiceIcon;
    private RelativeLayout playLayout;
    private LinearLayout voiceRecordingLayout;
    private ImageView closeVoiceButton;
    private ImageView recordVoiceIcon;
    private TextView timeText;
    private LocalBroadcastManager localBroadcastManager;
    private FinishAppReceiver finishReceiver;
    private TextView titleText, countText;
    private LinearLayout errorLayout;
    private TextView errorText;
    private TimbreEditPresenter presenter;

    private VoiceRecorder recorder; // 录制

    private AudioPlayManager audioPlayManager;

    /**
     * Set true once showTimbre sees an earlier submission; from then on a new recording is
     * optional for upload, and submitTimbre is used instead of updateTimbre.
     */
    private boolean hasHistory;
    /**
     * Agreement checkbox state; initView starts it as true to match the checked drawable.
     */
    private boolean isAgreed;
    /**
     * Clip length in whole seconds: 5 to 25 after a kept recording, 0 after a short or deleted
     * one, or the server value from history; drives the time label and the playback countdown.
     */
    private long recordDuration;

    private String localVoicePath; // 录音路径
    /**
     * Together with isPaused, picks what a tap on the play area does: pause while playing, resume
     * while paused, otherwise start from the beginning.
     */
    private boolean isPlaying;
    private boolean isPaused;
    private AnimationDrawable playAnim;

    /**
     * Counts down the time label during playback; a new one is built on each start or resume, and
     * pause cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the label; each tick decrements it, and pause keeps its value so resume can
     * continue from there.
     */
    private long remainingTime;
    /**
     * Used when opening the settings screens; onRequestPermissionsResult compares against the
     * literal 450 instead of this field.
     */
    protected final int requestCode = 450;
    /**
     * Shows elapsed recording time and stops the recording once it reaches 25 seconds, so holding
     * the button longer cannot make the clip longer.
     */
    private Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Long division truncates, e.g. 7 900 ms elapsed shows "7s".
            chronometer.setText((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 + "s");

            // Elapsed time is already whole seconds after the long division; for example 25 400 ms
            // gives 25, which ends the recording.
            if (Math.floor((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000) == 25) {
                stopRecording();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must bind the views before setupLists configures them, and setupLists ends with
        // loadTimbre, whose result needs tabs and both adapters ready.
        super.onCreate(savedInstanceState);
        setContentView(com.sohu.nuannuan.R.layout.activity_speech_authentication);
        initView();
        setupLists();
        initAudio();
    }

    /**
     * Sets the title and back button, builds the photo grid with add and remove callbacks,
     * attaches the hold-to-record handler, builds the tag grid with its custom-entry dialog, and
     * then asks the presenter for data.
     */
    private void setupLists() {
        titleText.setText("编辑语音资料");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoItems = new ArrayList<>();
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoGridAdapter(photoItems, new PhotoGridAdapter.PhotoActionListener() {
            @Override
            public void onAddPhoto(int position) {
                // Opens the camera helper with CropActivity; a non-empty string in the callback is
                // stored as a local item at the clicked position, and an empty one is ignored.
                takePicture(new DataCallback<String>() {
                    @Override
                    public void dataCallback(String obj) {
                        if (!TextUtils.isEmpty(obj)) {
                            // Inserting at the clicked index puts the new photo where the add cell
                            // was, and the count label is refreshed to match.
                            photoItems.add(position, new VoiceItem(1, obj));
                            countText.setText("(" + photoItems.size() + "/3)");
                            photoAdapter.notifyDataSetChanged();
                            updateUploadEnabled();
                        }
                    }
                }, CropActivity.class, 0);
            }

            @Override
            public void remove(int p) {
                // Tells the adapter about the removal and about the shifted positions after p,
                // then drops the item and refreshes the count label and the upload state.
                photoAdapter.notifyItemRemoved(p);
                if (p != photoItems.size()) {
                    photoAdapter.notifyItemRangeChanged(p, photoItems.size() - p);
                }
                photoItems.remove(p);
                countText.setText("(" + photoItems.size() + "/3 )");
                updateUploadEnabled();
            }
        });
        photoList.setAdapter(photoAdapter);
        // Press starts a recording, and release or cancel stops it, so the clip lasts as long as
        // the finger stays down, up to the 25-second cap.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.debug("XX", "SpeechAuthenticationActivity:DOWN");
                        recordButton.setImageResource(com.sohu.nuannuan.R.drawable.bg_voice_recording2);
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.debug("XX", "SpeechAuthenticationActivity:UP");
                        recordButton.setImageResource(com.sohu.nuannuan.R.drawable.bg_voice_recording1);
                        stopRecording();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        LogUtil.debug("XX", "SpeechAuthenticationActivity:CANCEL");
                        recordButton.setImageResource(com.sohu.nuannuan.R.drawable.bg_voice_recording1);
                        stopRecording();
                        break;
                }

                // Consuming every event keeps the later UP or CANCEL of the same gesture coming to
                // this handler, so a started recording is always paired with a stop.
                return true;
            }
        });
        timbreList.setLayoutManager(new GridLayoutManager(this, 3));
        tabs = new ArrayList<>();
        timbreAdapter = new TimbreAdapter(tabs, new TimbreAdapter.OnTimbreSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The cell after the last server tag opens a dialog for a custom word of at most
                // five characters.
                if (position == tabs.size()) {
                    DialogTalentUpdate.Builder builder = new DialogTalentUpdate.Builder(getActivity());
                    builder.setTitle("请用一个词描述你的音色");
                    builder.setMaxLength(5);
                    builder.setOnConfirmListener(new DialogTalentUpdate.OnConfirmListener() {
                        @Override
                        public void onConfirm(String value) {
                            // Text equal to the add cell's own label is rejected with a toast.
                            if (value.equals("+自定义")) {
                                showToast("添加错误");
                                return;
                            }
                            boolean isRepeated = false;
                            // Exact-match duplicate check against the server tags; a match shows a
                            // toast and leaves the dialog open.
                            for (String s : tabs) {
                                if (s.equals(value)) {
                                    isRepeated = true;
                                    break;
                                }
                            }
                            if (isRepeated) {
                                showToast("已有该音色标签");
                            } else {
                                // The dialog is dismissed only here; the accepted word becomes
                                // both the custom cell text and the selection.
                                builder.dismiss();
                                timbreAdapter.setCustomText(value);
                                timbreAdapter.setSelectedText(value);
                                timbreAdapter.notifyDataSetChanged();
                                updateUploadEnabled();
                            }
                        }
                    });
                    builder.show();
                } else {
                    // Selecting a server tag replaces any earlier selection, including a custom
                    // one.
                    timbreAdapter.setSelectedText(tabs.get(position));
                    timbreAdapter.notifyDataSetChanged();
                    updateUploadEnabled();
                }
            }
        });
        timbreList.setAdapter(timbreAdapter);
        // The result comes back through showTimbre.
        getPresenter().loadTimbre();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.txt_top_center);
        countText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_count);
        errorLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.ll_error);
        errorText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_error);
        photoList = (RecyclerView) findViewById(com.sohu.nuannuan.R.id.rv_photo);
        timbreList = (RecyclerView) findViewById(com.sohu.nuannuan.R.id.rv_timbre);
        recordingLayout = (RelativeLayout) findViewById(com.sohu.nuannuan.R.id.rl_voice_recording);
        recordButton = (ImageView) findViewById(com.sohu.nuannuan.R.id.img_recording);
        voiceIcon = (ImageView) findViewById(com.sohu.nuannuan.R.id.img_voice);
        chronometer = (Chronometer) findViewById(com.sohu.nuannuan.R.id.tv_voice);
        // The tick listener both shows the elapsed time and enforces the 25-second limit.
        chronometer.setOnChronometerTickListener(tickListener);
        playLayout = (RelativeLayout) findViewById(com.sohu.nuannuan.R.id.rl_play);
        voiceRecordingLayout = (LinearLayout) findViewById(com.sohu.nuannuan.R.id.ll_voice_recording);
        voiceRecordingLayout.setOnClickListener(this);
        closeVoiceButton = (ImageView) findViewById(com.sohu.nuannuan.R.id.img_close_voice);
        closeVoiceButton.setOnClickListener(this);
        recordVoiceIcon = (ImageView) findViewById(com.sohu.nuannuan.R.id.img_record_voice);
        timeText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_time);
        uploadText = (TextView) findViewById(com.sohu.nuannuan.R.id.tv_upload);
        uploadText.setOnClickListener(this);
        checkView = findViewById(com.sohu.nuannuan.R.id.v_check);
        checkView.setOnClickListener(this);
        // Starting checked keeps the drawable, the isAgreed flag and the upload check consistent
        // before the first toggle.
        checkView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_talent_checked));
        isAgreed = true;
        findViewById(com.sohu.nuannuan.R.id.v_xieyi).setOnClickListener(this);

        // Registered here and unregistered in onDestroy; a local broadcast with this action closes
        // the screen through FinishAppReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("action.finish.app.activity");
        finishReceiver = new FinishAppReceiver();
        localBroadcastManager.registerReceiver(finishReceiver, filter);
    }

    private void initAudio() {
        audioPlayManager = AudioPlayManager.instance();
        // 如果播放器引擎初始化失败,返回上一界面
        if (AppUtils.isNull(audioPlayManager)) {
            LogUtil.error("XX", "RecorderActivity:audioPlayManager==null");
            this.finish();
        }
        // Registering this activity routes the player's start and completion callbacks to
        // onStartPlay and onCompletion.
        audioPlayManager.regLinstener(this);
        // The recorder receives this activity, which implements VoiceRecordListener, so recording
        // failures reach onRecordError.
        recorder = new VoiceRecorder(this);
    }

    /**
     * Upload needs at least one photo, a non-empty selected tag and agreement; without history it
     * also needs a local recording. For example, with history, one server photo, a tag and
     * agreement, the button is enabled even with no new clip.
     */
    private void updateUploadEnabled() {
        if (hasHistory) {
            if (photoItems.size() > 0
                    && !TextUtils.isEmpty(timbreAdapter.getSelectedText()) && isAgreed) {
                uploadText.setEnabled(true);
            } else {
                uploadText.setEnabled(false);
            }
        } else {
            if (photoItems.size() > 0 && !TextUtils.isEmpty(localVoicePath)
                    && !TextUtils.isEmpty(timbreAdapter.getSelectedText()) && isAgreed) {
                uploadText.setEnabled(true);
            } else {
                uploadText.setEnabled(false);
            }
        }
    }

    @Override
    public void onRecordError(int err) {
        // Runs on the UI thread because it stops the chronometer and shows a dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRecording();
                showMessageDialog("录音失败", "请检查应用权限设置",
                        "去检查", "取消", SpeechAuthenticationActivity.this, new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The first button opens this app's details page on API levels
                                // above 22 and the general settings screen otherwise; returning
                                // with code 450 lands in onActivityResult.
                                if (which == 0) {
                                    if (Build.VERSION.SDK_INT > 22) {

                                        Intent mIntent = new Intent();
                                        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(mIntent, requestCode);
                                    } else {
                                        Intent mIntent = new Intent("android.settings.SETTINGS");
                                        startActivityForResult(mIntent, requestCode);
                                    }
                                }
                            }
                        });

            }
        });
    }

    @Override
    public void onInfo(String msg) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen opened with this code, record permission is requested
        // again.
        if (requestCode == this.requestCode) {
            AppUtils.requestRecordPermission(SpeechAuthenticationActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sohu.nuannuan.R.id.ll_voice_recording:
                if (isPlaying) {
                    pausePlayback();
                } else if (isPaused) {
                    resumePlayback();
                } else {
                    startPlayback();
                }
                break;
            case com.sohu.nuannuan.R.id.img_close_voice:
                deleteRecording();
                break;
            case com.sohu.nuannuan.R.id.tv_upload:
                List<String> images = new ArrayList<>();
                StringBuffer deleteImages = new StringBuffer();
                // Type 1 photos go to the image list, and every other value is joined with commas
                // and passed as the second argument; for example, two server URLs a and b give
                // "a,b".
                for (VoiceItem photo : photoItems) {
                    if (photo.getType() == 1) {
                        images.add(photo.getValue());
                    } else {
                        deleteImages.append(photo.getValue());
                        deleteImages.append(",");
                    }
                }
                // Drops the trailing comma left by the loop; an empty buffer stays empty.
                if (deleteImages.length() != 0) {
                    deleteImages.deleteCharAt(deleteImages.length() - 1);
                }
                // With history and no new clip, the voice path is null and the duration 0;
                // otherwise the new path and its length go with the request. Without history,
                // updateTimbre is used.
                if (hasHistory) {
                    if (localVoicePath == null) {
                        getPresenter().submitTimbre(images, deleteImages.toString(), null, timbreAdapter.getSelectedText(), 0);
                    } else {
                        getPresenter().submitTimbre(images, deleteImages.toString(), localVoicePath, timbreAdapter.getSelectedText(), (int) recordDuration);
                    }
                } else {
                    getPresenter().updateTimbre(images, localVoicePath, timbreAdapter.getSelectedText(), (int) recordDuration);
                }
                break;
            case com.sohu.nuannuan.R.id.v_check:
                // Toggles the checkbox drawable and flag together, then re-checks upload.
                if (isAgreed) {
                    checkView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_talent_normal));
                    isAgreed = false;
                } else {
                    checkView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_talent_checked));
                    isAgreed = true;
                }
                updateUploadEnabled();
                break;
            case com.sohu.nuannuan.R.id.v_xieyi:
                // 打开认证协议页面
                AppUtils.openWebView("m/talent_auth_histories/protocol", true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denied first result for code 450 shows the dialog; a granted one or an empty
        // result array does nothing here.
        if (requestCode == 450 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showMessageDialog("录音权限未开启", "请前往应用权限设置打开权限",
                        "去打开", "不录了", SpeechAuthenticationActivity.this, new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Inside this listener, requestCode is the method parameter, which
                                // is 450 on this path. The second button closes the screen.
                                if (which == 0) {
                                    if (Build.VERSION.SDK_INT > 22) {

                                        Intent mIntent = new Intent();
                                        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(mIntent, requestCode);
                                    } else {
                                        Intent mIntent = new Intent("android.settings.SETTINGS");
                                        startActivityForResult(mIntent, requestCode);
                                    }
                                } else {
                                    finish();
                                }
                            }
                        });
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Refused while the player is missing or the user is in a room (room id above 0). Cancelling
     * the timer keeps remainingTime for resume.
     */
    private void pausePlayback() {
        if (AppUtils.isNull(audioPlayManager)) {
            showToast("音频播放服务错误!");
        } else if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
        } else {
            LogUtil.debug("XX", "SpeechAuthenticationActivity:暂停播放");
            isPlaying = false;
            isPaused = true;
            audioPlayManager.pause();
            countDownTimer.cancel();
            stopAnimation();
        }
    }

    /**
     * Continues the player and rebuilds the countdown from the seconds left at pause.
     */
    private void resumePlayback() {
        if (AppUtils.isNull(audioPlayManager)) {
            showToast("音频播放服务错误!");
        } else if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
        } else {
            LogUtil.debug("XX", "SpeechAuthenticationActivity:续播");
            audioPlayManager.resume();
            isPlaying = true;
            isPaused = false;
            startAnimation();
            // CountDownTimer ticks once as soon as it starts, and each tick decrements first;
            // adding one keeps the label on the paused value. For example, 6 left becomes 7, and
            // the first tick shows "00:06".
            remainingTime = remainingTime + 1;
            countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.debug("WYB2", millisUntilFinished + "");
                    remainingTime--;
                    LogUtil.debug("WYB2", remainingTime + "");
                    // Values below 10 are zero-padded, so 7 shows "00:07".
                    if (remainingTime >= 10) {
                        timeText.setText("00:" + remainingTime);
                    } else {
                        timeText.setText("00:0" + remainingTime);
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the label goes back to the full clip length.
                    if (recordDuration >= 10) {
                        timeText.setText("00:" + recordDuration);
                    } else {
                        timeText.setText("00:0" + recordDuration);
                    }
                }
            }.start();
        }
    }

    /**
     * A local recording is played before the stored server voice. isPlaying is not set here but in
     * onStartPlay, when the player reports that playback started.
     */
    private void startPlayback() {
        if (AppUtils.isNull(audioPlayManager)) {
            showToast("音频播放服务错误!");
        } else if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
        } else {
            LogUtil.debug("XX", "SpeechAuthenticationActivity:播放");
            if (localVoicePath == null) {
                audioPlayManager.playNewUrl(timbre.getTalent_auth_history().getVoice_url());
            } else {
                audioPlayManager.playLocal(localVoicePath);
            }
            // Counts down from the full length; because of the immediate first tick, a 12-second
            // clip first shows "00:11".
            remainingTime = recordDuration;
            countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.debug("WYB1", millisUntilFinished + "");
                    remainingTime--;
                    LogUtil.debug("WYB1", remainingTime + "");
                    if (remainingTime >= 10) {
                        timeText.setText("00:" + remainingTime);
                    } else {
                        timeText.setText("00:0" + remainingTime);
                    }
                }

                @Override
                public void onFinish() {
                    if (recordDuration >= 10) {
                        timeText.setText("00:" + recordDuration);
                    } else {
                        timeText.setText("00:0" + recordDuration);
                    }
                }
            }.start();
        }
    }


    private void startRecording() {
        LogUtil.debug("XX", "SpeechAuthenticationActivity:开始录制");
        // The file name is the current time in milliseconds, placed in the record directory with
        // an .mp3 extension; stopRecording and deleteRecording delete this path.
        localVoicePath = StorageUtil.getRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";
        recorder.startRecord(localVoicePath);
        // Setting the base to now makes the tick listener and stopRecording measure from this
        // moment.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        chronometer.setVisibility(View.VISIBLE);
        voiceIcon.setVisibility(View.GONE);
    }

    private void stopRecording() {
        LogUtil.debug("XX", "SpeechAuthenticationActivity:完成录制");
        recorder.stopRecord();
        chronometer.stop();
        // Whole seconds since startRecording set the base; for example 8 300 ms gives 8.
        recordDuration = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;

        // Clips under five seconds are discarded: the file is deleted, the path is cleared and the
        // idle icon returns, so updateUploadEnabled sees no recording.
        if (recordDuration < 5) {
            recordDuration = 0;
            showToast("录制时间不能少于五秒");
            recorder.release();
            StorageUtil.deleteFile(localVoicePath);
            localVoicePath = null;
            chronometer.setVisibility(View.GONE);
            voiceIcon.setVisibility(View.VISIBLE);
        } else {
            // Values above 25 are clamped to the cap that the tick listener enforces.
            if (recordDuration > 25) {
                recordDuration = 25;
            }
            playLayout.setVisibility(View.VISIBLE);
            recordingLayout.setVisibility(View.GONE);
            // A kept clip switches to the play layout with its length shown, e.g. 8 becomes
            // "00:08" and 14 becomes "00:14".
            if (recordDuration >= 10) {
                timeText.setText("00:" + recordDuration);
            } else {
                timeText.setText("00:0" + recordDuration);
            }
        }
        updateUploadEnabled();
    }

    /**
     * Stops any playback and resets all playback and recording state, deletes the local file, and
     * shows the recorder again. With history, upload can stay enabled, because that branch of
     * updateUploadEnabled ignores the local path.
     */
    private void deleteRecording() {
        LogUtil.debug("XX", "SpeechAuthenticationActivity:删除");
        recorder.release();
        audioPlayManager.stop();
        stopAnimation();
        isPlaying = false;
        isPaused = false;
        remainingTime = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (localVoicePath != null) {
            StorageUtil.deleteFile(localVoicePath);
            localVoicePath = null;
        }
        recordDuration = 0;
        chronometer.setVisibility(View.GONE);
        voiceIcon.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        updateUploadEnabled();
    }

    private void startAnimation() {
        // The play icon's background is used as a frame animation; a background that is not one
        // would fail on this cast.
        playAnim = (AnimationDrawable) recordVoiceIcon.getBackground();
        if (!AppUtils.isNull(playAnim))
            playAnim.start();
    }

    private void stopAnimation() {
        if (!AppUtils.isNull(playAnim)) {
            // Returning to frame 0 leaves the stopped icon on its first frame instead of wherever
            // it paused.
            playAnim.selectDrawable(0);
            playAnim.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder, detaches from the shared player and stops it, stops the
        // chronometer and the countdown, and removes the broadcast receiver before the base class
        // tears down.
        if (!AppUtils.isNull(recorder)) {
            recorder.release();
            recorder = null;
        }
        if (!AppUtils.isNull(audioPlayManager)) {
            audioPlayManager.unRegLinstener(this);
            audioPlayManager.stop();
        }
        if (!AppUtils.isNull(chronometer)) {
            chronometer.stop();
        }
        if (!AppUtils.isNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (finishReceiver != null) {
            localBroadcastManager.unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onStartPlay(String name) {
        // Setting isPlaying here means the next tap on the play area pauses instead of restarting.
        isPlaying = true;
        startAnimation();
    }

    @Override
    public void onCompletion() {
        // isPaused is already false, so the next tap starts playback from the beginning.
        isPlaying = false;
        stopAnimation();
    }

    @Override
    public void showTimbre(TimbreP timbre) {
        this.timbre = timbre;
        // Tags are appended, so the server list comes before the custom cell that the adapter adds
        // at index tabs.size().
        tabs.addAll(timbre.getTabs());
        timbreAdapter.notifyDataSetChanged();
        if (timbre.getTalent_auth_history() != null) {
            // History switches the upload rules and turns each stored photo URL into a type 2
            // item.
            hasHistory = true;
            if (!AppUtils.isEmpty(timbre.getTalent_auth_history().getVoice_image_urls())) {
                for (String s : timbre.getTalent_auth_history().getVoice_image_urls()) {
                    photoItems.add(new VoiceItem(2, s));
                }
                photoAdapter.notifyDataSetChanged();
            }
            // A saved tag that matches a server tag is just selected; if none match by the last
            // index, it becomes the custom cell and the selection. For example, tabs [A, B] with
            // saved C: at i = 1 there is no match, so C is made custom. With no tabs the loop does
            // not run.
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).equals(timbre.getTalent_auth_history().getVoice_tab())) {
                    timbreAdapter.setSelectedText(timbre.getTalent_auth_history().getVoice_tab());
                    break;
                } else {
                    if (i == tabs.size() - 1) {
                        timbreAdapter.setCustomText(timbre.getTalent_auth_history().getVoice_tab());
                        timbreAdapter.setSelectedText(timbre.getTalent_auth_history().getVoice_tab());
                    }
                }
            }
            timbreAdapter.notifyDataSetChanged();
            // Shows the stored clip as playable; its server duration drives the label and
            // startPlayback's countdown.
            playLayout.setVisibility(View.VISIBLE);
            recordingLayout.setVisibility(View.GONE);
            recordDuration = timbre.getTalent_auth_history().getVoice_file_duration();
            if (recordDuration >= 10) {
                timeText.setText("00:" + recordDuration);
            } else {
                timeText.setText("00:0" + recordDuration);
            }
        }
        countText.setText("(" + photoItems.size() + "/3 )");
    }

    @Override
    public void openAppSettings() {
        AppUtils.requestRecordPermission(this);
    }

    @Override
    public TimbreEditPresenter getPresenter() {
        // Created lazily on first use, so setupLists and onClick share one presenter.
        if (presenter == null) {
            presenter = new TimbreEditPresenter(this);
        }
        return presenter;
    }

    /**
     * Users without a talent, or without ID certification, are sent on to
     * TalentDescriptionActivity. Either way the cached user gets talent_status 3 and the voice's
     * review state 3, and this screen closes.
     */
    @Override
    public void onTimbreSaved() {
        UserDetailP userDetailP = UserController.getInstance().getCurrentUser();
        if (!userDetailP.isHasTalent() || !userDetailP.isCertificationId()) {
            goTo(TalentDescriptionActivity.class);
        }
        userDetailP.setTalent_status(3);
        userDetailP.setVoice_auth_status(3);
        UserController.getInstance().saveCurrentUser(userDetailP);

        finish();
    }

    /**
     * One photo cell; its type decides whether upload sends the value as a new image or in the
     * comma-joined list.
     */
    public class VoiceItem {
        int type; // 1:本地图片，2：网络图片
        String value; // 图片路径或服务器图片链接

        public VoiceItem(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Closes this screen when a local broadcast with the finish action arrives; an intent with a
     * null action is ignored.
     */
    class FinishAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("action.finish.app.activity")) {
                    SpeechAuthenticationActivity.this.finish();
                }
            }
        }
    }
}
