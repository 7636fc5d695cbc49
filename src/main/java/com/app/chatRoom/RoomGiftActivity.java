/*
 * Lists the gift records of one room in an XRecyclerView with pull-down refresh and load-more,
 * showing a loading GIF until the first answer. The room id from the passed UserForm is given to
 * the presenter before initView starts the first loadGiftRecords. onRefresh calls
 * refreshGiftRecords, and onLoadMore repeats loadGiftRecords. Results arrive through onGiftRecord,
 * requestDataFinish or requestDataFail; the last two also hide the loading layout. Tapping a user
 * opens that user's detail page and closes this list.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.RoomGiftView;
import com.app.chatRoom.adapter.GiftNotifyAdapter;
import com.app.chatRoom.presenter.RoomGiftPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.controller.user.GifLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 房间礼物Activity
 */
public class RoomGiftActivity extends YWBaseActivity implements XRecyclerView.LoadingListener, RoomGiftView {

    private XRecyclerView recyclerView; // 用于显示礼物的控件
    private GiftNotifyAdapter giftAdapter;
    /**
     * The adapter receives this list when it is constructed.
     */
    private List<GiftNotifyB> giftNotifyList = new ArrayList<GiftNotifyB>();
    private RoomGiftPresenter giftPresenter = null;
    private GifImageView loadingGifView;
    private RelativeLayout loadingLayout;

    private void initView() {

        loadingLayout = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        loadingGifView = (GifImageView) findViewById(R.id.giftView_loading);
        // The loading animation plays until requestDataFinish or requestDataFail hides it.
        GifLoader.loadGif(getActivity(), loadingGifView);

        UserForm form = (UserForm) getParam();
        // Without a form no room id is set before the first load.
        if (form != null) {
            giftPresenter.setRoomId(form.room_id);
        }

        setTitle("房间礼物列表");

        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recy_list_gift);
        giftAdapter = new GiftNotifyAdapter(this, giftNotifyList, giftPresenter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(giftAdapter);

        giftAdapter.setOnUserClickListener(new GiftNotifyAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(int userId) { // 用户点击回调
                // Builds a fresh form that carries only the tapped user id and room_src 1, opens
                // the detail page, then closes this list.
                UserForm mForm = new UserForm();
                mForm.user_id = userId;
                mForm.room_src = 1;
                AppControllerFacade.getJsBridgeController().openUserDetail(mForm);

                finish();
            }
        });

        giftPresenter.loadGiftRecords();
    }

    @Override
    public void onGiftRecord(GiftRecordP record) {
        // The adapter is updated first; the null check below covers answers that arrive after
        // onDestroy has destroyed and cleared the list.
        giftAdapter.setGiftRecords(record);

        if (recyclerView == null) {
            return;
        }

        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public RoomGiftPresenter getPresenter() {
        // Created lazily and reused; initView and the adapter rely on getting this same instance.
        if (giftPresenter == null) {
            giftPresenter = new RoomGiftPresenter(this);
        }

        return giftPresenter;
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the same call as the first load, while pull-down uses refreshGiftRecords.
        giftPresenter.loadGiftRecords();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        setContentView(R.layout.activity_roomgift);
        super.onCreateContent(savedInstanceState);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides any progress indicator that is still showing when the screen is destroyed.
        hideProgress();

        if (recyclerView != null) {
            // Clearing the field makes the null checks in later callbacks skip the destroyed list.
            recyclerView.destroy();
            recyclerView = null;
        }
    }

    @Override
    public void requestDataFail(String error) {

        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setVisibility(View.VISIBLE);
        }

        loadingLayout.setVisibility(View.GONE);
        // Removing the drawable stops the loading GIF from being shown once loading ends.
        loadingGifView.setImageDrawable(null);
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        if (recyclerView != null) {

            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // The list is made visible again whether or not the answer added any records.
            recyclerView.setVisibility(View.VISIBLE);
        }

        loadingLayout.setVisibility(View.GONE);
        loadingGifView.setImageDrawable(null);
    }

    @Override
    public void onRefresh() {
        giftPresenter.refreshGiftRecords();
    }

}
