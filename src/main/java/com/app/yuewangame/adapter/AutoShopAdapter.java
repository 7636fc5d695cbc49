/*
 * Lists the user's cars in a grid from a given list, with a map by position that marks the car in
 * use. Each row shows the car's image, name, days left and use status. The whole row, the test
 * area and the renew button all report the same car through one AutoShopListener. The listener
 * receives the clicked view, which is how the action can be told apart. The presenter is only
 * stored here.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserCarGift;
import com.app.yuewangame.presenter.AutoShopPresenter2;
import com.sohu.nuannuan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.common.image.ImageLoader;

/**
 * The user's cars in a grid: the one in use is marked; tapping a car uses it, the button renews it.
 */
public class AutoShopAdapter extends BaseAdapter {
    public interface AutoShopListener {
        /**
         * v is the clicked view (row, test area or renew button); text is the car's name.
         */
        void onAction(View v, UserCarGift gift, String text);
    }

    private final Context context;
    private final List<UserCarGift> cars;
    private final AutoShopPresenter2 presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_details_gift_default);
    /**
     * Keys are list positions; a missing or false entry means not in use. The map starts empty, so
     * every car shows as unused until setStatusMap runs.
     */
    private Map<Integer, Boolean> statusMap = new HashMap<>();
    private AutoShopListener listener;

    public AutoShopAdapter(Context context, List<UserCarGift> cars, AutoShopPresenter2 presenter) {
        this.context = context;
        this.cars = cars;
        this.presenter = presenter;
    }

    public void setOnAutoShopListener(AutoShopListener listener) {
        this.listener = listener;
    }

    /** Which positions hold the car in use. */
    public void setStatusMap(Map<Integer, Boolean> statusMap) {
        // The map is kept by reference; after changing it, notifyDataSetChanged is needed for the
        // rows to update.
        this.statusMap = statusMap;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public UserCarGift getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when convertView is null; otherwise every field below is
        // overwritten on the recycled row, click listeners included.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_autoshop, parent, false);
        }
        UserCarGift car = cars.get(position);
        imageLoader.displayImage(car.getImage_url(), (ImageView) ViewHolder.get(convertView, R.id.img_autoshop));
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_name)).setText(car.getName());
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_price)).setText("剩余" + car.getExpire_day() + "天");
        // Boolean.TRUE.equals treats a missing key, which gives null, as false without unboxing
        // it.
        boolean inUse = Boolean.TRUE.equals(statusMap.get(position));
        ((TextView) ViewHolder.get(convertView, R.id.txt_autoshop_status)).setText(inUse ? "使用中" : "点击使用");
        TextView renew = ViewHolder.get(convertView, R.id.btn_autoshop_purchase);
        renew.setText("续费");
        // The listener is built again on each bind, so it holds this row's car and not the car of
        // a recycled row.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAction(v, car, car.getName());
            }
        };
        renew.setOnClickListener(click);
        ViewHolder.get(convertView, R.id.rl_myauto).setOnClickListener(click);
        ViewHolder.get(convertView, R.id.ll_autoshop_test).setOnClickListener(click);
        return convertView;
    }
}
