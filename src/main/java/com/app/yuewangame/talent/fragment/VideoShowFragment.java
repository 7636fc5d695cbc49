/*
 * Plays a talent's video from the AnchorDetailP in the arguments, with a cover image and a play
 * button over it. The video starts on its own once prepared and loops until the fragment is
 * paused; after that autoPlay stays false and playback needs a tap. isPaused decides whether a
 * play-button tap resumes with a stop-at-end listener or falls through to togglePlay. Progress
 * calls go to the hosting AnchorShowActivity, so the fragment must sit in one.
 */
package com.app.yuewangame.talent.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.model.protocol.AnchorDetailP;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.AnchorShowActivity;
import com.app.yuewangame.views.AllScreenVideoView;
import com.app.yuewangame.views.ChangeSizeImageView;
import com.app.zxing.util.DensityUtil;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

public class VideoShowFragment extends BaseFragment implements View.OnClickListener {
    private ImageLoader imageLoader;
    private ChangeSizeImageView coverImage;
    private AllScreenVideoView videoView;
    private View coverView;

    private View playButton;
    /**
     * Cleared in onPause, and nothing here sets it back.
     */
    private boolean autoPlay = true;
    /**
     * Set on pause so the next play-button tap resumes directly.
     */
    private boolean isPaused;

    private AnchorDetailP anchorDetail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_show;
    }

    private void togglePlay() {
        // 1.隐藏封面
        // 2.判断播放状态
        // 正在播放 暂停视频 显示播放控件
        // 没有播放 播放视频 隐藏播放控件
        hideView(coverImage);
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
            // Clears the flag, so a later play-button tap goes through this toggle again.
            isPaused = false;
        } else {
            videoView.start();
            playButton.setVisibility(View.GONE);
        }
    }

    private void onPlayClicked() {
        if (isPaused) {
            videoView.start();
            // Replaces the looping listener from initData: after this resume the video stops at
            // the end and shows the play button.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPaused = true;
                    playButton.setVisibility(View.VISIBLE);
                }
            });
            hideView(coverImage);
            hideView(playButton);
            isPaused = false;
        } else {
            togglePlay();
        }
    }

    @Override
    public void initData() {

        // 设置点击监听
        videoView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        coverView.setOnClickListener(this);

        // 设置准备完成监听 自动播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Skipped after onPause, so preparing after a pause does not start playback.
                if (autoPlay) {
                    hideProgress();
                    videoView.start();
                    hideView(coverImage);
                    hideView(playButton);
                }

            }
        });
        // 设置播放完成监听，循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts at the end to loop, until onPlayClicked swaps in another listener.
                videoView.start(); // 播放完成后再次播放

            }
        });

        // 设置错误监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hideProgress();
                showToast("播放视频出错~");
                return true; // 返回true，消耗掉错误监听，就不会有系统默认提示
            }
        });
    }

    @Override
    public void initView() {
        // getArguments must be non-null here, or this throws.
        anchorDetail = (AnchorDetailP) getArguments().getSerializable("ANCHORDETAILP");
        playButton = rootView.findViewById(R.id.v_play);
        videoView = rootView.findViewById(R.id.v_video);
        coverView = rootView.findViewById(R.id.v_temp);
        coverImage = rootView.findViewById(R.id.v_temp2);


        if (anchorDetail != null) {
            videoView.setVideoRealW(anchorDetail.getVideo_width());
            videoView.setVideoRealH(anchorDetail.getVideo_height());
            coverImage.setVideoRealW(anchorDetail.getVideo_width());
            coverImage.setVideoRealH(anchorDetail.getVideo_height());


            videoView.setVideoURI(Uri.parse(anchorDetail.getVideo_url()));
            imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
            // The cover is loaded only when an image URL is present.
            if (!AppUtils.isEmpty(anchorDetail.getVideo_fragment_image()))
                imageLoader.displayImage(anchorDetail.getVideo_fragment_image(), coverImage, R.drawable.img_anchor_default);

            LogUtil.log("XX测试", DensityUtil.getScreenWidth() + "," + DensityUtil.getScreenHeight());

        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void hideProgress() {
        ((AnchorShowActivity) getContext()).requestDataFinish();
    }

    public void pausePlay() {
        // The null check lets this run before initView has found the view.
        if (!AppUtils.isNull(videoView)) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStartLoad(String tag) {
        ((AnchorShowActivity) getContext()).startRequestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_play:
                onPlayClicked();
                break;

            // The cover and the video surface both toggle, while the play button takes the resume
            // path.
            case R.id.v_temp:
            case R.id.v_video:
                togglePlay();
                break;
        }
    }

    @Override
    public void onPause() {
        videoView.pause();
        // From here on the fragment no longer auto-starts, and onResume shows the play controls.
        autoPlay = false;
        showView(playButton);
        // 把触发暂停变量 为暂停值
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a pause; the first resume shows nothing extra.
        if (!autoPlay) {
            showView(playButton);
            showView(coverImage);
        }

    }
}
