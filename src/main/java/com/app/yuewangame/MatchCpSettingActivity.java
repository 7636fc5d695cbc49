/*
 * Lets the user edit CP-matching filters (age range, distance, auto-enlarge flag, wanted sex) and
 * save them through MatchCpSettingPresenter. The loaded profile arrives in showUserDetail, which
 * keeps it as originalUser, copies its five filter fields into editedUser and sets the widgets.
 * Every widget listener then writes into editedUser and calls updateChanged, which compares the
 * two objects to set the changed flag. The back and right title actions read that flag: an
 * unchanged screen exits at once, while a changed one either asks before discarding or saves
 * editedUser. finishWithResult ends every exit path and also broadcasts a refresh event.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.user.UserController;
import com.app.jokes.protocol.MessageEvent;
import com.app.jokes.protocol.MessageForm;
import com.app.model.protocol.UserDetailP;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.MatchCpSettingView;
import com.app.yuewangame.presenter.MatchCpSettingPresenter;
import com.app.yuewangame.mode.AppConstants;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class MatchCpSettingActivity extends YWBaseActivity implements View.OnClickListener, MatchCpSettingView {

    private TextView manSexButton, womanSexButton, unlimitedSexButton, ageText, distanceText;
    private RangeSeekBar ageSeekBar, distanceSeekBar;
    private CheckBox autoEnlargeCheckBox;
    /**
     * True only while at least one of the five filter fields in editedUser differs from
     * originalUser; the back and save actions decide on it.
     */
    private boolean changed = false;
    /**
     * originalUser is the loaded snapshot used as the baseline for comparison; editedUser holds
     * pending edits and is the object handed to the presenter on save.
     */
    private UserDetailP originalUser, editedUser;
    private MatchCpSettingPresenter presenter;
    @Override
    protected BasePresenter getPresenter()
    {
        if (presenter == null)
        {
            presenter = new MatchCpSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSaveSuccess() {
        // Called after a save; finishing with true tells the caller through the "refresh" extra
        // that the settings were stored.
        showToast("");
        requestDataFinish();
        finishWithResult(true);
    }

    @Override
    public void showUserDetail(UserDetailP user) {
        // A null user leaves originalUser null, so updateChanged keeps changed false and every
        // exit skips saving.
        originalUser = user;
        if(user != null) {
            // The five fields are copied before any widget is set, so listeners fired while the
            // widgets update already see the loaded values.
            editedUser.setCp_match_min_age(user.getCp_match_min_age());
            editedUser.setCp_match_max_age(user.getCp_match_max_age());
            editedUser.setCp_match_distance(user.getCp_match_distance());
            editedUser.setIs_auto_enlarge_distance(user.getIs_auto_enlarge_distance());
            editedUser.setCp_match_sex(user.getCp_match_sex());
            // Stored ages outside 18..50 are not shown; the bar falls back to 18-27 instead. For
            // example, a stored min of 16 shows 18-27 while editedUser still holds 16 until the
            // user drags.
            if(originalUser.getCp_match_min_age() > 50 || originalUser.getCp_match_min_age() < 18 || originalUser.getCp_match_max_age() > 50 || originalUser.getCp_match_max_age() < 18) {
                ageSeekBar.setValue(18, 27);
                ageText.setText("18-27+");
            } else {
                ageSeekBar.setValue(originalUser.getCp_match_min_age(), originalUser.getCp_match_max_age());
                ageText.setText(originalUser.getCp_match_min_age() + "-" + originalUser.getCp_match_max_age() + "+");
            }
            // A distance below 1 puts both thumbs at 100 and clears the label; otherwise the left
            // thumb marks the stored distance, e.g. 30 gives the label "1-30".
            if(originalUser.getCp_match_distance() < 1) {
                distanceSeekBar.setValue(100, 100);
                distanceText.setText("");
            } else {
                distanceSeekBar.setValue(originalUser.getCp_match_distance(), 100);
                distanceText.setText("1-" + originalUser.getCp_match_distance() + "");
            }
            // Sex codes match onClick: 0 highlights the woman button, 1 the man button and 2 the
            // unlimited one.
            if(originalUser.getCp_match_sex() == 0) {
                updateSexStyle(womanSexButton);
            } else if(originalUser.getCp_match_sex() == 1) {
                updateSexStyle(manSexButton);
            } else if(originalUser.getCp_match_sex() == 2) {
                updateSexStyle(unlimitedSexButton);
            }
            // -1 highlights the sex opposite the current user's, so a current user with sex 0 gets
            // the man button. editedUser keeps -1 until a button is tapped.
            if(originalUser.getCp_match_sex() == -1) {
                if(UserController.getInstance().getCurrentUser().getSex() == 0) {
                    updateSexStyle(manSexButton);
                } else {
                    updateSexStyle(womanSexButton);
                }
            }
            // Only the value 1 checks the box; any other stored value leaves it unchecked.
            if(originalUser.getIs_auto_enlarge_distance() == 1) {
                autoEnlargeCheckBox.setChecked(true);
            } else {
                autoEnlargeCheckBox.setChecked(false);
            }
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_cp_setting);
        super.onCreateContent(savedInstanceState);
        // editedUser must exist before the listeners are attached and loading starts, because
        // showUserDetail and every listener write into it.
        editedUser = new UserDetailP();
        initView();
        setupListeners();
        presenter.loadUserDetail();
    }

    private void initView() {
        manSexButton = findViewById(R.id.txt_cp_setting_man);
        womanSexButton = findViewById(R.id.txt_cp_setting_woman);
        unlimitedSexButton = findViewById(R.id.txt_cp_unlimited);
        ageText = findViewById(R.id.txt_cp_setting_age);
        distanceText = findViewById(R.id.txt_cp_setting_range);
        ageSeekBar = findViewById(R.id.seekBar_cp_setting_age);
        distanceSeekBar = findViewById(R.id.seekBar_cp_setting_range);
        autoEnlargeCheckBox = findViewById(R.id.cb_cp_setting_range);
    }

    /**
     * Highlights the button whose id matches the given view and resets the other two to the normal
     * background and text colour; a view with any other id changes nothing. The unlimited button
     * gets no icon, so only its background and colour switch.
     */
    private void updateSexStyle(TextView view) {
        if (view.getId() == R.id.txt_cp_setting_man) {
            manSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_man));
            manSexButton.setTextColor(getResources().getColor(R.color.match_sex_selected));
            manSexButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man), null, null, null);
            womanSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            womanSexButton.setTextColor(getResources().getColor(R.color.match_sex_normal));
            womanSexButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal), null, null, null);
            unlimitedSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            unlimitedSexButton.setTextColor(getResources().getColor(R.color.match_sex_normal));
        } else if (view.getId() == R.id.txt_cp_setting_woman) {
            manSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            manSexButton.setTextColor(getResources().getColor(R.color.match_sex_normal));
            manSexButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man_normal), null, null, null);
            womanSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_women));
            womanSexButton.setTextColor(getResources().getColor(R.color.match_sex_selected));
            womanSexButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman), null, null, null);
            unlimitedSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            unlimitedSexButton.setTextColor(getResources().getColor(R.color.match_sex_normal));
        } else if (view.getId() == R.id.txt_cp_unlimited) {
            manSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            manSexButton.setTextColor(getResources().getColor(R.color.match_sex_normal));
            manSexButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man_normal), null, null, null);
            womanSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            womanSexButton.setTextColor(getResources().getColor(R.color.match_sex_normal));
            womanSexButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal), null, null, null);
            unlimitedSexButton.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_unlimit));
            unlimitedSexButton.setTextColor(getResources().getColor(R.color.match_sex_selected));
        }
    }

    private void setupListeners() {
        setTitle("");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged settings close straight away. Changed ones ask first: confirming exits
                // without saving, and cancel keeps the screen open.
                if(!changed) {
                    finishWithResult(false);
                } else {
                    DialogHelper.getInstance().showConfirmDialog(MatchCpSettingActivity.this, "", "你已修筛选信息，是否放弃修改？", "", "", "", new DialogHelper.DialogListener() {
                        @Override
                        public void sureListener() {
                            finishWithResult(false);
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void customListener(Object object) {

                        }
                    });
                }
            }
        });
        setRightText("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only when something changed; the screen then stays open until
                // onSaveSuccess closes it.
                if(!changed) {
                    finishWithResult(false);
                } else {
                    presenter.saveMatchSetting(editedUser);
                }
            }
        });
        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                // Min and max are stored in sorted order whichever thumb is ahead, e.g. left 30
                // and right 25 store min 25 and max 30; the float values are truncated to int.
                ageText.setText((int)leftValue+"-"+(int)rightValue+"+");
                if((int)leftValue >= (int)rightValue) {
                    editedUser.setCp_match_min_age((int)rightValue);
                    editedUser.setCp_match_max_age((int)leftValue);
                } else {
                    editedUser.setCp_match_min_age((int)leftValue);
                    editedUser.setCp_match_max_age((int)rightValue);
                }
                updateChanged();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }
        });
        distanceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                // Only the left thumb sets the distance, truncated, so 35.7 stores 35.
                distanceText.setText("1-"+(int)leftValue+"");
                editedUser.setCp_match_distance((int)leftValue);
                updateChanged();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
            }
        });
        autoEnlargeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked maps to 1 and unchecked maps to 2; these are the values compared against
                // the loaded flag.
                if(isChecked) {
                    editedUser.setIs_auto_enlarge_distance(1);
                } else {
                    editedUser.setIs_auto_enlarge_distance(2);
                }
                updateChanged();
            }
        });
        manSexButton.setOnClickListener(this);
        womanSexButton.setOnClickListener(this);
        unlimitedSexButton.setOnClickListener(this);
    }

    private void updateChanged() {
        // The flag is recomputed from scratch on every edit, so moving a field back to its loaded
        // value clears it. For example, min age 20 dragged to 22 sets the flag, and dragging back
        // to 20 clears it again if nothing else changed.
        changed = originalUser != null
                && (editedUser.getCp_match_min_age() != originalUser.getCp_match_min_age()
                || editedUser.getCp_match_max_age() != originalUser.getCp_match_max_age()
                || editedUser.getCp_match_distance() != originalUser.getCp_match_distance()
                || editedUser.getIs_auto_enlarge_distance() != originalUser.getIs_auto_enlarge_distance()
                || editedUser.getCp_match_sex() != originalUser.getCp_match_sex());
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    /**
     * Taps on the three sex buttons store code 1 for man, 0 for woman and 2 for unlimited, restyle
     * the buttons and refresh the changed flag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_cp_setting_man) {
            editedUser.setCp_match_sex(1);
            updateSexStyle(manSexButton);
        } else if (v.getId() == R.id.txt_cp_setting_woman) {
            editedUser.setCp_match_sex(0);
            updateSexStyle(womanSexButton);
        } else if (v.getId() == R.id.txt_cp_unlimited) {
            editedUser.setCp_match_sex(2);
            updateSexStyle(unlimitedSexButton);
        }
        updateChanged();
    }

    void finishWithResult(boolean isSuccess) {
        // The result code is always RESULT_OK; the "refresh" extra carries whether a save
        // succeeded.
        Intent intent = new Intent();
        intent.putExtra("refresh", isSuccess);
        setResult(RESULT_OK, intent);
        // A refresh MessageEvent is posted on every exit, whether or not anything was saved.
        MessageForm form = new MessageForm();
        form.setRefresh(true);
        MessageEvent messageEvent = new MessageEvent(form);
        EventBus.getDefault().post(messageEvent);
        // When AppConstants.isX86 is set, finish is deferred by 250 ms through a new Handler;
        // otherwise it runs at once.
        if (AppConstants.isX86) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 250);
        } else {
            finish();
        }
    }
}
