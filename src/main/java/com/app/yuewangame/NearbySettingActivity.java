/*
 * Lets the user edit the nearby-people filter (sex, age range, distance and an auto-enlarge flag)
 * and hands a refresh flag back to the caller. onCreateContent builds an empty editedUser, wires
 * the widgets and listeners, then asks the presenter to load settings; onUserDetailLoaded keeps
 * the loaded object as originalUser, copies its five filter fields into editedUser and positions
 * the widgets. Every widget listener writes into editedUser and calls updateDirty, which compares
 * it field by field with originalUser. Back and save both read dirty: save sends editedUser
 * through presenter.saveSettings and onSaveSuccess finishes with true, while the other finish
 * paths in this class pass false.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.user.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.MatchCpSettingView;
import com.app.yuewangame.mode.AppConstants;
import com.app.yuewangame.presenter.MatchCpSettingPresenter;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

/**
 * 配置附近的人筛选
 */

public class NearbySettingActivity extends YWBaseActivity implements View.OnClickListener, MatchCpSettingView {

    private TextView manText;
    private TextView womanText;
    private TextView unlimitedText;
    private TextView ageText;
    private TextView distanceText;
    private RangeSeekBar ageSeekBar;
    private RangeSeekBar distanceSeekBar;
    private CheckBox autoEnlargeBox;

    /**
     * Assigned only in getPresenter. onCreateContent dereferences it right after
     * super.onCreateContent, so getPresenter must have run by that point.
     */
    private MatchCpSettingPresenter presenter;
    /**
     * Settings as loaded, never modified here. Null until onUserDetailLoaded delivers a non-null
     * object, and while null updateDirty keeps dirty false.
     */
    private UserDetailP originalUser;
    /**
     * Working copy that every listener writes into and that save submits. Its fields hold whatever
     * a fresh UserDetailP has until onUserDetailLoaded copies the loaded values in.
     */
    private UserDetailP editedUser;
    /**
     * True when any edited value differs from the loaded value. It decides whether back
     * asks for confirmation and whether save sends a request.
     */
    private boolean dirty = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        setContentView(R.layout.activity_match_cp_setting);
        super.onCreateContent(savedInstanceState);
        editedUser = new UserDetailP();
        initView();
        initListeners();
        presenter.loadSettings();
    }

    /**
     * Must run after setContentView, otherwise findViewById finds none of these views.
     */
    private void initView() {
        manText = (TextView) findViewById(R.id.txt_cp_setting_man);
        womanText = (TextView) findViewById(R.id.txt_cp_setting_woman);
        unlimitedText = (TextView) findViewById(R.id.txt_cp_unlimited);
        ageText = (TextView) findViewById(R.id.txt_cp_setting_age);
        distanceText = (TextView) findViewById(R.id.txt_cp_setting_range);
        ageSeekBar = (RangeSeekBar) findViewById(R.id.seekBar_cp_setting_age);
        distanceSeekBar = (RangeSeekBar) findViewById(R.id.seekBar_cp_setting_range);
        autoEnlargeBox = (CheckBox) findViewById(R.id.cb_cp_setting_range);
    }

    /**
     * Restyles all three sex options so only the chosen one looks selected; the branch is picked
     * by view id, so a view with any other id changes nothing. It touches appearance only; callers
     * set nearby_sex themselves.
     */
    private void selectSex(TextView selectedText) {
        if (selectedText.getId() == R.id.txt_cp_setting_man) {
            manText.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_man));
            manText.setTextColor(Color.parseColor("#FF4CACFF"));
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_cp_setting_man);
            manText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            womanText.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            womanText.setTextColor(Color.parseColor("#FFBCBCBC"));
            Drawable popDrawable = getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal);
            womanText.setCompoundDrawablesWithIntrinsicBounds(popDrawable, null, null, null);
            unlimitedText.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            unlimitedText.setTextColor(Color.parseColor("#FFBCBCBC"));
        } else if (selectedText.getId() == R.id.txt_cp_setting_woman) {
            manText.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            manText.setTextColor(Color.parseColor("#FFBCBCBC"));
            Drawable popDrawable = getResources().getDrawable(R.drawable.icon_cp_setting_man_normal);
            manText.setCompoundDrawablesWithIntrinsicBounds(popDrawable, null, null, null);
            womanText.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_women));
            womanText.setTextColor(Color.parseColor("#FFFF3D80"));
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_cp_setting_woman);
            womanText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            unlimitedText.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            unlimitedText.setTextColor(Color.parseColor("#FFBCBCBC"));
        } else if (selectedText.getId() == R.id.txt_cp_unlimited){
            manText.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            manText.setTextColor(Color.parseColor("#FFBCBCBC"));
            Drawable popDrawable = getResources().getDrawable(R.drawable.icon_cp_setting_man_normal);
            manText.setCompoundDrawablesWithIntrinsicBounds(popDrawable, null, null, null);
            womanText.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            womanText.setTextColor(Color.parseColor("#FFBCBCBC"));
            popDrawable = getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal);
            womanText.setCompoundDrawablesWithIntrinsicBounds(popDrawable, null, null, null);
            unlimitedText.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_unlimit));
            unlimitedText.setTextColor(Color.parseColor("#FF666666"));
        }
    }

    private void initListeners() {
        setTitle("筛选设置");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without edits back finishes at once. With edits a confirm dialog offers cancel
                // and discard; discard (sureListener) drops the edits by finishing with false, and
                // cancel leaves the screen open with edits intact.
                if (!dirty) {
                    finishWithResult(false);
                } else {
                    DialogHelper.getInstance().showConfirmDialog(NearbySettingActivity.this,
                            "提示",
                            "你已修改筛选信息，是否放弃修改？",
                            "取消",
                            "放弃",
                            "",
                            new DialogHelper.DialogListener() {
                                @Override
                                public void sureListener() {
                                    finishWithResult(false);
                                }

                                @Override
                                public void cancleListener() {

                                }

                                @Override
                                public void customListener(Object view) {

                                }
                            });
                }
            }
        });

        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no edits nothing is sent and the caller gets false. Otherwise the screen
                // stays open until onSaveSuccess finishes it.
                if (!dirty) {
                    finishWithResult(false);
                } else {
                    presenter.saveSettings(editedUser);
                }
            }
        });

        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar bar, float min, float max, boolean fromUser) {
                // The casts truncate, e.g. thumbs at 20.7 and 30.2 give the label "20-30+" and
                // store 20 and 30.
                ageText.setText((int) min + "-" + (int) max + "+");
                // Crossed or equal thumbs are stored swapped so min_age never exceeds max_age: min
                // 35, max 25 stores min_age 25, max_age 35. The label above still shows the
                // unswapped "35-25+".
                if ((int) min >= (int) max) {
                    editedUser.setNearby_min_age((int) max);
                    editedUser.setNearby_max_age((int) min);
                } else {
                    editedUser.setNearby_min_age((int) min);
                    editedUser.setNearby_max_age((int) max);
                }
                // This compares the stored (swapped) values with the loaded settings.
                updateDirty();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar bar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        distanceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar bar, float min, float max, boolean fromUser) {
                // Only the left value is used: it becomes the stored distance and the label's
                // upper bound, e.g. 42.9 gives "1-42km" and distance 42; the right value is
                // ignored.
                distanceText.setText("1-" + (int) min + "km");
                editedUser.setNearby_distance((int) min);
                updateDirty();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar bar, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        autoEnlargeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checked maps to 1 and unchecked to 2. onUserDetailLoaded treats only 1 as
                // checked, so a loaded value other than 1 or 2 shows unchecked.
                if (checked) {
                    editedUser.setNearby_is_auto_enlarge_distance(1);
                } else {
                    editedUser.setNearby_is_auto_enlarge_distance(2);
                }
                updateDirty();
            }
        });

        // All three sex options go to this activity's onClick, which tells them apart by view id.
        manText.setOnClickListener(this);
        womanText.setOnClickListener(this);
        unlimitedText.setOnClickListener(this);
    }

    /**
     * Dirty is true only if originalUser exists and at least one of the five filter fields
     * differs. Returning every field to its loaded value, e.g. dragging age back to where it
     * started, makes it false again.
     */
    private void updateDirty() {
        dirty = originalUser != null
                && (editedUser.getNearby_min_age() != originalUser.getNearby_min_age()
                || editedUser.getNearby_max_age() != originalUser.getNearby_max_age()
                || editedUser.getNearby_distance() != originalUser.getNearby_distance()
                || editedUser.getNearby_is_auto_enlarge_distance() != originalUser.getNearby_is_auto_enlarge_distance()
                || editedUser.getNearby_sex() != originalUser.getNearby_sex());
    }

    @Override
    protected BasePresenter getPresenter() {
        // One presenter per activity, bound to this view and reused on later calls.
        if (presenter == null) {
            presenter = new MatchCpSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSaveSuccess() {
        // requestDataFinish runs before finishing, and true tells the caller through the
        // "near_by_refresh" extra that the filter changed.
        showToast("保存成功!");
        requestDataFinish();
        finishWithResult(true);
    }

    @Override
    public void onUserDetailLoaded(UserDetailP userDetailP) {
        // A null result leaves originalUser null, editedUser untouched and the widgets at their
        // layout defaults.
        originalUser = userDetailP;
        if (originalUser != null) {
            editedUser.setNearby_min_age(originalUser.getNearby_min_age());
            editedUser.setNearby_max_age(originalUser.getNearby_max_age());
            editedUser.setNearby_distance(originalUser.getNearby_distance());
            editedUser.setNearby_is_auto_enlarge_distance(originalUser.getNearby_is_auto_enlarge_distance());
            editedUser.setNearby_sex(originalUser.getNearby_sex());
            // The widget shows the stored range only if both ends lie within 18..50; otherwise it
            // shows 18-27, e.g. a stored minimum of 16, while editedUser keeps the stored values.
            if (originalUser.getNearby_min_age() <= 50 && originalUser.getNearby_min_age() >= 18 && originalUser.getNearby_max_age() <= 50 && originalUser.getNearby_max_age() >= 18) {
                ageSeekBar.setValue(originalUser.getNearby_min_age(), originalUser.getNearby_max_age());
                ageText.setText(originalUser.getNearby_min_age() + "-" + originalUser.getNearby_max_age() + "+");
            } else {
                ageSeekBar.setValue(18, 27);
                ageText.setText("18-27+");
            }
            // A stored distance of 1 or more goes on the left thumb with the right one at 100;
            // below 1, e.g. 0, both thumbs sit at 100 and the label reads "1-100km", while
            // editedUser keeps the stored value.
            if (originalUser.getNearby_distance() >= 1) {
                distanceSeekBar.setValue(originalUser.getNearby_distance(), 100);
                distanceText.setText("1-" + originalUser.getNearby_distance() + "km");
            } else {
                distanceSeekBar.setValue(100, 100);
                distanceText.setText("1-100km");
            }
            // The codes match onClick: 0 woman, 1 man, 2 unlimited. Any other code besides -1
            // leaves all three options in their layout style.
            if (originalUser.getNearby_sex() == 0) {
                selectSex(womanText);
            } else if (originalUser.getNearby_sex() == 1) {
                selectSex(manText);
            } else if (originalUser.getNearby_sex() == 2) {
                selectSex(unlimitedText);
            }
            // -1 means no filter is stored yet. It highlights the sex opposite to the current user
            // (0 shows man), but editedUser keeps -1 until a tap.
            if (originalUser.getNearby_sex() == -1) {
                if (UserController.getInstance().getCurrentUser().getSex() == 0) {
                    selectSex(manText);
                } else {
                    selectSex(womanText);
                }
            }
            if (originalUser.getNearby_is_auto_enlarge_distance() == 1) {
                autoEnlargeBox.setChecked(true);
            } else {
                autoEnlargeBox.setChecked(false);
            }
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    public void onClick(View view) {
        // Stores the sex code before restyling; a click from any other view id changes no field,
        // and dirty is still recomputed.
        if (view.getId() == R.id.txt_cp_setting_man) {
            editedUser.setNearby_sex(1);
            selectSex(manText);
        } else if (view.getId() == R.id.txt_cp_setting_woman) {
            editedUser.setNearby_sex(0);
            selectSex(womanText);
        } else if (view.getId() == R.id.txt_cp_unlimited) {
            editedUser.setNearby_sex(2);
            selectSex(unlimitedText);
        }
        // dirty is recomputed from all edited values here.
        updateDirty();
    }

    void finishWithResult(boolean isChange) {
        // RESULT_OK is returned on every path; the caller tells a real change apart only through
        // the "near_by_refresh" boolean.
        Intent intent = new Intent();
        intent.putExtra("near_by_refresh", isChange);
        setResult(Activity.RESULT_OK, intent);
        // The result is set before either branch, so it is in place whether finishing is posted to
        // this thread's looper or done at once.
        if (AppConstants.isX86) {
            // 延时250毫秒后关闭页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NearbySettingActivity.this.finish();
                }
            }, 250);
        } else {
            finish();
        }
    }
}
