/*
 * Runs a monthly check-in screen: it asks the presenter for sign-in details, then fills a 7-column
 * day grid, a progress bar of cumulative days, a missed-day line and five cumulative reward boxes.
 * Results come back through the SignView callbacks. onDetailsLoaded stores detailsInfo, which
 * every click handler reads, so clicks do nothing until it arrives. Sign-in and make-up sign-in
 * results update detailsInfo and the day list in place, then redraw through updateDetails. Prize
 * dialogs chain: the daily prize is shown first, and a prize waiting in cumulativePrize replaces
 * it when that dialog is closed.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.SimpleCoreActivity;
import com.app.controller.DataCallback;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignSimpleInfoP;
import com.app.model.protocol.bean.SignDayInfoB;
import com.app.model.protocol.bean.SignInPrizeB;
import com.app.yuewangame.adapter.SignDayAdapter;
import com.app.yuewangame.iview.SignView;
import com.app.yuewangame.dialog.SignBoxPrizeDialog;
import com.app.yuewangame.dialog.SignDialog;
import com.app.yuewangame.dialog.SignPrizeDialogFragment;
import com.app.yuewangame.presenter.SignPresenter;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

import java.util.List;

/**
 * 签到
 */
public class SignActivity extends SimpleCoreActivity implements SignView, View.OnClickListener {

    private TextView signMonthText;
    private ImageView backImage;
    private TextView box1Text;
    private TextView box2Text;
    private TextView box3Text;
    private TextView box4Text;
    private TextView box5Text;
    private TextView signButton;
    private TextView missingDayText;
    private TextView tipPrizeText;
    private TextView supplementText;
    private ImageView explainImage;
    private TextView dayNumText;
    private ProgressBar progressBar;
    private View bottomInfoLayout;
    private RecyclerView recyclerView;
    /**
     * Day entries from the details response, in grid order. The same list object is handed to
     * SignDayAdapter, and callers change an entry at index day minus one and then notify the
     * adapter at that index.
     */
    private List<SignDayInfoB> signDayList;
    private SignDialog signDialog;
    private SignBoxPrizeDialog boxPrizeDialog;
    private SignDayAdapter adapter;

    /**
     * Null until onDetailsLoaded runs; onClick returns early while it is null.
     */
    private SignDetailsInfoP detailsInfo;
    private SignPresenter presenter;
    private SignInPrizeB signPrize;
    /**
     * Cumulative prize waiting to be shown after the current prize dialog is closed; it is cleared
     * once shown, so it is shown at most once.
     */
    private SignInPrizeB cumulativePrize;
    private SignPrizeDialogFragment prizeDialog;

    private void initView() {
        signButton = (TextView) findViewById(R.id.tv_sign);
        signMonthText = (TextView) findViewById(R.id.tv_sign_month);
        box1Text = (TextView) findViewById(R.id.tv_sign_box1);
        box2Text = (TextView) findViewById(R.id.tv_sign_box2);
        box3Text = (TextView) findViewById(R.id.tv_sign_box3);
        box4Text = (TextView) findViewById(R.id.tv_sign_box4);
        box5Text = (TextView) findViewById(R.id.tv_sign_box5);
        missingDayText = (TextView) findViewById(R.id.tv_sign_miss_day);
        tipPrizeText = (TextView) findViewById(R.id.tv_sign_tip_prise);
        supplementText = (TextView) findViewById(R.id.tv_sign_supplement);
        explainImage = (ImageView) findViewById(R.id.img_sign_explain);
        dayNumText = (TextView) findViewById(R.id.tv_sign_day_num);
        progressBar = (ProgressBar) findViewById(R.id.progress_sign);

        bottomInfoLayout = findViewById(R.id.layout_bottom_info);
        backImage = (ImageView) findViewById(R.id.img_back);

        recyclerView = (RecyclerView) findViewById(R.id.mrecycleview_sign);
        // Seven columns, so each grid row holds one week of day entries.
        GridLayoutManager lm = new GridLayoutManager(this, 7);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        // One box dialog is created here and reused by all five box buttons.
        boxPrizeDialog = new SignBoxPrizeDialog(this);
        addViewAction();
    }

    @Override
    protected void addViewAction() {
        box1Text.setOnClickListener(this);
        box2Text.setOnClickListener(this);
        box3Text.setOnClickListener(this);
        box4Text.setOnClickListener(this);
        box5Text.setOnClickListener(this);
        signButton.setOnClickListener(this);
        supplementText.setOnClickListener(this);
        explainImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    @Override
    protected BasePresenter getPresenter() {
        // Created on first call; later calls return the same instance, which the rest of the class
        // uses through the presenter field.
        if (presenter == null) {
            presenter = new SignPresenter(this);
        }
        return presenter;
    }


    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Starts loading details; a success arrives in onDetailsLoaded and a failure in
        // requestDataFail.
        presenter.getSignDetails();
    }


    @Override
    public void requestDataFail(String error) {
        // Null or empty error messages are dropped without a toast.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    @Override
    public void startRequestData() {
        showProgress("努力加载中...");
    }


    @Override
    public void onDetailsLoaded(SignDetailsInfoP detailsInfoP) {
        hideProgress();
        detailsInfo = detailsInfoP;
        // A sign-in result may be stored in the controller's temp data under "signInfo". If one is
        // there, its daily prize opens at once and its cumulative prize waits for that dialog to
        // close.
        SignSimpleInfoP simpleInfo = (SignSimpleInfoP) presenter.getAppController().getTempData("signInfo", true);
        if (simpleInfo != null) {
            signPrize = simpleInfo.getSign_in_prize();
            cumulativePrize = simpleInfo.getSign_in_cumulative_prize();
        }
        if (signPrize != null) {
            showPrizeDialog(signPrize);
        }
        // The adapter is built only here, so until details load, adapter and signDayList stay null
        // and the later updates skip them.
        signDayList = detailsInfoP.getSign_in_date_info();
        adapter = new SignDayAdapter(signDayList, presenter);
        recyclerView.setAdapter(adapter);
        updateDetails(detailsInfoP);
    }

    private void updateDetails(SignDetailsInfoP detailsInfoP) {
        // The bar scales to the month length, e.g. a 30-day month with 12 cumulative days fills
        // 12/30, or 40%.
        progressBar.setMax(detailsInfoP.getMonth_max_day());
        progressBar.setProgress(detailsInfoP.getCumulative_sign_in_day());

        StringBuffer sb = new StringBuffer();
        // HTML makes only the number red, e.g. 累计签到<font color='red'>12</font>天.
        sb.append("累计签到").append("<font color='red'>").append(detailsInfoP.getCumulative_sign_in_day()).append("</font>").append("天");
        dayNumText.setText(Html.fromHtml(sb.toString()));
        // Only status 1 changes the button: it is greyed out and disabled. Any other value leaves
        // the button as it is.
        if (detailsInfoP.getSign_in_status() == 1) {
            signButton.setSelected(true);
            signButton.setEnabled(false);
            signButton.setText("明天再来");
        }
        signMonthText.setText(detailsInfoP.getSign_in_title());
        // With one or more missed days the count is shown in red. At zero or below, the whole
        // bottom info layout is hidden.
        if (detailsInfoP.getMissing_day() > 0) {
            sb = new StringBuffer();
            sb.append("已漏签").append("<font color='red'>").append(detailsInfoP.getMissing_day()).append("</font>").append("天");
            missingDayText.setText(Html.fromHtml(sb.toString()));
        } else {
            bottomInfoLayout.setVisibility(View.GONE);
        }
        // Cost text built from the diamond price, e.g. 10 gives "(10钻补签一天)".
        tipPrizeText.setText("(" + detailsInfoP.getSupplement_sign_in_diamond() + "钻补签一天)");
        updateCumulativeBoxes(detailsInfoP);
    }

    /**
     * Opens box icons by cumulative days: 3 opens box 1, 7 opens box 2, 14 opens box 3 and 21
     * opens box 4. Box 5 opens only when the count equals the month's length. Example: 15 days
     * opens boxes 1–3; 30 of a 31-day month opens four boxes. This code only sets open icons and
     * never sets closed ones.
     */
    private void updateCumulativeBoxes(SignDetailsInfoP detailsInfoP) {
        if (detailsInfoP.getMonth_max_day() == detailsInfoP.getCumulative_sign_in_day()) {
            box1Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box1_open), null, null);
            box2Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box2_open), null, null);
            box3Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box3_open), null, null);
            box4Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box4_open), null, null);
            box5Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box5_open), null, null);
        } else if (detailsInfoP.getCumulative_sign_in_day() >= 21) {
            box1Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box1_open), null, null);
            box2Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box2_open), null, null);
            box3Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box3_open), null, null);
            box4Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box4_open), null, null);
        } else if (detailsInfoP.getCumulative_sign_in_day() >= 14) {
            box1Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box1_open), null, null);
            box2Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box2_open), null, null);
            box3Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box3_open), null, null);
        } else if (detailsInfoP.getCumulative_sign_in_day() >= 7) {
            box1Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box1_open), null, null);
            box2Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box2_open), null, null);
        } else if (detailsInfoP.getCumulative_sign_in_day() >= 3) {
            box1Text.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.icon_sign_box1_open), null, null);
        }
    }


    /**
     * 签到弹窗
     */
    private void showPrizeDialog(SignInPrizeB prize) {
        // The dialog and its close listener are made once. On the first close a waiting cumulative
        // prize replaces the content and is cleared; the next close finds nothing waiting and
        // dismisses.
        if (prizeDialog == null) {
            prizeDialog = new SignPrizeDialogFragment();
            prizeDialog.setCloseListener(new SignPrizeDialogFragment.OnCloseListener() {
                @Override
                public void onClose() {
                    if (cumulativePrize != null) {
                        prizeDialog.setPrize(cumulativePrize);
                        cumulativePrize = null;
                    } else {
                        prizeDialog.dismiss();
                    }
                }
            });
        }
        prizeDialog.setPrize(prize);
        String tag = getClass().getName();
        // A dialog that is already showing is removed at once with commitNow. The isAdded check
        // below then sees it gone, and the dialog is added again with the new prize.
        if (prizeDialog.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(prizeDialog).commitNowAllowingStateLoss();
        }
        if (!prizeDialog.isAdded() && !prizeDialog.isRemoving()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(prizeDialog, tag);
            transaction.commitAllowingStateLoss();
            transaction.show(prizeDialog);
        }
    }

    @Override
    public void onSignInfo(SignSimpleInfoP info) {
        // A cumulative prize is stored only when present, so a null here does not wipe one that is
        // still waiting.
        if (null != info.getSign_in_cumulative_prize()) {
            cumulativePrize = info.getSign_in_cumulative_prize();
        }
        showPrizeDialog(info.getSign_in_prize());
        // The sign-in counts are copied into the stored details so the redraw shows the new
        // cumulative and missed-day totals.
        if (detailsInfo != null) {
            detailsInfo.setMissing_day(info.getMissing_day());
            detailsInfo.setCumulative_sign_in_day(info.getCumulative_sign_in_day());
        }
        updateDetails(detailsInfo);
    }

    @Override
    public void onSignInDone(SignSimpleInfoP info) {
        // The button is disabled before the redraw, so a second tap cannot start another sign-in.
        signButton.setSelected(true);
        signButton.setEnabled(false);
        signButton.setText("明天再来");
        if (null != info.getSign_in_cumulative_prize()) {
            cumulativePrize = info.getSign_in_cumulative_prize();
        }
        showPrizeDialog(info.getSign_in_prize());
        if (detailsInfo != null) {
            detailsInfo.setMissing_day(info.getMissing_day());
            detailsInfo.setCumulative_sign_in_day(info.getCumulative_sign_in_day());
        }
        updateDetails(detailsInfo);
        // Day numbers start at 1, so day 5 marks index 4. The size check requires at least 5
        // entries before indexing.
        if (signDayList != null && signDayList.size() >= info.getDay()) {
            if (adapter != null) {
                signDayList.get(info.getDay() - 1).setSign_in_status(1);
                adapter.notifyItemChanged(info.getDay() - 1);
            }
        }
    }

    /**
     * Returns the first entry in list order whose status is 3, or null if there is none or the
     * list is not loaded.
     */
    private SignDayInfoB findSignableDay() {
        if (signDayList != null) {
            for (SignDayInfoB sign : signDayList) {
                if (sign.getSign_in_status() == 3) {
                    return sign;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Until details load, every click is ignored, the back button included.
        if (detailsInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sign:
                presenter.signIn();
                break;
            case R.id.tv_sign_supplement:
                // The day passed in may be null when no entry has status 3.
                showSignDialog(findSignableDay());
                break;
            case R.id.img_sign_explain:
                if (signDialog == null) {
                    signDialog = new SignDialog(this);
                }
                signDialog.showExplain(detailsInfo.getSign_in_description());
                break;
            // Each box shows the prize for its day threshold, which matches the thresholds in
            // updateCumulativeBoxes.
            case R.id.tv_sign_box1:
                boxPrizeDialog.show(detailsInfo.getCumulative_sign_in_prize_info().getDay3(), 3);
                break;
            case R.id.tv_sign_box2:
                boxPrizeDialog.show(detailsInfo.getCumulative_sign_in_prize_info().getDay7(), 7);

                break;
            case R.id.tv_sign_box3:
                boxPrizeDialog.show(detailsInfo.getCumulative_sign_in_prize_info().getDay14(), 14);

                break;
            case R.id.tv_sign_box4:
                boxPrizeDialog.show(detailsInfo.getCumulative_sign_in_prize_info().getDay21(), 21);

                break;
            case R.id.tv_sign_box5:
                boxPrizeDialog.show(detailsInfo.getCumulative_sign_in_prize_info().getDay30(), 30);

                break;
        }
    }

    @Override
    public void showSignDialog(SignDayInfoB dayInfo) {
        // Shares one SignDialog instance with the explain action.
        if (signDialog == null) {
            signDialog = new SignDialog(this);
        }
        signDialog.showSupplement(detailsInfo.getSupplement_sign_in_diamond(), dayInfo, new SignDialog.OnSupplementListener() {
            @Override
            public void onConfirm() {
                // Sends the chosen day's date. Only a true reply marks the day signed, at index
                // day minus one, e.g. day 8 is index 7.
                presenter.supplementSignIn(dayInfo.getDate(), new DataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean data) {
                        if (data && adapter.getItemCount() >= dayInfo.getDay()) {
                            signDayList.get(dayInfo.getDay() - 1).setSign_in_status(1);
                            adapter.notifyItemChanged(dayInfo.getDay() - 1);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The layout must be set before initView, because initView finds every view in it.
        setContentView(R.layout.activity_sign);
        initView();
    }


}
