/*
 * Lists saved login phone numbers read directly from the presenter's phone list, so each redraw
 * shows whatever the presenter holds at that moment. A tap on a row hands that number to
 * selectPhone, and a tap on the delete icon hands it to deletePhone. The adapter itself never
 * changes the list.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.UserPhoneB;
import com.app.yuewangame.presenter.LoginRegistPresenter;
import com.sohu.nuannuan.R;

/**
 * The saved phone numbers in the login screen's popup: a tap picks one, the cross removes it.
 */
public class PhoneNumberAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final LoginRegistPresenter presenter;

    public PhoneNumberAdapter(Context context, LoginRegistPresenter presenter) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        // Read live on each call; after the presenter removes a number, the row only disappears
        // once notifyDataSetChanged has been called.
        return presenter.getPhoneList().size();
    }

    @Override
    public UserPhoneB getItem(int position) {
        return presenter.getPhoneList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_login_phone, parent, false);
        }
        UserPhoneB phone = getItem(position);
        ((TextView) view.findViewById(R.id.txt_item_phone)).setText(phone.getUser_phone());
        // Both listeners capture the number bound now and are replaced on every bind, so a
        // recycled row acts on the number it currently shows.
        view.setOnClickListener(v -> presenter.selectPhone(phone));
        view.findViewById(R.id.iv_item_phone_delete).setOnClickListener(v -> presenter.deletePhone(phone));
        return view;
    }
}
