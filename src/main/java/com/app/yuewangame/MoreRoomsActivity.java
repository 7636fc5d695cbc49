/*
 * Shows the rooms of one category in a pull-to-refresh grid. start packs the category's display
 * name into a nested bundle; initRoomType reads it back, sets the title, maps the name to the type
 * string used for requests and room opening, and asks for the first page. Pull-down refreshes and
 * pull-up loads more through RoomsPresenter, which answers through showRooms, showEmpty and the
 * request-state callbacks. Tapping a room opens it through RoomNavigator, and enterRoom joins a
 * room by channel.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.activity.CoreActivity;
import com.app.base.CommonActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomListB;
import com.app.utils.AppUtils;
import com.app.utils.RoomNavigator;
import com.app.yuewangame.adapter.RoomAdapter;
import com.app.yuewangame.iview.RoomListView;
import com.app.yuewangame.presenter.RoomsPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreRoomsActivity extends CommonActivity implements PullToRefreshBase.OnRefreshListener2, RoomListView, RoomAdapter.RoomItemListener
{

    /**
     * The category name sits under KEY_TEMP_TYPE inside the bundle stored under
     * KEY_BUNDLE_TEMP_TYPE; start and initRoomType must use the same pair.
     */
    private static final String KEY_TEMP_TYPE        = "more_temp_type";
    private static final String KEY_BUNDLE_TEMP_TYPE = "bundle_more_temp_type";
    private PullToRefreshGridView roomGrid;
    private RoomsPresenter        presenter;
    /**
     * Request type after mapping, such as "hot"; shared by refresh, load-more and room opening.
     */
    private String                roomType;
    private RoomAdapter roomAdapter;

    private void initRoomType()
    {
        Bundle bundle = getIntent().getBundleExtra(KEY_BUNDLE_TEMP_TYPE);
        StringBuilder roomNameSb = new StringBuilder(bundle.getString(KEY_TEMP_TYPE));
        // An empty name falls back to 热门, which the switch then turns into "hot"; the title still
        // uses the name as passed.
        roomType = AppUtils.isEmpty(roomNameSb.toString()) ? "热门" : roomNameSb.toString();
        TextView textView = findViewById(R.id.txt_top_center);
        textView.setText(roomNameSb.append("房间").toString());
        // 界面上的分类名换成接口使用的类型
        switch (roomType)
        {
            // Names other than these three stay unchanged and are used as the type directly.
            case "热门":
                roomType = "hot";
                break;
            case "新秀":
                roomType = "star";
                break;
            case "感兴趣的":
                roomType = "recommend";
                break;

        }
        // The first page is requested here from initView, before the grid field is assigned and
        // before initData attaches the refresh listener.
        getPresenter().refreshRooms(roomType);
    }

    public static void start(@NonNull Context context, String roomTypeName)
    {
        Intent intent = new Intent(context, MoreRoomsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TEMP_TYPE, roomTypeName);
        intent.putExtra(KEY_BUNDLE_TEMP_TYPE, bundle);
        context.startActivity(intent);
    }

    @Override
    public void onRoomClick(RoomListB bean)
    {
        // The recommend category opens rooms under the source name "interest"; every other
        // category passes its own type.
        if (AppUtils.isEqual(roomType, "recommend"))
        {
            RoomNavigator.getInstance().openRoom(this, "interest", bean,true);
        }
        else
        {
            RoomNavigator.getInstance().openRoom(this, roomType, bean,true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        getPresenter().loadMoreRooms(roomType);
    }

    @Override
    public void showRooms(List<RoomListB> result, boolean isRefresh)
    {
        // A null context means the activity is gone, so late results are dropped.
        if (AppUtils.isNull(getContext()))
        {
            return;
        }
        // A refresh replaces the adapter and so the whole list; a load-more appends to the
        // existing adapter.
        if (isRefresh)
        {
            roomAdapter= new RoomAdapter(getContext(), result, this);
            roomGrid.setAdapter(roomAdapter);
        }
        else
        {
            roomAdapter.addData(result);
        }
    }

    @Override
    public void enterRoom(int channelId, int type, String channelName)
    {
        // Records event 10007 with source 房间列表, then joins through the JS bridge controller,
        // passing the current activity's class in the form.
        Map<String,String> map = new HashMap<>();
        map.put("src","房间列表");
        MobclickAgent.onEvent(getContext(),"10007",map);
        UserForm form = new UserForm();
        form.room_id = channelId;
        form.channel_name = channelName;
        form.aClass = (Class<? extends Activity>) RuntimeData.getInstance().getCurrentActivity().getClass();
        AppControllerFacade.getJsBridgeController().joinRoom((CoreActivity) getActivity(), form);
    }

    @Override
    public void showEmpty()
    {
        showToast("没有更多了哦!");
    }

    @Override
    public int getLayoutId()
    {
        return com.sohu.nuannuan.R.layout.activity_more_temp;
    }

    @Override
    protected RoomsPresenter getPresenter()
    {
        // Created lazily so the base class and initRoomType can both obtain the same presenter
        // whichever calls first.
        if (AppUtils.isNull(presenter))
        {
            presenter = new RoomsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFail(String message)
    {
        this.hideProgress();
        this.showToast(message);
    }

    @Override
    public void requestDataFinish()
    {
        // Ends both the progress dialog and the grid's refresh animation; skipped once the
        // activity is gone.
        if (AppUtils.isNull(getContext()))
        {
            return;
        }
        this.hideProgress();
        roomGrid.onRefreshComplete();
    }

    @Override
    protected void setLeftPic(int resId, View.OnClickListener listener)
    {
        super.setLeftPic(resId, listener);
    }

    @Override
    public void startRequestData()
    {
        this.showProgress(this.getString(com.sohu.nuannuan.R.string.txt_progress));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        getPresenter().refreshRooms(roomType);
    }

    @Override
    public void initView()
    {
        initRoomType();
        roomGrid = (PullToRefreshGridView) findViewById(com.sohu.nuannuan.R.id.gv_view_more);
        // BOTH enables pull-down, which triggers onPullDownToRefresh, and pull-up, which triggers
        // onPullUpToRefresh.
        roomGrid.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData()
    {
        roomGrid.setOnRefreshListener(this);
    }
}
