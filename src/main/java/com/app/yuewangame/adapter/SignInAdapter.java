/*
 * Lists coin tasks; each row shows the task's name, a label with the coins it gives and a status
 * button. setData swaps in a new list and redraws but ignores null, so data is only null if null
 * was given to the constructor. When work_status is 1 the button shows the done label; otherwise a
 * tap asks the presenter to start the task, passing the row position and the task.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.SignInResultB;
import com.app.yuewangame.presenter.MakeMoneyPresenter;
import com.sohu.nuannuan.R;

import java.util.List;

/** The coin tasks: name, coins, and a button that starts the task until it is done. */
public class SignInAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final because setData replaces the whole list object rather than its contents, so after
     * setData a list still held by the caller is no longer the one shown.
     */
    private List<SignInResultB> data;
    private final MakeMoneyPresenter presenter;

    public SignInAdapter(Context context, List<SignInResultB> data, MakeMoneyPresenter presenter) {
        this.context = context;
        this.data = data;
        this.presenter = presenter;
    }

    /**
     * Returns the live list; changes made through it appear only after a redraw.
     */
    public List<SignInResultB> getData() {
        return data;
    }

    public void setData(List<SignInResultB> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SignInResultB getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_make_money_work, parent, false);
        }
        SignInResultB work = data.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.txt_work_name)).setText(work.getName());
        ((TextView) ViewHolder.get(convertView, R.id.txt_work_gold)).setText("+" + work.getGold() + "金币");
        TextView button = ViewHolder.get(convertView, R.id.txt_work_status);
        // work_status 1 means done; any other value offers the task.
        button.setText(work.getWork_status() == 1 ? "已完成" : "去完成");
        button.setOnClickListener(v -> {
            // Checked again at tap time, so a task whose status has changed in place to done does
            // nothing, even on a row bound earlier.
            if (work.getWork_status() != 1) {
                presenter.doWork(position, work);
            }
        });
        return convertView;
    }
}
