/*
 * Couple-matching screen that shows candidate users as cards in a custom CardView fed by
 * MatchCardAdapter. MatchCardPresenter is bound to the card view and loads candidates. It delivers
 * them through showUsers, which replaces the adapter data and reattaches the adapter.
 * showMatchSuccess opens MatchSuccessActivity with the match data. The settings button opens
 * MatchCpSettingActivity for a result, and an OK result carrying the refresh extra reloads.
 * Loading first starts in onCreateContent, once initView has bound the card view.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.activity.YWBaseActivity;
import com.app.hx.R;
import com.app.model.MatchCpP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.utils.AppUtils;
import com.app.yuewangame.matchCP.CardView;
import com.app.yuewangame.matchCP.MatchCardAdapter;
import com.app.yuewangame.matchCP.MatchCardPresenter;
import com.app.yuewangame.matchCP.MatchCpView;

import java.util.List;

public class MatchCPActivity extends YWBaseActivity implements MatchCpView {

    private MatchCardPresenter presenter;
    private CardView           cardView;
    private MatchCardAdapter   cardAdapter;
    private RelativeLayout     loadingLayout;
    /**
     * Boolean extra read in onActivityResult; true together with RESULT_OK triggers a reload.
     */
    public static final String REFRESH_KEY = "refresh";

    private void initView() {
        setTitle("情侣匹配");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightPic(com.sohu.nuannuan.R.drawable.img_match_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult does not check the request code 10000, only the result code and
                // the extra.
                goToForResult(MatchCpSettingActivity.class, 10000);
            }
        });
        cardView = (CardView) this.findViewById(com.sohu.nuannuan.R.id.card_view);
        // Gives the card view this activity so it can call finish.
        cardView.setCtx(this);//向自定义控件传入activity对象,以便调用外部finish方法
        cardView.setItemSpace(AppUtils.dip2px(this, 19f));

        // The presenter gets the card view before the adapter is built on both of them.
        presenter.bindCardView(cardView);
        cardAdapter = new MatchCardAdapter(this, cardView, presenter);
        loadingLayout = (RelativeLayout) findViewById(com.sohu.nuannuan.R.id.rl_gif_loading);
        // The loading layout starts hidden.
        loadingLayout.setVisibility(View.GONE);
    }


    @Override
    public void showMatchSuccess(MatchCpP p) {
        goTo(MatchSuccessActivity.class, p);
    }

    @Override
    public MatchCardPresenter getPresenter() {
        if (presenter == null) {
            presenter = new MatchCardPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a plain back press, causes no reload.
        if (null != data) {
            if (resultCode == RESULT_OK && data.getBooleanExtra(REFRESH_KEY, false)) {
                presenter.startLoading();
            }
        }

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(com.sohu.nuannuan.R.layout.activity_matchcp);
        super.onCreateContent(savedInstanceState);
        initView();
        presenter.startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources after the base class is done.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a presenter that has not been created yet.
        if (presenter != null) {
            presenter.onResume();
        }
    }


    @Override
    public void requestDataFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public MatchCardAdapter getCardAdapter() {
        // Returns the field, which is null until initView has run.
        if (cardAdapter != null) {
            return cardAdapter;
        }
        return null;
    }

    @Override
    public void showUsers(List<UserSimpleB> userSimpleBList) {
        // Clears any current cards so a reload replaces them rather than appending. Setting the
        // adapter again then redraws the card stack.
        if (cardAdapter.getData().size() > 0) {
            cardAdapter.getData().clear();
        }
        cardAdapter.addData(userSimpleBList);
        cardView.setAdapter(cardAdapter);
    }
}
