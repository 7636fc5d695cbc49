/*
 * Home "hot" tab: a pull-to-refresh list of rooms fed by HotRoomsAdapter, with an optional banner
 * carousel as the list header. onCreateView builds a fixed room type (type "hot", value 1) that
 * the presenter can read through getRoomsType; onActivityCreated then finds the list, attaches the
 * adapter and, 800 ms later, starts the first refresh. Pull gestures go to the adapter's refresh
 * and loadMore, and presenter callbacks reset the adapter or end the gesture. Banner data is
 * cached in FRuntimeData, so the header can be built at startup from that cache or later when
 * showBanners delivers new banners.
 */
package com.app.yuewangame.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.yuewangame.adapter.HotRoomsAdapter;
import com.app.yuewangame.iview.HotRoomsView;
import com.app.yuewangame.presenter.HotRoomPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;
import lib.common.image.transform.ImageTransform;

/**
 * 首页热门
 */
public class HotRoomsFragment extends BaseTabFragment implements HotRoomsView {
    private PullToRefreshListView refreshList;
    private HotRoomPresenter presenter;
    private HotRoomsAdapter hotAdapter;
    /**
     * Image loader used by the banner to draw rounded banner images.
     */
    private ImageLoader imageLoader = new ImageLoader(0);
    /**
     * Updated on every banner tap, including ignored ones, so the 200 ms gap is measured from the
     * previous tap.
     */
    private long lastBannerClickTime;  // 最后一次点击时间
    private Handler handler = new Handler();
    private RoomsTypeB hotRoomsType; //热门房间类型
    private Banner banner = null;
    /**
     * 铂金房icon资源文件夹id
     */
    private int[] platinumIcons = {R.drawable.platinum1, R.drawable.platinum2};

    /**
     * Banner处理
     */
    private void setupBanner(final List<BannerB> banners) {
        // Despite its name, titles holds image URLs for display, while urls holds the link opened
        // on click; both are filled in the same order, so one position picks matching entries.
        final List<String> titles = new ArrayList<String>();
        final List<String> urls = new ArrayList<String>();
        for (BannerB banner : banners) {
            urls.add(banner.getUrl());
            titles.add(banner.getImage_url());
        }
        // Before a header exists, banner is null and only the two lists are built.
        if (banner != null) {
            // Auto-play only turns on with two or more images, so a single banner stays still.
            if (titles.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setDelayTime(5000);
            banner.setImages(titles);
            banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayRoundImage((String) path, imageView, 10, ImageTransform.ALL, R.drawable.icon_banner_default, null);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // 忽略200毫秒内的重复点击
                    if (Long.valueOf(System.currentTimeMillis()) - Long.valueOf(lastBannerClickTime) > 200) {
                        presenter.closeRoom(banners.get(position).getId());
                        presenter.getController().getRouter().handleUrl(urls.get(position));
                    }
                    lastBannerClickTime = System.currentTimeMillis();
                }
            });
            banner.start();
        }
    }

    /**
     * 添加banner头布局
     */
    private void addBannerHeader() {
        // Returns unless the cached banner data exists and holds at least one hot banner.
        if (!(FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getHot_banners().size() > 0)) {
            return;
        }
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null, false);
        banner = (Banner) header.findViewById(R.id.banner);
        setupBanner(FRuntimeData.getInstance().getBannerP().getHot_banners());
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        // In initView this runs before refreshList.setAdapter, so the header is attached before
        // the list has its adapter.
        refreshList.getRefreshableView().addHeaderView(header);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new HotRoomPresenter(this);
        }
        return presenter;
    }

    /**
     * Does nothing until getPresenter has created the presenter.
     */
    public void loadRooms() {
        if (presenter != null) {
            presenter.loadRooms();
        }
    }

    /**
     * 监听下拉刷新动作
     */
    private void setRefreshListener() {
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                hotAdapter.loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                hotAdapter.refresh();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotroom, container, false);
        // A fixed type describing this tab, built before the view is returned and handed out by
        // getRoomsType.
        hotRoomsType = new RoomsTypeB();
        hotRoomsType.setName("热门");
        hotRoomsType.setType("hot");
        hotRoomsType.setValue(1);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setRefreshListener();
    }

    /**
     * 初始化UI信息
     */
    private void initView() {
        refreshList = (PullToRefreshListView) findView(R.id.prl_view_hot);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);//下拉刷新模式--下拉刷新并且上拉加载
        // The adapter receives whatever the presenter field holds right now; it is set only once
        // getPresenter has run.
        hotAdapter = new HotRoomsAdapter(getActivity(), refreshList.getRefreshableView(), presenter);
        addBannerHeader();
        refreshList.setAdapter(hotAdapter);
        // The first load is deferred by 800 ms, and the list is refreshed through the adapter
        // rather than the presenter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hotAdapter.refresh();
            }
        }, 800);
    }

    @Override
    public RoomsTypeB getRoomsType() {
        return hotRoomsType;
    }

    @Override
    public void onRoomsChanged() {
        // Resets the adapter and ends any pull gesture still showing.
        hotAdapter.reset();
        refreshList.onRefreshComplete();
    }

    @Override
    public void requestDataFinish() {
        refreshList.onRefreshComplete();
    }

    @Override
    public void requestDataFail(final String error) {
        showToast(error);
    }

    @Override
    public void joinRoom(int roomid, int userid, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("src", "房间列表");//统计页面来源
        MobclickAgent.onEvent(getActivity(), "10007", map);
        UserForm form = new UserForm();
        form.room_id = roomid;
        form.channel_name = name;
        form.aClass = (Class<? extends Activity>) RuntimeData.getInstance().getCurrentActivity().getClass();
        // Unlike the follow tab, the room is opened from this fragment rather than from the host
        // activity.
        AppControllerFacade.getJsBridgeController().openRoomFromFragment(this, form);
    }

    @Override
    public void showBanners(List<BannerB> banners) {
        // Banners are cached only when the cache is empty, so an existing cached list is kept.
        if (FRuntimeData.getInstance().getBannerP() == null || FRuntimeData.getInstance().getBannerP().getHot_banners().size() == 0) {
            FRuntimeData.getInstance().getBannerP().setHot_banners(banners);
        }
        // A header count of zero means no banner header has been added yet; when one is added
        // here, setupBanner first runs with the cached banners and then again below with the given
        // ones.
        if (refreshList.getRefreshableView().getHeaderViewsCount() == 0) {
            addBannerHeader();
        }
        setupBanner(banners);
    }
}
