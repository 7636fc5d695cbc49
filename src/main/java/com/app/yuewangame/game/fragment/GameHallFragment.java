/*
 * Runs the game hall screen: a pull-to-refresh scroll view holding a diamond-match card, a grid of
 * games, a rotating broadcast line and two random-play entries. initView finds the views and
 * starts the first refreshHall. The presenter answers through showHall, which fills the card from
 * the first scene, creates or refills the grid adapter and restarts the broadcast ticker. Pulling
 * down calls refreshHall again, and requestDataFinish ends the refresh animation. The broadcasts
 * list reaches the grid adapter through getBroadcasts and is copied into forms when the diamond
 * card or a game is tapped.
 */
package com.app.yuewangame.game.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.base.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.form.UserForm;
import com.app.model.GameScenesB;
import com.app.model.protocol.GameHallP;
import com.app.utils.AppUtils;
import com.app.utils.BroadcastTicker;
import com.app.views.AutoTextView;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.game.GameLobbyActivity;
import com.app.yuewangame.game.MatchGameActivity;
import com.app.yuewangame.game.RandomSmallGameActivity;
import com.app.yuewangame.game.adapter.GameListAdapter;
import com.app.yuewangame.game.presenter.GameHallPresenter;
import com.app.yuewangame.game.view.GameHallView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

public class GameHallFragment extends BaseFragment implements GameHallView,View.OnClickListener {
    private GameHallPresenter presenter;
    private PullToRefreshScrollView refreshView;
    private NoScrollGridView gridView;
    private GameListAdapter   adapter;
    private TextView diamondTitle;
    private TextView   promptView;
    private AutoTextView    broadcastView;
    private View broadcastContainer;
    /**
     * The same list object is returned by getBroadcasts and copied into forms on click. showHall
     * refills it in place.
     */
    private List<String>  broadcasts = new ArrayList<>();
    private BroadcastTicker broadcastTimer;
    private View    smallRandomView;
    private View    randomPkView;

    @Override
    public List<String> getBroadcasts() {
        return broadcasts;
    }

    @Override
    protected GameHallPresenter getPresenter() {
        if (presenter == null) {
            presenter = new GameHallPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showHall(final GameHallP hall) {
        // With no scenes the whole diamond card is hidden. Otherwise only the first scene is
        // shown, so with 3 scenes the other 2 are ignored.
        if(!AppUtils.isNull(hall.getScenes()) && !AppUtils.isEmpty(hall.getScenes())){
            GameScenesB  gameScenesB = hall.getScenes().get(0);
            diamondTitle.setText(gameScenesB.getName());
            promptView.setText(gameScenesB.getDesc());
            diamondView.setVisibility(View.VISIBLE);
        }else{
            diamondView.setVisibility(View.GONE);
        }
        // The first hall's game list becomes the adapter's own list; later halls are copied into
        // that same object through updateGames.
        if(AppUtils.isNull(adapter)){
            adapter = new GameListAdapter(getContext(),hall.getGames(),this,getPresenter());
            gridView.setAdapter(adapter);
        }else{
            adapter.updateGames(hall.getGames());
        }
        if(!AppUtils.isEmpty(hall.getBroadcasts())){
            // The old ticker is stopped before a new one starts, so two tickers never write to the
            // line at the same time.
            if(!AppUtils.isNull(broadcastTimer)){
                broadcastTimer.stop();
                broadcastTimer = null;
            }
            broadcasts.clear();
            broadcasts.addAll(hall.getBroadcasts());
            broadcastContainer.setVisibility(View.VISIBLE);
            broadcastView.setText(hall.getBroadcasts().get(0));
            // The callback reads this call's hall list, not the broadcasts field, and that list's
            // size is passed as the ticker's limit for the index it hands back.
            broadcastTimer = new BroadcastTicker(0, hall.getBroadcasts().size(), getActivity(), new BroadcastTicker.TickCallback() {
                @Override
                public void onTick(int next, int max) {
                    broadcastView.setText(hall.getBroadcasts().get(next));
                }
            });
            broadcastTimer.start(0, 3000);
            broadcastView.requestFocus();
        }else{
          broadcastContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> base) {

                refreshView.onRefreshComplete();
            }
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> base) {
                getPresenter().refreshHall(true);
            }

        });
        // These fields are assigned in initView, so initView must have run before initData.
        diamondView.setOnClickListener(this);
        smallRandomView.setOnClickListener(this);
        randomPkView.setOnClickListener(this);
    }

    private View    diamondView;
    @Override
    public void initView() {
        diamondView = rootView.findViewById(R.id.rl_diamond_top);
        smallRandomView = rootView.findViewById(R.id.rl_game_small_random);
        randomPkView = rootView.findViewById(R.id.rl_game_random_pk);
        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.sv_refresh);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView = rootView.findViewById(R.id.gv_game_lobby);
        // Stops the grid from taking focus, which inside a ScrollView can scroll the page down to
        // it; focus goes to refreshView instead, and the view is scrolled back to the top.
        gridView.setFocusable(false);
        diamondTitle = rootView.findViewById(R.id.tv_diamond_title);
        promptView = rootView.findViewById(com.app.hx.R.id.tv_prompt);
        broadcastView = rootView.findViewById(R.id.tv_broadcast);
        broadcastContainer = rootView.findViewById(R.id.ll_broadcast);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(1);
        // Starts the first hall load; the answer arrives in showHall.
        getPresenter().refreshHall(true);
        refreshView.setFocusable(true);
        refreshView.setFocusableInTouchMode(true);
        refreshView.requestFocus();
        refreshView.scrollTo(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    public void onDestroy() {
        // A ticker exists only once a hall with broadcasts has arrived, so this null check covers
        // screens that never showed one.
        if(!AppUtils.isNull(broadcastTimer)){
            broadcastTimer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Focus returns to the broadcast line on each resume, just as showHall requests it after
        // starting the ticker.
        broadcastView.requestFocus();
        super.onResume();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_diamond_top :  //钻石er场
                //进入著比赛
                UserForm form = new UserForm();
                // Copies the current broadcasts into the form's own list, so the lobby keeps them
                // even if showHall later refills the field.
                form.broadcast.addAll(broadcasts);
                goTo(GameLobbyActivity.class, form);
            break;
            case R.id.rl_game_small_random :  //小游戏
                // Both random-play entries ask for confirmation first and navigate only from
                // onConfirm.
                AppUtils.showConfirmDialog(getContext(), null, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        openActivity(RandomSmallGameActivity.class);
                    }
                });
            break;
            case R.id.rl_game_random_pk :  //随机匹配
                AppUtils.showConfirmDialog(getContext(), null, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        UserForm  form = new UserForm();
                        form.channel_name = "随机pk";
                        form.isNeedChat = true;
                        goTo(MatchGameActivity.class,form);
                    }
                });
            break;
        }
    }
}
