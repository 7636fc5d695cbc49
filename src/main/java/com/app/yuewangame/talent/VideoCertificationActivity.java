/*
 * Lets the user pick a short local video and a cover image, then hands both to
 * TalentVideoPresenter for upload. When the stored talent status is 2 or 3, initView asks the
 * presenter for the previous submission, and showVideoHistory fills the form from it. Picker
 * results arrive in onActivityResult, which reads a file path and updates videoPath, coverPath,
 * videoThumbPath and the video size. The code enables the next button only when isSelected is true
 * and both videoPath and coverPath are non-empty, and each path that sets or deletes one of these
 * re-checks that rule. A local broadcast with the finish action closes the screen.
 */
package com.app.yuewangame.talent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.base.CommonActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.user.UserController;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.TalentAuthHistoryB;
import com.app.utils.AppUtils;
import com.app.utils.BitmapUtils;
import com.app.util.LogUtil;
import com.app.widget.CircleImageView;
import com.app.yuewangame.talent.presenter.TalentVideoPresenter;
import com.app.yuewangame.talent.view.TalentVideoView;
import com.app.zxing.util.ScreenUtil;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;
import engine.common.model.video.VideoParam;

public class VideoCertificationActivity extends CommonActivity implements View.OnClickListener, TalentVideoView {
    private CircleImageView videoImage, photoImage;
    private LocalBroadcastManager localBroadcastManager;
    private FinishReceiver finishReceiver;
    private View videoDelView, imgCloseView, nextView, checkView;
    /**
     * These request codes tell the two picker results apart in onActivityResult, so their values
     * only need to differ.
     */
    private static final int VIDEO_REQUEST_CODE = 152, IMAGE_REQUEST_CODE = 153;
    /**
     * Deleting sets these to empty strings rather than null, and every enable check tests them
     * with AppUtils.isEmpty.
     */
    private String videoPath, coverPath, videoThumbPath;
    /**
     * These are sent with the upload and come from the history record or from the saved
     * thumbnail's decoded bounds. They are reset to 0 when the video is deleted.
     */
    private int videoWidth, videoHeight;
    /**
     * This is the v_check state. It starts true, so the next button can be enabled as soon as both
     * a video and a cover are present.
     */
    private boolean isSelected = true;
    private ImageLoader imageLoader;
    private TalentVideoPresenter presenter;

    @Override
    protected TalentVideoPresenter getPresenter() {
        // The presenter is created on first use, so initView, onClick and the upload all share one
        // instance.
        if (AppUtils.isNull(presenter)) {
            this.presenter = new TalentVideoPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_certifaction;
    }

    @Override
    public void initView() {
        setTitle("编辑视频资料");
        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        videoImage = (CircleImageView) findViewById(R.id.iv_video);
        photoImage = (CircleImageView) findViewById(R.id.iv_photo);
        videoImage.setCornerRadius(5, 5);
        photoImage.setCornerRadius(5, 5);
        videoDelView = findViewById(R.id.iv_video_del);
        imgCloseView = findViewById(R.id.iv_img_close);
        nextView = findViewById(R.id.v_next);
        checkView = findViewById(R.id.v_check);
        int talent_status = UserController.getInstance().getUserDetail().getTalent_status();
        // A previous submission is fetched only for talent status 2 or 3; any other value leaves
        // the form empty.
        if (talent_status == 2 || talent_status == 3) {
            getPresenter().loadVideoHistory();
        }
        // The receiver registered here is unregistered in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("action.finish.app.activity");
        finishReceiver = new FinishReceiver();
        localBroadcastManager.registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void showVideoHistory(TalentVideoHistoryP talentVideoHistoryP) {
        // Each image field is used only when it is non-empty, and its delete button is then shown.
        // The URL check runs after coverPath is set, so next is enabled only when both came back
        // and the checkbox is on.
        if (!AppUtils.isNull(talentVideoHistoryP)) {
            TalentAuthHistoryB talentAuthHistoryB = talentVideoHistoryP.getTalent_auth_history();
            if (!AppUtils.isNull(talentAuthHistoryB)) {
                if (!AppUtils.isEmpty(talentAuthHistoryB.getVideo_fragment_image())) {
                    imageLoader.loadImage(talentAuthHistoryB.getVideo_fragment_image(), videoImage, R.drawable.img_edit_video_data);
                    videoThumbPath = talentAuthHistoryB.getVideo_fragment_image();
                    videoDelView.setVisibility(View.VISIBLE);
                }
                if (!AppUtils.isEmpty(talentAuthHistoryB.getVideo_cover_image())) {
                    imageLoader.loadImage(talentAuthHistoryB.getVideo_cover_image(), photoImage, R.drawable.bg_voice_photo);
                    coverPath = talentAuthHistoryB.getVideo_cover_image();
                    imgCloseView.setVisibility(View.VISIBLE);
                }
                // The size is copied even when there is no video URL, and it is sent with the
                // upload unless a new pick replaces it.
                videoWidth = talentAuthHistoryB.getVideo_width();
                videoHeight = talentAuthHistoryB.getVideo_height();
                if (!AppUtils.isEmpty(talentAuthHistoryB.getVideo_url())) {
                    videoPath = talentAuthHistoryB.getVideo_url();
                    if (isSelected && !AppUtils.isEmpty(coverPath)) {
                        nextView.setEnabled(true);
                    }
                }
            }
            if (!AppUtils.isNull(talentAuthHistoryB)) {
                // This replaces the picker listener set in initData, so tapping the video plays
                // the stored video instead of opening the picker. Deleting the video restores the
                // picker listener.
                videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoParam videoParam = new VideoParam();
                        videoParam.setUrl(talentAuthHistoryB.getVideo_url());
                        videoParam.setHeight(talentAuthHistoryB.getVideo_height());
                        videoParam.setWidth(talentAuthHistoryB.getVideo_width());
                        ControllerFactory.getAppController().goTo(VideoPlayActivity.class, videoParam);
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        // Every tap is routed to onClick, which branches on the view id.
        videoImage.setOnClickListener(this);
        nextView.setOnClickListener(this);
        videoDelView.setOnClickListener(this);
        checkView.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        imgCloseView.setOnClickListener(this);
        findViewById(R.id.v_xieyi).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks that return data are handled; a cancelled pick changes nothing.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            //视频文件的地址
            Uri selectedVideo = data.getData();
            // The DATA column, named through MediaStore.Images.Media, is read to turn the returned
            // content URI into a filesystem path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // An empty cursor or a missing column yields no path. The finally block still
                // closes the cursor on this early return.
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    return;
                }
                String picturePath = cursor.getString(columnIndex);
                long time = AppUtils.getVideoDuration(picturePath);
                LogUtil.debug("XX测试", picturePath + ",时间:" + time);
                // Only durations strictly between 1000 and 30000 are accepted, matching the one-
                // and thirty-second toasts. For example, 15000 stores the path and shows the
                // thumbnail, while 500 only shows the too-short toast.
                if (1000 < time && time < 30 * 1000) {
                    //显示视频
                    videoPath = picturePath;
                    showVideoThumbnail(picturePath, time);
                    // A local pick has no stored size, so playback is given the screen width and
                    // height instead.
                    videoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VideoParam videoParam = new VideoParam();
                            videoParam.setUrl(videoPath);
                            videoParam.setHeight(ScreenUtil.getScreenHeight());
                            videoParam.setWidth(ScreenUtil.getScreenWidth());
                            ControllerFactory.getAppController().goTo(VideoPlayActivity.class, videoParam);
                        }
                    });
                } else if (1000 > time) {
                    showToast("视频至少需要1秒钟哦~");
                } else if (time > 30 * 1000) {
                    showToast("视频最长30秒哦~");
                }
            } finally {
                cursor.close();
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedVideo = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The cover is replaced only when a path is read; otherwise the previous cover and
                // button state stay as they were.
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    String picturePath = cursor.getString(columnIndex);  //获得用于上传的图片路径
                    coverPath = picturePath;
                    refreshCover();
                }
            } finally {
                cursor.close();
            }
        }

    }

    //显示视频缩略图
    private void showVideoThumbnail(String picturePath, long time) {
        // A frame is extracted twice: once to display and once to save to a file, whose path
        // becomes videoThumbPath for the upload.
        videoImage.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        videoImage.setImageBitmap(AppUtils.getVideoThumbnail(picturePath));
        videoThumbPath = BitmapUtils.saveBitmap(getContext(), AppUtils.getVideoThumbnail(picturePath));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the saved image's dimensions without allocating its
        // pixels, and those dimensions become the videoWidth and videoHeight sent with the upload.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(videoThumbPath, options);
        videoHeight = options.outHeight;
        videoWidth = options.outWidth;
        LogUtil.debug("XX测试", "img_url:" + videoThumbPath + ",缩略宽:" + videoWidth + "长:" + videoHeight);
        showView(videoDelView);
        // This applies the same enable rule as refreshCover and the checkbox, so picking the video
        // last can also enable next.
        if (isSelected && !AppUtils.isEmpty(videoPath) && !AppUtils.isEmpty(coverPath)) {
            nextView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                pickVideo();
                break;
            case R.id.iv_photo:
                pickImage();
                break;
            case R.id.iv_img_close:
                //删除封面
                coverPath = "";
                photoImage.setBackground(getResources().getDrawable(R.drawable.bg_voice_photo));
                photoImage.setImageBitmap(null);
                hideView(imgCloseView);
                nextView.setEnabled(false);
                break;
            case R.id.iv_video_del:
                //删除视频
                videoThumbPath = "";
                videoPath = "";
                videoWidth = 0;
                videoHeight = 0;
                videoImage.setBackground(getResources().getDrawable(R.drawable.img_edit_video_data));
                videoImage.setImageBitmap(null);
                hideView(videoDelView);
                nextView.setEnabled(false);
                // Restores this activity as the listener, which undoes the playback listener set
                // on pick or history and makes the next tap open the picker again.
                videoImage.setOnClickListener(this);
                break;
            case R.id.v_check:
                // Unchecking disables next at once. Re-checking enables it only if both a video
                // and a cover are present.
                if (isSelected) {
                    checkView.setBackground(getResources().getDrawable(R.drawable.img_talent_normal));
                    isSelected = false;
                    nextView.setEnabled(false);
                } else {
                    checkView.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
                    isSelected = true;
                    if (!AppUtils.isEmpty(videoPath) && !AppUtils.isEmpty(coverPath)) {
                        nextView.setEnabled(true);
                    }
                }
                break;
            case R.id.v_xieyi:
                // Opens an in-app page through AppUtils.openUrl.
                AppUtils.openUrl("m/talent_auth_histories/protocol", true);
                break;
            case R.id.v_next:
                // Only videoPath is checked here; the rest of the rule is carried by the button's
                // enabled state, and coverPath and videoThumbPath are passed as they stand.
                if (!AppUtils.isEmpty(videoPath)) {
                    getPresenter().publishVideo(this, videoPath, coverPath, videoThumbPath, videoWidth, videoHeight);
                }
                break;
        }
    }

    private void pickImage() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent1, IMAGE_REQUEST_CODE);
    }

    //选择视频
    private void pickVideo() {
        Intent intent1 = new Intent();
        // When isSpecialRom() is true, a typed generic intent is used, with ACTION_PICK on builds
        // whose fingerprint contains a particular vendor string and ACTION_GET_CONTENT otherwise.
        // Other devices pick straight from the external video media store.
        if (isSpecialRom()) {
            //打开选择,本地视频
            intent1.setType("video/*;image/*");//选择视频
            if (Build.FINGERPRINT.contains("OnePlus")) {
                //一加处理
                intent1.setAction(Intent.ACTION_PICK);//动作：选择
            } else {
                intent1.setAction(Intent.ACTION_GET_CONTENT);//动作：获取内容
            }
        } else {
            intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent1, VIDEO_REQUEST_CODE);
    }

    //刷新封面
    private void refreshCover() {
        if (!AppUtils.isEmpty(coverPath)) {
            // The whole file is decoded at full size for the preview.
            Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
            photoImage.setImageBitmap(bitmap);
            imgCloseView.setVisibility(View.VISIBLE);
        }
        if (isSelected && !AppUtils.isEmpty(videoPath) && !AppUtils.isEmpty(coverPath)) {
            nextView.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Guards onDestroy in case the receiver was never registered in initView.
        if (finishReceiver != null)
            localBroadcastManager.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void showProgress(String hint) {
        // The hint argument is ignored, and the dialog always shows the same upload text.
        showProcess("上传中...", com.app.hx.R.layout.layout_custom_progress_dialog, true);
    }

    @Override
    public void onVideoUploaded() {
        UserDetailP userDetailP = UserController.getInstance().getUserDetail();
        // Users lacking talent or identity certification go on to TalentDescriptionActivity.
        // Status 3 (and the video's review state 3) is saved and this screen finishes either way.
        if (!userDetailP.isHasTalent() || !userDetailP.isCertificationId()) {
            goTo(TalentDescriptionActivity.class);
        }
        // Saving talent status 3 also means initView will load this submission as history the next
        // time the screen opens.
        userDetailP.setTalent_status(3);
        userDetailP.setVideo_auth_status(3);
        UserController.getInstance().saveUserDetail(userDetailP);
        finish();
    }

    /**
     * Closes this activity when a local broadcast with the action registered in initView arrives.
     * The action check ignores any other intent delivered to it.
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("action.finish.app.activity")) {
                VideoCertificationActivity.this.finish();
            }
        }
    }

}
