/*
 * Lets the user pick a call duration and a set of gifts for a video or voice talent setting. setup
 * takes the type and the saved TalentSettingP, picks the starting duration, fills the duration
 * grid and asks TalentSettingPresenter for the gifts of that duration. showGiftInfo then marks
 * gifts as selected and gathers them in the presenter's gift list, which getSelectedGifts exposes.
 * Tapping a duration clears every chosen gift, sets giftState to 1 and reloads, so saved gifts are
 * restored only on the first reply after setup. setup calls into presenter, so it must already
 * exist.
 */
package com.app.yuewangame.talent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.ViewHolder;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.bean.GiftB;
import com.app.utils.AppUtils;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.talent.adapter.GiftAdapter;
import com.app.yuewangame.talent.presenter.TalentSettingPresenter;
import com.app.yuewangame.talent.view.TalentSettingView;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalentSettingFragment extends BaseTabFragment implements View.OnTouchListener, TalentSettingView {
    /**
     * "video" selects the video fields; any other value is handled as voice.
     */
    private String type = "";
    private ScrollView settingScroll;
    /**
     * initialSetting is the copy read from the arguments; talentSetting is the one in use, and its
     * gift lists are emptied when the duration changes.
     */
    private TalentSettingP talentSetting, initialSetting;
    private GiftAdapter giftAdapter;
    private NoScrollGridView gridGift, gridTime;
    private TalentSettingPresenter presenter;

    /**
     * setup resets this to 0, and a duration tap sets it to 1.
     */
    private int giftState = 0;//用于标识当前礼物状态是初始进入礼物状态0，还是切换时间1，当是0时候，应该回显数据

    private DurationAdapter durationAdapter;
    private List<Integer> durations = new ArrayList<>();
    /**
     * Stays 0 when setup finds neither a saved duration nor any offered one.
     */
    private int selectedDuration;
    /**
     * Set only by a duration tap in this class.
     */
    private boolean changed = false;

    private void initViews(View view) {
        gridGift = (NoScrollGridView) findView(R.id.gv_talent_gift);
        gridTime = (NoScrollGridView) findView(R.id.gv_talent_time);
        settingScroll = (ScrollView) findView(R.id.scrollView_talent_setting);

        giftAdapter = new GiftAdapter(getActivity(), presenter);
        gridGift.setAdapter(giftAdapter);

        durationAdapter = new DurationAdapter();
        gridTime.setAdapter(durationAdapter);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TalentSettingPresenter(this);
        }
        return presenter;
    }

    public List<GiftB> getSelectedGifts() {
        // Gifts chosen so far, as gathered in the presenter's list that showGiftInfo fills.
        return presenter.getGiftList();
    }

    public boolean isChanged() {
        return changed;
    }

    public int getSelectedDuration() {
        return selectedDuration;
    }

    public void setup(String type, TalentSettingP talentSettingP) {
        giftState = 0;//切换礼物值，重新初始为0
        this.type = type;
        talentSetting = talentSettingP;
        // Drops the previous selections before the new gifts are loaded.
        presenter.getGiftList().clear();

        if (this.type.equals("video")) {
            presenter.setSecondaryLabel("talent_video");
            // A saved duration wins: video_duration "60" gives 60, while an empty value with
            // call_duration [30, 60] falls back to 30. parseInt throws on non-numeric text.
            if (!TextUtils.isEmpty(talentSetting.getVideo_duration())) {
                selectedDuration = Integer.parseInt(talentSetting.getVideo_duration());
            } else {
                if (talentSetting.getCall_duration() != null && talentSetting.getCall_duration().size() > 0) {
                    this.selectedDuration = talentSetting.getCall_duration().get(0);
                }
            }

        } else {
            presenter.setSecondaryLabel("talent_voice");
            if (!TextUtils.isEmpty(talentSetting.getVoice_duration())) {
                selectedDuration = Integer.parseInt(talentSetting.getVoice_duration());
            } else {
                if (talentSetting.getCall_duration() != null && talentSetting.getCall_duration().size() > 0) {
                    this.selectedDuration = talentSetting.getCall_duration().get(0);
                }
            }
        }

        // The grid lists exactly the offered durations, so a saved duration not among them leaves
        // no cell highlighted.
        durations.clear();
        if (talentSetting.getCall_duration() != null) {
            this.durations.addAll(talentSetting.getCall_duration());
        }
        // Guarded so that setup can run before the duration grid has an adapter.
        if (this.durationAdapter != null) {
            durationAdapter.notifyDataSetChanged();
        }
        // Sent as a string; the reply arrives in showGiftInfo.
        presenter.loadGiftInfo("" + selectedDuration);
    }

    @Override
    public void showGiftInfo(GiftInfoP p) {
        if (p.getGifts() != null && p.getGifts().size() > 0) {
            // Sorted by GiftB's natural order before matching, so the three defaults are the first
            // three in that order.
            Collections.sort(p.getGifts());
            // Only the first reply after setup restores or preselects gifts.
            if (giftState == 0) {
                if (type.equals("video")) {
                    if (talentSetting.getVideo_gifts() != null && talentSetting.getVideo_gifts().size() > 0) {
                        // Matches saved gifts to the offered ones by id, and saved gifts missing
                        // from the offer are dropped: saved ids {3, 7} against offered {1, 3, 5}
                        // selects only 3.
                        for (int i = 0; i < talentSetting.getVideo_gifts().size(); ++i) {
                            for (int j = 0; j < p.getGifts().size(); ++j) {

                                if (talentSetting.getVideo_gifts().get(i).getId() == p.getGifts().get(j).getId()) {
                                    p.getGifts().get(j).setSelect(true);//回显的时候，按照所回显礼物设置选中状态
                                    presenter.getGiftList().add(p.getGifts().get(j));
                                }
                            }
                        }
                    } else {
                        //没有已选礼物时，默认选中前三个
                        if (p.getGifts().size() > 2) {
                            for (int i = 0; i < 3; ++i) {
                                presenter.getGiftList().add(p.getGifts().get(i));
                                p.getGifts().get(i).setSelect(true);
                            }
                        }
                    }
                } else {
                    if (talentSetting.getVoice_gifts() != null && talentSetting.getVoice_gifts().size() > 0) {
                        for (int i = 0; i < talentSetting.getVoice_gifts().size(); ++i) {
                            for (int j = 0; j < p.getGifts().size(); ++j) {
                                if (talentSetting.getVoice_gifts().get(i).getId() == p.getGifts().get(j).getId()) {
                                    p.getGifts().get(j).setSelect(true);
                                    presenter.getGiftList().add(p.getGifts().get(j));
                                }
                            }
                        }
                    } else {
                        if (p.getGifts().size() > 2) {
                            for (int i = 0; i < 3; ++i) {
                                presenter.getGiftList().add(p.getGifts().get(i));
                                p.getGifts().get(i).setSelect(true);
                            }
                        }
                    }
                }
            }
        }
        // Runs even when no gifts came back, so the grid always shows the latest reply.
        giftAdapter.setGifts(p.getGifts());
    }

    @Override
    public void onSettingSaved() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_talent_setting, container, false);

        // Together with onTouch returning true, the root consumes touches that reach it so they
        // don't pass to views beneath it.
        view.setOnTouchListener(this);

        if (getArguments() != null) {
            type = getArguments().getString("type");
            initialSetting = (TalentSettingP) getArguments().getSerializable("talentSetting");
        }

        setRootView(view);

        initViews(view);
        // Uses initialSetting as the working setting; it must be non-null, because setup reads its
        // fields directly.
        setup(type, initialSetting);
        initListeners();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Posted so the reset runs after pending layout, leaving the page at the top when it
            // is shown again.
            settingScroll.post(new Runnable() {
                @Override
                public void run() {
                    settingScroll.scrollTo(0, 0);
                    settingScroll.smoothScrollTo(0, 0);
                }
            });
        }

    }

    private void initListeners() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void showSetting(TalentSettingP p) {

    }

    class DurationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return durations.size();
        }

        @Override
        public Object getItem(int position) {
            return durations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_layout_content_talent, parent, false);
            }

            TextView txt_time = (TextView) ViewHolder.get(convertView, R.id.txt_time);
            // Highlighting is by value, so two equal durations would both appear selected.
            int selected = durations.get(position);
            txt_time.setText(AppUtils.formatDuration(selected));
            if (selectedDuration == selected) {
                txt_time.setBackgroundResource(R.drawable.shape_flow_layout_press_talent);
                txt_time.setTextColor(getActivity().getResources().getColor(R.color.color_seletor_layout_press_talent));
            } else {
                txt_time.setBackgroundResource(R.drawable.shape_flow_layout_defalut_talent);
                txt_time.setTextColor(getActivity().getResources().getColor(R.color.color_seletor_layout_defalut_talent));
            }
            txt_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changed = true;
                    // Read by position at tap time.
                    selectedDuration = durations.get(position);

                    //切换礼物的状态为1
                    giftState = 1;
                    //每次切换时间的时候，需要清除上一次已选择的礼物内容
                    presenter.getGiftList().clear();
                    // Also clears the saved gift lists, so the saved selection can no longer be
                    // restored from this setting object.
                    if (talentSetting.getVideo_gifts() != null) {
                        talentSetting.getVideo_gifts().clear();
                    }
                    if (talentSetting.getVoice_gifts() != null) {
                        talentSetting.getVoice_gifts().clear();
                    }
                    // Reloads the gifts, then redraws so the tapped cell becomes the highlighted
                    // one.
                    presenter.loadGiftInfo("" + selectedDuration);
                    durationAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }


}
