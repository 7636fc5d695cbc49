/*
 * Lists the configured entries of the mine tab from a list the caller owns, with each row showing
 * the entry's name and icon. A tap goes through the presenter's controller and router to open the
 * entry's url, so the presenter must have a controller by the time a row is tapped.
 */
package com.app.yuewangame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.MenuConfigB;
import com.app.yuewangame.presenter.MinePresenter;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The configured menu of the "me" tab; an entry opens its link.
 */
public class MenuAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MenuConfigB> menus;
    private final MinePresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(0);

    public MenuAdapter(Activity activity, List<MenuConfigB> menus, MinePresenter presenter) {
        this.activity = activity;
        this.menus = menus;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuConfigB getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_mine_menu, parent, false);
        }
        // Final so the click listener can capture this row's entry; the listener is set again on
        // every bind, so a recycled row opens the entry it now shows.
        final MenuConfigB menu = menus.get(position);
        ((TextView) view.findViewById(R.id.txt_menu_name)).setText(menu.getName());
        imageLoader.displayImage(menu.getIcon_url(), (ImageView) view.findViewById(R.id.img_menu_icon));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read at tap time from the captured entry, not looked up again by
                // position.
                presenter.getController().getRouter().openUrl(menu.getUrl());
            }
        });
        return view;
    }
}
