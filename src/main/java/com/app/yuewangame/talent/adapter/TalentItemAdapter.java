/*
 * Shows a fixed four rows inflated from item_talent_lv with no backing data, and reports taps on
 * each row's update view to a TalentItemListener along with the row index.
 */
package com.app.yuewangame.talent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.utils.AppUtils;
import com.app.yuewangame.talent.listener.TalentItemListener;
import com.sohu.nuannuan.R;

public class TalentItemAdapter extends BaseAdapter {
    private Context context;
    private TalentItemListener listener;

    public TalentItemAdapter(Context context, TalentItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The row count is fixed at four. getItem returns null, so callers identify rows only by
        // their index.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TalentItemHolder holder = null;
        // A new row gets a holder stored as its tag, and a recycled row reuses it.
        if (AppUtils.isNull(view)) {
            holder = new TalentItemHolder();
            view = holder.rootView;
            view.setTag(holder);
        } else {
            holder = (TalentItemHolder) view.getTag();
        }
        // The listener is rebound on every bind, so a recycled view reports its current index and
        // not the one it was created for.
        holder.updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUpdateClick(i);
            }
        });
        return view;
    }

    private class TalentItemHolder {
        final View rootView;
        final TextView titleView, descView;
        final View updateView, checkView;

        public TalentItemHolder() {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.item_talent_lv, null);
            this.checkView = rootView.findViewById(R.id.v_sing_check);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_talent);
            this.descView = (TextView) rootView.findViewById(R.id.tv_description);
            this.updateView = rootView.findViewById(R.id.tv_talent_update);
        }
    }

}
