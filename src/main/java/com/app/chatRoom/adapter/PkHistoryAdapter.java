/*
 * Shows the rows of a PK history. Each row gives the left user's nickname and score, a colon, the
 * right user's score and nickname, and then the result text. setHistories replaces the list whole,
 * while loadHistory and loadMoreHistory only forward to the presenter. The rows change only when
 * setHistories is called.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.presenter.PkHistoryPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.PkActionInfoP;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the PK history: the two users with their scores, and the result.
 */
public class PkHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final PkHistoryPresenter presenter;
    /**
     * Starts empty, so getCount returns 0 before the first list arrives.
     */
    private List<PkActionInfoP> histories = new ArrayList<>();

    public PkHistoryAdapter(Context context, PkHistoryPresenter presenter, ListView listView) {
        this.context = context;
        this.presenter = presenter;
    }

    public void loadHistory() {
        presenter.loadHistory();
    }

    public void loadMoreHistory() {
        presenter.loadMoreHistory();
    }

    public void setHistories(List<PkActionInfoP> histories) {
        // The list is kept as given, so later changes to the caller's list show up on the next
        // refresh.
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public PkActionInfoP getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pk_history, parent, false);
        }
        // Both texts are set on every bind, so a recycled view shows only the current record.
        PkActionInfoP pk = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_pk_users)).setText(pk.getLeft_pk_user().getNickname() + " "
                + pk.getLeft_pk_user().getScore() + " : " + pk.getRight_pk_user().getScore() + " " + pk.getRight_pk_user().getNickname());
        ((TextView) convertView.findViewById(R.id.txt_pk_result)).setText(pk.getResult());
        return convertView;
    }
}
