/*
 * Couple-matching tab that shows a stack of user cards from MatchCardPresenter. onCreateView
 * inflates the layout and registers with EventBus, and onDestroy unregisters. onActivityCreated
 * wires the card view and its adapter to the presenter, then starts loading; showUsers hides the
 * loading GIF and swaps in the new users. onResume, onHiddenChanged and onDestroyView are
 * forwarded to the presenter, and a MessageEvent whose form asks for a refresh starts loading
 * again.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.jokes.protocol.MessageEvent;
import com.app.model.MatchCpP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.utils.AppUtils;
import com.app.controller.user.GifLoader;
import com.app.yuewangame.MatchCpSettingActivity;
import com.app.yuewangame.MatchSuccessActivity;
import com.app.yuewangame.matchCP.CardView;
import com.app.yuewangame.matchCP.MatchCardAdapter;
import com.app.yuewangame.matchCP.MatchCardPresenter;
import com.app.yuewangame.matchCP.MatchCpView;
import com.sohu.nuannuan.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;
import pl.droidsonroids.gif.GifImageView;

/**
 * 情侣匹配
 */
public class MatchCpFragment extends BaseTabFragment implements MatchCpView {
    private CardView cardView;
    private MatchCardAdapter cardAdapter;
    private RelativeLayout loadingLayout; //卡片视图加载中布局
    private MatchCardPresenter matchPresenter;
    private GifImageView loadingGif;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // matchPresenter is assigned only in getPresenter, so it must already exist here for
        // initView and startLoading to work.
        super.onActivityCreated(savedInstanceState);
        initView();
        matchPresenter.startLoading();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_matchcp, null, false);
        EventBus.getDefault().register(this);
        setRootView(view);
        return view;
    }

    private void initView() {
        setTitleText("情侣匹配"); //设置标题
        setRightButton(R.drawable.img_match_setting, new View.OnClickListener() { //跳转设置界面
            @Override
            public void onClick(View v) {
                openActivity(MatchCpSettingActivity.class);
            }
        });
        loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        loadingGif = (GifImageView) findView(R.id.giftView_loading);
        // Starts the loading GIF, which stays until showUsers hides its layout.
        GifLoader.load(getActivity(), loadingGif);

        cardView = (CardView) findView(R.id.card_view);
        cardView.setCtx(getActivity());
        // Card spacing is given in dp and converted to pixels for the current screen density.
        cardView.setItemSpace(AppUtils.dp2px(getActivity(), 19.0F));
        // The presenter gets the card view before the adapter is created with both of them.
        matchPresenter.bindCardView(cardView);
        cardAdapter = new MatchCardAdapter(getActivity(), cardView, matchPresenter);
    }


    @Override
    protected BasePresenter getPresenter() {
        if (null == matchPresenter) {
            matchPresenter = new MatchCardPresenter(this);
        }
        return matchPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        matchPresenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        matchPresenter.onDestroy();
    }

    public void resetCards() {
        // A no-op before initView has created the adapter; otherwise it only pauses the adapter's
        // music.
        if (null != cardAdapter) {
            cardAdapter.pauseMusic();
        }
    }

    @Override
    public void showUsers(List<UserSimpleB> users) {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(View.GONE);
        }
        // Old users are cleared first, so each result replaces the cards instead of adding to
        // them, and the adapter is set on the card view again.
        if (cardAdapter.getData().size() > 0) {
            cardAdapter.getData().clear();
        }
        cardAdapter.addData(users);
        cardView.setAdapter(cardAdapter);
    }

    @Override
    public void showMatchSuccess(MatchCpP matchP) {
        goTo(MatchSuccessActivity.class, matchP);
    }

    @Override
    public void requestDataFail(String error) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    @Override
    public MatchCardAdapter getCardAdapter() {
        // Returns null until initView has built the adapter.
        if (cardAdapter != null) {
            return cardAdapter;
        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (matchPresenter != null) {
            matchPresenter.handleHiddenChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; null events and events whose form does not request a refresh are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        if (null != event && event.getForm().isRefresh()) {
            matchPresenter.startLoading();
        }
    }

}
