/*
 * Shows the game lobby: a three-column game grid with pull-down refresh, a diamond balance bar
 * with a recharge entry, a rotating broadcast line, and links to web pages for bills and history.
 * onCreateContent sets the layout and then runs initView and initListeners. The presenter
 * refreshes on every resume and every pull-down. showGameList updates the balance bar and tells
 * the adapter to refresh, and requestDataFinish stops the list indicators. Broadcast strings from
 * the launch UserForm drive a ticker and are also returned by getTabTitles.
 */
package com.app.yuewangame.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.GameHallP;
import com.app.utils.AppUtils;
import com.app.utils.BroadcastTicker;
import com.app.views.AutoTextView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.game.adapter.GameLobbyAdapter;
import com.app.yuewangame.game.presenter.GameListPresenter;
import com.app.yuewangame.game.view.GameListView;
import com.app.yuewangame.widget.recycler.LFRecyclerView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class GameLobbyActivity extends YWBaseActivity implements GameListView, View.OnClickListener {

    private LFRecyclerView recyclerView;
    private GameLobbyAdapter adapter;
    private GameListPresenter presenter;
    private TextView countText;
    private View bottomLayout;
    private AutoTextView broadcastText;
    private View broadcastLayout;
    private BroadcastTicker broadcastTicker;
    private View inputView;

    /**
     * Passed to the pay dialog when the input view is tapped; it is never reassigned in this
     * class.
     */
    private String payMode = "diamond";

    /**
     * Filled from the launch form's broadcasts and returned by getTabTitles; it stays empty when
     * no form was passed.
     */
    private List<String> broadcastList = new ArrayList<>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The content view is set before super.onCreateContent and initView, so the findViewById
        // lookups find the lobby layout.
        setTransparentStatusbar();
        setContentView(R.layout.activity_game_lobby);
        super.onCreateContent(savedInstanceState);
        initView();
        initListeners();
    }

    private void initView() {
        recyclerView = (LFRecyclerView) findViewById(R.id.recy_game_lobby);
        countText = (TextView) findViewById(R.id.tv_count);
        bottomLayout = findViewById(R.id.ll_bottom);
        bottomLayout = findViewById(R.id.ll_bottom);
        broadcastText = (AutoTextView) findViewById(R.id.tv_broadcast);
        broadcastLayout = findViewById(R.id.ll_broadcast);
        inputView = findViewById(R.id.v_input);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // GridLayoutManager extends LinearLayoutManager and gives 3 spans; orientation 1 is
        // RecyclerView.VERTICAL.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        // Load-more is enabled but not automatic; its callback below only ends the indicators.
        recyclerView.setAutoLoadMore(false);
        recyclerView.hideTimeView();

        adapter = new GameLobbyAdapter(this, presenter, this);
        recyclerView.setAdapter(adapter);

        UserForm userForm = (UserForm) getParam();
        if (AppUtils.isNull(userForm)) {
            broadcastLayout.setVisibility(View.GONE);
        } else {
            final List<String> broadcasts = userForm.broadcast;
            if (AppUtils.isEmptyList(broadcasts)) {
                broadcastLayout.setVisibility(View.GONE);
            } else {
                // Stops any earlier ticker so that two tickers never drive the same text view.
                if (!AppUtils.isNull(broadcastTicker)) {
                    broadcastTicker.stop();
                    broadcastTicker = null;
                }
                // The first message is set directly, so the bar has text before the first tick;
                // later ticks pick a string by index.
                broadcastText.setText(broadcasts.get(0));
                broadcastTicker = new BroadcastTicker(0, broadcasts.size(), getActivity(), new BroadcastTicker.TickCallback() {
                    @Override
                    public void onTick(int index, int length) {
                        broadcastText.setText(broadcasts.get(index));
                    }
                });
                broadcastTicker.start(0, 3000);
                broadcastText.requestFocus();
            }
            // Copied into broadcastList so getTabTitles can return the same strings.
            broadcastList.addAll(broadcasts);
        }
    }

    private void initListeners() {
        setTitle("选择游戏");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon opens the bills page and the prompt icon opens the history page, both
        // through startWebPage with the same flag.
        setRightPic(R.drawable.img_diamond_game_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startWebPage("m/games/bills", true);
            }
        });
        findViewById(R.id.iv_prompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startWebPage("m/games/histories_v2", true);
            }
        });
        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRecyclerViewRefresh() {
                // 下拉刷新
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                //   自动加载   会回调此方法
                requestDataFinish();
            }
        });
    }

    @Override
    public List<String> getTabTitles() {
        // Returns the field itself, so callers see the same list this activity holds.
        return broadcastList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        // Stops the ticker started in initView; it stays null when no broadcasts were passed.
        if (!AppUtils.isNull(broadcastTicker)) {
            broadcastTicker.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        broadcastText.requestFocus();
        // The list and balance are requested again each time the lobby comes back to the
        // foreground.
        presenter.refresh();
        super.onResume();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GameListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showGameList(final GameHallP gameHall) {
        // Without an account the bottom bar is hidden. Otherwise it shows the diamond count, and
        // the input listener is replaced on each response so it uses the latest pay URL.
        if (AppUtils.isNull(gameHall.getUser_account())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(gameHall.getUser_account().getDiamond()));
            inputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.getInstance().showPayDialog(
                            getActivity(), "您选择了充值钻石~", payMode, gameHall.getUser_account().getPay_url());
                }
            });
        }
        // The adapter is told to refresh, but gameHall is not passed to it here.
        adapter.refreshGames();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // 数据请求完成
        recyclerView.stopLoadMore();
        // Both indicators are stopped whichever gesture started the request, since
        // requestDataFinish serves refresh and load-more alike.
        recyclerView.stopRefresh(true);
    }

}
