/*
 * Runs the "find play" screen: a horizontal strip of nearby users, a scrolling barrage (danmaku)
 * layer, a rippling avatar that opens random matching, and a send button for new barrages.
 * onCreateView wires these in a fixed order. initViews creates the image loader, finds the danmaku
 * view and registers with EventBus; setupRecycler builds the user list and adapter and asks the
 * presenter for users; setupDanmaku needs both the loader and the view from the first step.
 * Presenter results come back through the GameRoomView callbacks, which append users, feed
 * barrages to the controller and update the free-send flag.
 */
package com.app.yuewangame.game.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.dialog.InputDialog;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BarragesP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.util.LogUtil;
import com.app.utils.DelayTask;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.game.MatchGameActivity;
import com.app.yuewangame.game.adapter.NearbyUserAdapter;
import com.app.yuewangame.game.event.GameRefreshEvent;
import com.app.yuewangame.game.presenter.GameRoomPresenter;
import com.app.yuewangame.game.ui.DanmuController;
import com.app.yuewangame.game.view.GameRoomView;
import com.skyfishjy.library.RippleBackground;
import com.sohu.nuannuan.R;

import framework.core.fragment.PresenterFragment;
import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class FindPlayFragment extends PresenterFragment implements GameRoomView, InputDialog.OnSendListener{

    private RecyclerView recyclerView;
    private NearbyUserAdapter adapter;
    private List<UserSimpleB> users;
    private GameRoomPresenter presenter;
    private DanmuController danmakuController;
    private ImageLoader imageLoader;
    private RippleBackground rippleView;
    private CircleImageView avatarView;
    private TextView sendView;
    private IDanmakuView danmakuView;
    /**
     * A value of 1 means the next barrage is free, and any other value selects the paid hint. It
     * starts at 1 and is replaced by is_next_free from every barrage load or send result.
     */
    private int freeFlag = 1;
    /**
     * Created on first use and then reused, so only the hint changes between shows.
     */
    InputDialog chatDialog = null;
    private void setupDanmaku() {
        danmakuController = new DanmuController(getActivity(), imageLoader, new DanmuController.DanmuListener() {
            // When the controller runs out of barrages it asks the presenter for more, and they
            // arrive through showBarrages.
            @Override
            public void onEmpty() {
                //获得新的弹幕
                presenter.loadBarrages();
                LogUtil.debug("XX", "datafinish");
            }

            @Override
            public void onDanmakuClick(BaseDanmaku danmaku) {
                UserForm form = new UserForm();
                form.user_id = danmaku.userId;
                goTo(DetailsActivity.class, form);
            }
        });
        danmakuController.setDanmakuView(danmakuView);
        // The first barrage load goes through DelayTask with 1000 as its argument rather than
        // starting at once; later loads come from onEmpty.
        DelayTask.start(getActivity(), 1000, new DelayTask.DelayCallback() {
            @Override
            public void onFinish() {
                presenter.loadBarrages();
            }

            @Override
            public void onStart() {}

            @Override
            public void onCancel() {}
        });
    }

    private void setupRecycler() {
        //RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps this same list, so showUser appends to it and notifies the adapter
        // instead of building a new one.
        users = new ArrayList<>();
        adapter = new NearbyUserAdapter(users);
        recyclerView.setAdapter(adapter);
        presenter.loadUser();
        // The listener is set after loadUser starts, but the adapter reads it at tap time, so no
        // tap is lost.
        adapter.setOnUserClickListener(new NearbyUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(UserSimpleB user) {
                UserForm form = new UserForm();
                form.user_id = user.getId();
                goTo(DetailsActivity.class, form);
            }
        });
    }

    private void initViews(View view) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        imageLoader = new ImageLoader(0);
        recyclerView = view.findViewById(R.id.recyclerView);
        rippleView = view.findViewById(R.id.rippleView);
        rippleView.startRippleAnimation();
        avatarView = view.findViewById(R.id.tv_user_head);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入匹配的页面
                UserForm  form = new UserForm();
                form.channel_name = "随机pk";
                form.isNeedChat = true;
                goTo(MatchGameActivity.class,form);
            }
        });
        //danmakuview
        danmakuView = (IDanmakuView) view.findViewById(R.id.danmakuView);
        sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendDialog();
            }
        });
        // Without an avatar URL, the view keeps the image the layout gives it.
        if (!TextUtils.isEmpty(UserController.getInstance().getCurrentUser().getAvatar_url())) {
            imageLoader.loadImage(UserController.getInstance().getCurrentUser().getAvatar_url(), avatarView, com.app.hx.R.drawable.avatar_default_round);
        }
    }

    private void showSendDialog() {
        if(chatDialog == null){
            chatDialog = new InputDialog();
            chatDialog.setOnSendListener(this);
        }
        // The hint is recomputed on every open, so it reflects the latest freeFlag from the
        // server.
        if(freeFlag == 1){
            chatDialog.setHint("每天免费3条");
        }else{
            chatDialog.setHint("1钻石／条");
        }
        chatDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onSend(String text) {
        presenter.sendBarrage(text);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily and then reused, so every call returns the same presenter.
        if (presenter == null) {
            presenter = new GameRoomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showUser(UserP data) {
        // Results are appended, not replaced, so repeated loads add to the strip. An empty result
        // leaves the strip unchanged.
        if (!com.app.utils.AppUtils.isEmpty(data.getUsers())) {
            users.addAll(data.getUsers());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBarrages(BarragesP data) {
        if (!com.app.utils.AppUtils.isEmpty(data.getBarrages())) {
            danmakuController.addBarrages(data.getBarrages());
        }
        // Updated even when no barrages come back, so the send hint stays in step with the server.
        freeFlag = data.getIs_next_free();
    }

    @Override
    public void showPayDialog(String title, String content) {
        // The first text is a fixed message saying the diamond balance is too low; the title and
        // content come from the presenter.
        DialogHelper.getInstance().showPayDialog(getActivity(), "您的钻石余额不足，请充值后再发送弹幕", title, content);
    }

    @Override
    public void showSentBarrage(BarragesP data) {
        showToast("发送成功");
        if(!com.app.utils.AppUtils.isNull(data.getBarrage())){
            // Shows the user's own barrage at once rather than waiting for the next load.
            danmakuController.addBarrage(data.getBarrage(),0);
        }
        freeFlag = data.getIs_next_free();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_play, container, false);
        initViews(view);
        setupRecycler();
        setupDanmaku();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        danmakuController.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GameRefreshEvent event) {
        if (!event.getEnabled()) {
            danmakuController.notifyIfEmpty();
        }
    }

    @Override
    public void onPause() {
        // Danmaku playback follows the fragment's lifecycle: it is paused here and resumed in
        // onResume.
        super.onPause();
        danmakuController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        danmakuController.resume();
    }
}
