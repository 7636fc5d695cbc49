/*
 * Shows a voice showcase: the anchor's images as ViewPager pages with a page counter, and a
 * play/stop button for the voice clip. onCreateView reads an AnchorDetailP from the arguments,
 * builds the pages and registers with the AudioPlayManager singleton. A tap calls startPlayback,
 * which asks the manager to play. The UI switches to playing only when the manager calls
 * onStartPlay, which starts a CountDownTimer that drives a display-only seek bar and a seconds
 * label. stopPlayback, onCompletion and onError each return the shared state (isPlaying,
 * countDownTimer, button icon) to idle.
 */
package com.app.yuewangame.talent.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.service.AudioPlayManager;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoiceShowFragment extends BaseTabFragment implements View.OnClickListener, AudioPlayManager.AudioLinstener {

    private ViewPager viewPager;
    private TextView timbreLabel;
    private TextView pageLabel;
    private TextView timeLabel;
    private ImageView playButton;
    private SeekBar seekBar;
    /**
     * Set true only in onStartPlay, not when playNewUrl is requested, and it decides whether the
     * next tap stops or starts playback.
     */
    private boolean isPlaying = false;
    private ImagePagerAdapter pagerAdapter;
    private List<View> viewList;
    private ImageLoader imageLoader;
    /**
     * Replaced on every onStartPlay and cancelled by stopPlayback, onError, a new startPlayback
     * and onDestroyView.
     */
    private CountDownTimer countDownTimer;
    private AnchorDetailP anchorDetail;
    private AudioPlayManager audioPlayManager;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voice_show, container, false);
        // Order matters: bindViews creates imageLoader and finds the views that initData uses.
        bindViews(rootView);
        initData();
        initAudioManager();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (null != countDownTimer) countDownTimer.cancel();
        // Removes this fragment from the singleton's listeners added in initAudioManager, since
        // its views are being torn down; audioPlayManager was set in onCreateView.
        audioPlayManager.unRegLinstener(this);
        super.onDestroyView();
    }

    private void initAudioManager() {
        audioPlayManager = AudioPlayManager.instance();
        audioPlayManager.regLinstener(this);
    }

    private void initData() {
        // Precondition: the arguments bundle must hold an AnchorDetailP under this key, because
        // anchorDetail is used without a null check here and in every playback callback.
        anchorDetail = (AnchorDetailP) getArguments().get("ANCHORDETAILP");
        viewList = new ArrayList<>();
        // Each image URL becomes one page: a padded RelativeLayout holding a full-size rounded
        // image with an 81dp overlay aligned to its bottom. An empty list gives zero pages.
        if (!AppUtils.isEmpty(anchorDetail.getVoice_image_urls())) {
            for (int i = 0; i < anchorDetail.getVoice_image_urls().size(); i++) {
                RelativeLayout rlt = new RelativeLayout(getContext());
                CircleImageView view = new CircleImageView(getContext());
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setRoundSize(20,20);
                View timbre = new View(getContext());
                timbre.setBackgroundResource(R.drawable.bg_voice_show_timbre);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(getContext(), 81.0F));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                timbre.setLayoutParams(params);
                rlt.setBackgroundResource(R.drawable.shape_voice_show_img_bg);
                rlt.setPadding(4, 4, 4, 4);
                imageLoader.displayImage(anchorDetail.getVoice_image_urls().get(i), view);
                rlt.addView(view);
                rlt.addView(timbre);
                viewList.add(rlt);
            }
        }

        pagerAdapter = new ImagePagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Gives "1/3" for three pages and "0/0" when there are none.
        pageLabel.setText((viewList.isEmpty() ? "0" : "1") + "/" + viewList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index is zero-based, so selecting index 1 of three pages shows "2/3".
                pageLabel.setText((i + 1) + "/" + viewList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        timbreLabel.setText(anchorDetail.getVoice_tab());
        // The seek bar's max is the clip length in seconds, so its progress counts elapsed
        // seconds.
        seekBar.setMax(anchorDetail.getVoice_file_duration());
        timeLabel.setText(anchorDetail.getVoice_file_duration() + "s");
        // 进度条仅用于展示，拦截所有触摸
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    protected void bindViews(View rootView) {
        imageLoader = new ImageLoader(0);
        viewPager = rootView.findViewById(com.app.hx.R.id.viewpager);
        timbreLabel = rootView.findViewById(R.id.tv_timbre);
        pageLabel = rootView.findViewById(R.id.tv_page);
        playButton = rootView.findViewById(R.id.img_play);
        playButton.setOnClickListener(this);
        timeLabel = rootView.findViewById(R.id.tv_time);
        seekBar = rootView.findViewById(R.id.seekBar);
    }

    /**
     * Returns early with a toast if there is no manager or the user is in a room (room id > 0).
     * Otherwise it stops any current clip and cancels the old timer before playing the new URL.
     * isPlaying and the icon change later, in onStartPlay.
     */
    private void startPlayback() {

        if (AppUtils.isNull(audioPlayManager)) {
            showToast("音频播放服务错误!");
            return;
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            showToast("请先退出房间，再使用录音功能！");
            return;
        }
        LogUtil.log("XX", "VoiceShowFragment:播放");
        audioPlayManager.stop();
        if (null != countDownTimer) countDownTimer.cancel();
        audioPlayManager.playNewUrl(anchorDetail.getVoice_url());
    }

    /**
     * Returns everything to idle: it stops audio, cancels the timer, zeroes the bar, restores the
     * full-duration label and play icon, and re-enables the button that onClick disables before
     * calling here.
     */
    public void stopPlayback() {

        if (!AppUtils.isNull(audioPlayManager)) {
            audioPlayManager.stop();
        }
        if (!AppUtils.isNull(countDownTimer)) {
            countDownTimer.cancel();
        }
        seekBar.setProgress(0);
        timeLabel.setText(anchorDetail.getVoice_file_duration() + "s");
        playButton.setImageResource(R.drawable.icon_voice_show_play);
        isPlaying = false;
        playButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_play:
                if (isPlaying) {
                    playButton.setEnabled(false);
                    stopPlayback();
                } else {
                    startPlayback();
                }
                break;
        }
    }

    @Override
    public void onCompletion() {

        isPlaying = false;
        playButton.setImageResource(R.drawable.icon_voice_show_play);
    }

    @Override
    public void onError(int i) {

        LogUtil.log("XX", "VoiceShowFragment:error");
        if (null != countDownTimer) countDownTimer.cancel();
        isPlaying = false;
        playButton.setImageResource(R.drawable.icon_voice_show_play);
        seekBar.setProgress(0);
        timeLabel.setText(anchorDetail.getVoice_file_duration() + "s");
        showToast("播放失败");
    }


    @Override
    public void onStartPlay(String s) {

        isPlaying = true;
        playButton.setImageResource(R.drawable.icon_voice_show_stop);
        // Runs for one second longer than the clip and ticks every second. With duration 10 the
        // timer lasts 11000 ms; a tick with l = 7500 gives l/1000 = 7, so the label shows "7s" and
        // progress is 10 − 7 = 3.
        countDownTimer = new CountDownTimer((anchorDetail.getVoice_file_duration() + 1) * 1000, 1000) {
            @Override
            public void onTick(long l) {
                LogUtil.log("WYB", l + "");
                seekBar.setProgress(anchorDetail.getVoice_file_duration() - (int) (l / 1000));
                timeLabel.setText((l / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the bar and label go back to their idle values;
                // isPlaying and the icon are left to onCompletion.
                seekBar.setProgress(0);
                timeLabel.setText(anchorDetail.getVoice_file_duration() + "s");
            }
        };
        countDownTimer.start();
    }

    /**
     * Serves the prebuilt page views from the list. instantiateItem adds that same view to the
     * container and returns it as the page key, so isViewFromObject is an identity check.
     * destroyItem removes the same view so it can be added again later.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private List<View> pages;

        public ImagePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // Mirrors the list handed in by initData, which is not changed after the adapter is
            // created.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "标题" + position;
        }
    }
}
