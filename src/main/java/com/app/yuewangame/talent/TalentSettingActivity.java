/*
 * Lets the user edit talent call settings: whether strangers, video invitations and voice
 * invitations are accepted, the hour range for video and voice calls, and the gift-based price for
 * each. The presenter supplies stored settings through showSetting, which fills the text views,
 * switch states and hour fields and keeps them as savedSetting. Every later edit goes into
 * editedSetting and updates hasChanges. Prices are edited in a TalentSettingFragment shown over
 * the page. The title bar's save button either applies that fragment's choice to editedSetting or,
 * when no fragment is visible, sends editedSetting to the presenter. Back navigation first closes
 * a visible fragment, asking before discarding fragment edits, and otherwise may ask before
 * leaving with unsaved changes.
 */
package com.app.yuewangame.talent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.CommonActivity;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.TalentSettingP;
import com.app.model.protocol.bean.GiftB;
import com.app.utils.AppUtils;
import com.app.widget.DialogHelper;
import com.app.yuewangame.talent.fragment.TalentSettingFragment;
import com.app.yuewangame.talent.presenter.TalentSettingPresenter;
import com.app.yuewangame.talent.view.TalentSettingView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.sohu.nuannuan.R;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import framework.core.presenter.BasePresenter;

/**
 * 才艺设置界面
 */

public class TalentSettingActivity extends CommonActivity implements View.OnClickListener, TalentSettingView {

    private SwitchButton acceptStrangerSwitch;  // 接收陌生人开关
    private SwitchButton videoInviteSwitch;     // 视频邀约开关
    private LinearLayout videoSettingLayout;    // 视频设置部分
    private SwitchButton voiceInviteSwitch;     // 语音邀约开关
    private LinearLayout soundsSettingLayout;   // 语音设置部分
    private RelativeLayout videoTimeLayout;     // 视频时间段
    private RelativeLayout videoPriceLayout;    // 视频价格
    private RelativeLayout soundsTimeLayout;    // 语音时间段
    private RelativeLayout soundsPriceLayout;   // 语音价格
    private TextView videoTimeText;             // 视频时间段文字
    private TextView videoPriceText;            // 视频价格文字
    private TextView soundsTimeText;            // 语音时间段文字
    private TextView soundsPriceText;           // 语音价格文字

    private Fragment currentFragment;           // 当前显示的fragment
    private TalentSettingFragment giftFragment;     // 设置礼物Fragment
    /**
     * Rebuilt on every showTimePicker call; the custom finish button's listener reads this field
     * to hand back the selection.
     */
    private OptionsPickerView timePicker;       // 通用的时间选择器

    private TalentSettingPresenter presenter;   // Presenter对象
    /**
     * Either "video" or "sounds", set by onClick before the price fragment opens; it is passed to
     * the fragment and decides which price fields the save button writes.
     */
    private String mediaType = "";              // 通话类型
    /**
     * Replaced by showSetting with the loaded settings and used as the baseline that each edit
     * handler compares against to work out hasChanges.
     */
    private TalentSettingP savedSetting = new TalentSettingP();         // 保存的设置
    /**
     * Collects the user's edits plus defaults filled in by showSetting; this object is what the
     * save button hands to presenter.saveSetting.
     */
    private TalentSettingP editedSetting = new TalentSettingP();        // 修改的设置
    /**
     * Read by onExitRequested to decide whether to ask before finishing; each edit handler
     * recomputes it from only the field it touched.
     */
    private boolean hasChanges = false;         // 是否有改动

    /**
     * Picker start and end positions, copied from the video or voice hour fields in onClick just
     * before showTimePicker runs; since a picker position equals an hour, index 24 means 24:00.
     */
    private int pickerStartIndex = 0;   // 起始小时
    private int pickerEndIndex = 0;     // 结束小时

    private TalentSettingFragment spareGiftFragment;
    /**
     * Current hour ranges per call type, set by showSetting and by the picker, so the picker
     * reopens on the last chosen range.
     */
    private int videoStartHour = 0;
    private int videoEndHour = 0;
    private int voiceStartHour = 0;
    private int voiceEndHour = 0;

    /**
     * Shows the gift price fragment for the current mediaType, reusing any instance the
     * FragmentManager already holds under the class's simple name, which also covers fragments
     * restored after the activity is recreated.
     */
    private void switchFragment(Fragment target) {
        FragmentTransaction transaction;
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Fragment to = fragmentManager.findFragmentByTag(target.getClass().getSimpleName());
        if (to != null) {
            target = to;
        }
        // 传递需要的参数
        Bundle bundle = new Bundle();
        // Arguments are rebuilt on every call so the fragment gets the current mediaType and
        // savedSetting, even when the same instance serves video and then voice.
        bundle.putString("type", mediaType);
        bundle.putSerializable("talentSetting", savedSetting);
        target.setArguments(bundle);

        // Hide rather than remove, so the hidden fragment keeps its state between openings.
        if (currentFragment != null && !currentFragment.isHidden()) {
            transaction.hide(currentFragment);
        }
        // A first opening adds the fragment into the fl_talent_setting container tagged by class
        // name; a later opening shows it again and calls setup so its content switches to the
        // current type and saved setting.
        if (!target.isAdded()) {
            transaction.add(R.id.fl_talent_setting, target,
                    target.getClass().getSimpleName());
        } else {
            transaction.show(target);
            giftFragment = (TalentSettingFragment) target;
            giftFragment.setup(mediaType,savedSetting);
        }
        transaction.commit();
        // Every check of whether the price editor is open relies on currentFragment being non-null
        // and not hidden.
        currentFragment = target;
    }

    /**
     * Parallel lists for the picker: values holds the hours as strings "0" to "24", labels the
     * shown text, and secondLabels gives the second column the same labels list for every
     * first-column entry.
     */
    private List<String> values = new ArrayList<>();    // 实际值
    private List<String> labels = new ArrayList<>();    // 小时
    private List<List<String>> secondLabels = new ArrayList<>();
    /**
     * Type 1 edits the video range and any other value edits the voice range. The lists are
     * cleared and refilled, and a new picker is built, on each call.
     */
    private void showTimePicker(final int type) {
        values.clear();
        labels.clear();
        secondLabels.clear();
        // The loop runs 25 times for hours 0 through 24; hour 0 becomes "00:00" by appending
        // "0:00" to 0, and hour 9 becomes "9:00".
        for (int i = 0; i <= 24; i++) {
            if (i == 0) {
                labels.add(i + "0:00");
            } else {
                labels.add(i + ":00");
            }
            values.add("" + i);
        }
        for (int i = 0; i < labels.size(); i++) {
            // Every entry references the same labels list, so the end column offers all 25 hours
            // whichever start is chosen.
            secondLabels.add(labels);
        }
        timePicker = new OptionsPickerView.Builder(TalentSettingActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // A range whose start and end are the same hour is refused and nothing is
                        // stored. A start later than the end, such as 22 to 6, is accepted as it
                        // is.
                        if (options1 == options2) {
                            showToast("选择时间段有误，请重新选择");
                            return;
                        }
                        // Example: choosing positions 8 and 22 shows "8:00-22:00", stores "8" and
                        // "22" in editedSetting and sets the video hours to 8 and 22 for the next
                        // opening.
                        if (type == 1) {
                            videoTimeText.setText(labels.get(options1) + "-" + labels.get(options2));
                            editedSetting.setVideo_start_time(values.get(options1));
                            editedSetting.setVideo_over_time(values.get(options2));
                            videoStartHour = options1;
                            videoEndHour = options2;
                            // hasChanges is set from the start hour compared with the saved one,
                            // then the end hour can only raise it to true; an empty saved value
                            // always counts as a change.
                            if (!TextUtils.isEmpty(savedSetting.getVideo_start_time())) {
                                if (savedSetting.getVideo_start_time().equals(values.get(options1))) {
                                    hasChanges = false;
                                } else {
                                    hasChanges = true;
                                }
                            } else {
                                hasChanges = true;
                            }
                            if (!TextUtils.isEmpty(savedSetting.getVideo_over_time())) {
                                hasChanges = hasChanges || !savedSetting.getVideo_over_time().equals(values.get(options2));
                            } else {
                                hasChanges = true;
                            }
                        } else {
                            // Voice path mirrors the video one, writing the voice start and end
                            // fields and voice hours with the same change rule.
                            soundsTimeText.setText(labels.get(options1) + "-" + labels.get(options2));
                            editedSetting.setVoice_start_time(values.get(options1));
                            editedSetting.setVoice_over_time(values.get(options2));
                            voiceStartHour = options1;
                            voiceEndHour = options2;
                            if (!TextUtils.isEmpty(savedSetting.getVoice_start_time())) {
                                if (savedSetting.getVoice_start_time().equals(values.get(options1))) {
                                    hasChanges = false;
                                } else {
                                    hasChanges = true;
                                }
                            } else {
                                hasChanges = true;
                            }
                            if (!TextUtils.isEmpty(savedSetting.getVoice_over_time())) {
                                hasChanges = hasChanges || !savedSetting.getVoice_over_time().equals(values.get(options2));
                            } else {
                                hasChanges = true;
                            }
                        }
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_options,
                        new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                                finishView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Routes the custom layout's finish button to the picker
                                        // so the current selection is delivered to
                                        // onOptionsSelect.
                                        timePicker.returnData(finishView);
                                    }
                                });
                            }
                        }).isDialog(false)
                .build();

        // Preselects the stored hours; positions match hours because labels start at 0.
        timePicker.setSelectOptions(pickerStartIndex, pickerEndIndex);
        timePicker.setPicker(labels, secondLabels);
        timePicker.show();
    }

    /**
     * Returns the fragment already registered under the class's simple name, or a new instance
     * made with the no-argument constructor; if that reflection fails the exception is printed and
     * null is returned.
     */
    protected Fragment createFragment(Class clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (fragment != null) {
            return fragment;
        }
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Back-arrow handler. With the price fragment open it closes it, asking first through
     * showDiscardDialog when the fragment reports edits; with it closed it finishes the activity,
     * asking first if hasChanges is set.
     */
    public void onExitRequested() {
        if (currentFragment != null && !currentFragment.isHidden()) {
            if (giftFragment.isChanged()) {
                showDiscardDialog();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
            }
        } else {
            if (hasChanges) {
                // Choosing "放弃" runs sureListener and finishes without saving; "取消" leaves the
                // page as it is.
                DialogHelper.getInstance().showDialog(this, "提示", "你已修改才艺设置，是否放弃修改？", "取消", "放弃", "", new DialogHelper.DialogListener() {
                    @Override
                    public void sureListener() {
                        finish();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object object) {

                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * Confirming discards the fragment's edits only by hiding it; nothing is written to
     * editedSetting and the page stays open.
     */
    public void showDiscardDialog() {
        DialogHelper.getInstance().showDialog(this, "提示", "你已修改才艺设置，是否放弃修改？", "取消", "放弃", "", new DialogHelper.DialogListener() {
            @Override
            public void sureListener() {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object object) {

            }
        });
    }

    @Override
    public void onSettingSaved() {
        showToast("成功");
        finish();
    }

    @Override
    public void showSetting(TalentSettingP settingP) {
        savedSetting = settingP;
        // The price text is rebuilt from the saved gift list. Gifts are split by pay_type into
        // gold and everything else, treated as diamond. The low end is the first gold gift with
        // "金币", or else the first diamond gift after sorting, and the high end is the last diamond
        // gift after sorting. Example: a gold gift of 10 and diamond gifts sorted as 5 then 20
        // give "10金币-20钻石/" plus the formatted duration.
        if (settingP.getVideo_gifts() != null && settingP.getVideo_gifts().size() > 0) {
            List<GiftB> goldGifts = new ArrayList<>();
            List<GiftB> diamondGifts = new ArrayList<>();
            for (int i = 0; i < settingP.getVideo_gifts().size(); i++) {
                if (settingP.getVideo_gifts().get(i).getPay_type().equals("gold")) {
                    goldGifts.add(settingP.getVideo_gifts().get(i));
                } else {
                    diamondGifts.add(settingP.getVideo_gifts().get(i));
                }
            }

            Collections.sort(diamondGifts);
            String storeType;
            if (goldGifts.size() > 0) {
                storeType = goldGifts.get(0).getAmount() + "金币";  // 使用第一个礼物来显示
            } else {
                storeType = diamondGifts.get(0).getAmount() + "";
            }

            // Sorts the stored video gift list itself in place, by GiftB's own ordering.
            Collections.sort(settingP.getVideo_gifts());
            // The price line is only written when a duration is stored, and that duration string
            // must parse as an integer.
            if (!TextUtils.isEmpty(settingP.getVideo_duration())) {
                videoPriceText.setText(storeType + "-" +
                        diamondGifts.get(diamondGifts.size() - 1).getAmount() + "钻石/" +
                        AppUtils.formatDuration(Integer.parseInt(settingP.getVideo_duration())));
            }
        }

        // Same steps for voice gifts, except that the stored voice list is not sorted in place.
        if (settingP.getVoice_gifts() != null && settingP.getVoice_gifts().size() > 0) {
            List<GiftB> goldGifts = new ArrayList<>();
            List<GiftB> diamondGifts = new ArrayList<>();
            for (int i = 0; i < settingP.getVoice_gifts().size(); i++) {
                if (settingP.getVoice_gifts().get(i).getPay_type().equals("gold")) {
                    goldGifts.add(settingP.getVoice_gifts().get(i));
                } else {
                    diamondGifts.add(settingP.getVoice_gifts().get(i));
                }
            }

            Collections.sort(diamondGifts);
            String storeType;
            if (goldGifts.size() > 0) {
                storeType = goldGifts.get(0).getAmount() + "金币";  // 使用第一个礼物来显示
            } else {
                storeType = diamondGifts.get(0).getAmount() + "";
            }
            if (!TextUtils.isEmpty(settingP.getVoice_duration())) {
                soundsPriceText.setText(storeType + "-" +
                        diamondGifts.get(diamondGifts.size() - 1).getAmount() + "钻石/" +
                        AppUtils.formatDuration(Integer.parseInt(settingP.getVoice_duration())));
            }
        }

        // Any stored value other than empty or "0" sets the switch, checked only for "1"; an empty
        // or "0" value leaves the switch untouched and writes "1" into editedSetting.
        if (!TextUtils.isEmpty(settingP.getIs_accept_stranger()) && !settingP.getIs_accept_stranger().equals("0")) {
            if (settingP.getIs_accept_stranger().equals("1")) {
                acceptStrangerSwitch.setChecked(true);
            } else {
                acceptStrangerSwitch.setChecked(false);
            }
        } else {
            editedSetting.setIs_accept_stranger("1");
        }

        // Same rule for video invitations, defaulting editedSetting to "1".
        if (!TextUtils.isEmpty(settingP.getIs_accept_video()) && !settingP.getIs_accept_video().equals("0")) {
            if (settingP.getIs_accept_video().equals("1")) {
                videoInviteSwitch.setChecked(true);
            } else {
                videoInviteSwitch.setChecked(false);
            }
        } else {
            editedSetting.setIs_accept_video("1");
        }

        if (!TextUtils.isEmpty(settingP.getIs_accept_voice()) && !settingP.getIs_accept_voice().equals("0")) {
            if (settingP.getIs_accept_voice().equals("1")) {
                voiceInviteSwitch.setChecked(true);
            } else {
                voiceInviteSwitch.setChecked(false);
            }
        } else {
            editedSetting.setIs_accept_voice("1");
        }

        // Defaults shown when a bound is "0" or missing; with either bound missing, the full day 0
        // to 24 is written into editedSetting and the hour fields.
        String videoStartTime = "00:00";
        String videoEndTime = "24:00";
        if (TextUtils.isEmpty(settingP.getVideo_start_time()) || TextUtils.isEmpty(settingP.getVideo_over_time())) {
            videoTimeText.setText(videoStartTime + "-" + videoEndTime);
            editedSetting.setVideo_start_time("0");
            editedSetting.setVideo_over_time("24");
            videoStartHour = 0;
            videoEndHour = 24;
        } else {
            // A start of "0" keeps the "00:00" text and hour 0; otherwise the stored number is
            // shown with ":00", so "8" becomes "8:00" and hour 8.
            if (settingP.getVideo_start_time().equals("0")) {
                videoStartHour = 0;
            } else {
                videoStartTime = settingP.getVideo_start_time() + ":00";
                videoStartHour = Integer.parseInt(settingP.getVideo_start_time());
            }
            // 结束时间为0时按24点处理
            if (settingP.getVideo_over_time().equals("0")) {
                videoEndHour = 24;
            } else {
                videoEndTime = settingP.getVideo_over_time() + ":00";
                videoEndHour = Integer.parseInt(settingP.getVideo_over_time());
            }
            videoTimeText.setText(videoStartTime + "-" + videoEndTime);
        }

        String voiceStartTime = "00:00";
        String voiceEndTime = "24:00";
        // Same handling for the voice range, writing 0 and 24 into editedSetting when either bound
        // is missing.
        if (TextUtils.isEmpty(settingP.getVoice_start_time()) || TextUtils.isEmpty(settingP.getVoice_over_time())) {
            soundsTimeText.setText(voiceStartTime + "-" + voiceEndTime);
            editedSetting.setVoice_start_time("0");
            editedSetting.setVoice_over_time("24");
            voiceStartHour = 0;
            voiceEndHour = 24;
        } else {
            if (settingP.getVoice_start_time().equals("0")) {
                voiceStartHour = 0;
            } else {
                voiceStartTime = settingP.getVoice_start_time() + ":00";
                voiceStartHour = Integer.parseInt(settingP.getVoice_start_time());
            }
            // 结束时间为0时按24点处理
            if (settingP.getVoice_over_time().equals("0")) {
                voiceEndHour = 24;
            } else {
                voiceEndTime = settingP.getVoice_over_time() + ":00";
                voiceEndHour = Integer.parseInt(settingP.getVoice_over_time());
            }
            soundsTimeText.setText(voiceStartTime + "-" + voiceEndTime);
        }
    }

    @Override
    public void showGiftInfo(GiftInfoP giftInfoP) {

    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily on first request. initView calls presenter.loadSetting directly and
        // presenter is only assigned here, so getPresenter must have run before initView.
        if (presenter == null) {
            presenter = new TalentSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initView() {
        // One gift fragment serves both video and voice prices, told apart by mediaType.
        giftFragment = new TalentSettingFragment();
        spareGiftFragment = new TalentSettingFragment();
        setTitle("才艺设置");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitRequested();
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the price fragment open, save applies the fragment's selection to the page
                // instead of sending anything; exactly three gifts must be chosen.
                if (currentFragment != null && !currentFragment.isHidden()) {
                    if (giftFragment.getSelectedGifts().size() != 3) {
                        showToast("只能选择三个礼物！");
                        return;
                    }
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
                    // Gift ids are joined with a trailing comma, so ids 3, 7 and 9 give "3,7,9,".
                    StringBuffer stringBuffer = new StringBuffer();
                    List<GiftB> goldGifts = new ArrayList<>();
                    List<GiftB> diamondGifts = new ArrayList<>();
                    for (int i = 0; i < giftFragment.getSelectedGifts().size(); i++) {
                        stringBuffer.append(giftFragment.getSelectedGifts().get(i).getId() + ",");
                        // 统计已选择礼物的类型
                        if (giftFragment.getSelectedGifts().get(i).getPay_type().equals("gold")) {
                            // 金币
                            goldGifts.add(giftFragment.getSelectedGifts().get(i));
                        } else {
                            diamondGifts.add(giftFragment.getSelectedGifts().get(i));
                        }
                    }
                    // The range text follows the same rule as showSetting: first gold gift or
                    // first sorted diamond gift at the low end, last sorted diamond gift at the
                    // high end.
                    Collections.sort(diamondGifts);
                    String storeType;
                    if (goldGifts.size() > 0) {
                        storeType = goldGifts.get(0).getAmount() + "金币";  // 使用第一个礼物来显示
                    } else {
                        storeType = diamondGifts.get(0).getAmount() + "";
                    }
                    // 设置价格
                    if (mediaType.equals("video")) {
                        videoPriceText.setText(storeType + "-" +
                                diamondGifts.get(diamondGifts.size() - 1).getAmount() +
                                "钻石/" + AppUtils.formatDuration(giftFragment.getSelectedDuration()));
                        editedSetting.setVideo_gift_ids(stringBuffer.toString());
                        editedSetting.setVideo_duration(giftFragment.getSelectedDuration() + "");
                    } else {
                        soundsPriceText.setText(storeType + "-" +
                                diamondGifts.get(diamondGifts.size() - 1).getAmount() +
                                "钻石/" + AppUtils.formatDuration(giftFragment.getSelectedDuration()));
                        editedSetting.setVoice_gift_ids(stringBuffer.toString());
                        editedSetting.setVoice_duration(giftFragment.getSelectedDuration() + "");

                    }
                    // Applying a price always marks the page changed, even when the same gifts are
                    // chosen again.
                    hasChanges = true;
                } else {
                    // With no fragment open, the whole editedSetting is sent to the presenter.
                    presenter.saveSetting(editedSetting);
                }
            }
        });

        acceptStrangerSwitch = (SwitchButton) findViewById(R.id.sw_receive);
        videoInviteSwitch = (SwitchButton) findViewById(R.id.sw_video_invitation);
        voiceInviteSwitch = (SwitchButton) findViewById(R.id.sw_sounds_invitation);
        videoSettingLayout = (LinearLayout) findViewById(R.id.ll_video_setting);
        soundsSettingLayout = (LinearLayout) findViewById(R.id.ll_sounds_setting);
        videoTimeLayout = (RelativeLayout) findViewById(R.id.rl_video_time);
        videoPriceLayout = (RelativeLayout) findViewById(R.id.rl_video_price);
        soundsTimeLayout = (RelativeLayout) findViewById(R.id.rl_sounds_time);
        soundsPriceLayout = (RelativeLayout) findViewById(R.id.rl_sounds_price);
        videoTimeText = (TextView) findViewById(R.id.txt_video_time);
        videoPriceText = (TextView) findViewById(R.id.txt_video_price);
        soundsTimeText = (TextView) findViewById(R.id.txt_sounds_time);
        soundsPriceText = (TextView) findViewById(R.id.txt_sounds_price);

        // Loading starts only after the views are bound, since showSetting writes into these
        // views.
        presenter.loadSetting();
    }

    @Override
    public void initData() {
        // Each row routes to onClick, which chooses the action by view id.
        videoTimeLayout.setOnClickListener(this);       // 视频通话时间段设置
        videoPriceLayout.setOnClickListener(this);      // 视频通话价格设置
        soundsTimeLayout.setOnClickListener(this);      // 语音通话时间段设置
        soundsPriceLayout.setOnClickListener(this);     // 语音通话价格设置

        // Switch values are "1" for on and "2" for off; hasChanges is recomputed by comparing only
        // this field with the saved value, and an empty saved value always counts as a change.
        acceptStrangerSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    editedSetting.setIs_accept_stranger("1");
                    if (!TextUtils.isEmpty(savedSetting.getIs_accept_stranger())) {
                        if (savedSetting.getIs_accept_stranger().equals("1")) {
                            hasChanges = false;
                        } else {
                            hasChanges = true;
                        }
                    } else {
                        hasChanges = true;
                    }
                } else {
                    editedSetting.setIs_accept_stranger("2");
                    if (!TextUtils.isEmpty(savedSetting.getIs_accept_stranger())) {
                        if (savedSetting.getIs_accept_stranger().equals("2")) {
                            hasChanges = false;
                        } else {
                            hasChanges = true;
                        }
                    } else {
                        hasChanges = true;
                    }
                }
            }
        });

        videoInviteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Turning invitations off hides the video time and price rows; the values
                    // already in editedSetting stay as they are.
                    videoSettingLayout.setVisibility(View.VISIBLE);
                    editedSetting.setIs_accept_video("1");
                    if (!TextUtils.isEmpty(savedSetting.getIs_accept_video())) {
                        if (savedSetting.getIs_accept_video().equals("1")) {
                            hasChanges = false;
                        } else {
                            hasChanges = true;
                        }
                    } else {
                        hasChanges = true;
                    }
                } else {
                    videoSettingLayout.setVisibility(View.GONE);
                    editedSetting.setIs_accept_video("2");
                    if (!TextUtils.isEmpty(savedSetting.getIs_accept_video())) {
                        if (savedSetting.getIs_accept_video().equals("2")) {
                            hasChanges = false;
                        } else {
                            hasChanges = true;
                        }
                    } else {
                        hasChanges = true;
                    }
                }
            }
        });

        // Same pattern for voice invitations, toggling the voice settings rows.
        voiceInviteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    soundsSettingLayout.setVisibility(View.VISIBLE);
                    editedSetting.setIs_accept_voice("1");
                    if (!TextUtils.isEmpty(savedSetting.getIs_accept_voice())) {
                        if (savedSetting.getIs_accept_voice().equals("1")) {
                            hasChanges = false;
                        } else {
                            hasChanges = true;
                        }
                    } else {
                        hasChanges = true;
                    }
                } else {
                    soundsSettingLayout.setVisibility(View.GONE);
                    editedSetting.setIs_accept_voice("2");
                    if (!TextUtils.isEmpty(savedSetting.getIs_accept_voice())) {
                        if (savedSetting.getIs_accept_voice().equals("2")) {
                            hasChanges = false;
                        } else {
                            hasChanges = true;
                        }
                    } else {
                        hasChanges = true;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back closes the open price fragment the same way as onExitRequested, but with no
        // fragment open it leaves through super.onBackPressed without checking hasChanges.
        if (currentFragment != null && !currentFragment.isHidden()) {
            if (giftFragment.isChanged()) {
                showDiscardDialog();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Time rows load that type's current hours into the picker positions before opening
            // it; price rows set mediaType before switchFragment so the fragment gets the right
            // type.
            case R.id.rl_video_time:
                pickerStartIndex = videoStartHour;
                pickerEndIndex = videoEndHour;
                showTimePicker(1);
                break;
            case R.id.rl_video_price:
                mediaType = "video";
                switchFragment(giftFragment);
                break;
            case R.id.rl_sounds_time:

                pickerStartIndex = voiceStartHour;
                pickerEndIndex = voiceEndHour;
                showTimePicker(2);
                break;
            case R.id.rl_sounds_price:
                mediaType = "sounds";
                switchFragment(giftFragment);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the class name stored by onSaveInstanceState, looks the fragment up by tag or
        // makes a new one, and if it is hidden passes it through switchFragment to show it again.
        String className = savedInstanceState.getString("talentsetting_fragment");
        if (!TextUtils.isEmpty(className)) {
            try {
                currentFragment = createFragment(Class.forName(className));
                if (currentFragment.isHidden()) {
                    switchFragment(currentFragment);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stores only the fragment's class name; the fragment itself is restored by the
        // FragmentManager and found again by tag in onRestoreInstanceState.
        if (currentFragment != null) {
            outState.putString("talentsetting_fragment", currentFragment.getClass().getName());
        }
        super.onSaveInstanceState(outState);
    }
}
