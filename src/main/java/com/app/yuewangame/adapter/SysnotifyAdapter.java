/*
 * Shows system notices in a pull-to-refresh list whose rows are stored by PullRefreshListAdapter.
 * onRefresh and onLoadMore pass the request on to the presenter, and setChatInfo takes a page of
 * notices: a first page clears the stored rows before adding, later pages append. Each row shows
 * the notice text and its time.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.SysnotifyB;
import com.app.widget.PullRefreshListAdapter;
import com.app.yuewangame.iview.SysnotifyView;
import com.app.yuewangame.presenter.SysnotifyPresenter;
import com.sohu.nuannuan.R;

/**
 * The system notices, newest first, a page at a time.
 */
public class SysnotifyAdapter extends PullRefreshListAdapter<SysnotifyB> {
    private final LayoutInflater inflater;
    private final SysnotifyPresenter presenter;

    public SysnotifyAdapter(Context context, SysnotifyView view, SysnotifyPresenter presenter, ListView listView) {
        super(listView);
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    @Override
    protected void onRefresh() {
        presenter.refreshNotify();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMoreNotify();
    }

    /** The first page replaces the rows, a later one adds to them. */
    public void setChatInfo(SysnotifyChatP p) {
        // current_page 0 or 1 counts as a first page: page 1 clears the rows, page 2 appends.
        if (p.getCurrent_page() <= 1) {
            clearItems();
        }
        // A page without notices adds nothing, so an empty first page leaves the list empty after
        // the clear.
        if (p.getNotices() != null) {
            updateItems(p.getNotices());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sysnotify, parent, false);
        }
        SysnotifyB notice = getItemAt(position);
        ((TextView) convertView.findViewById(R.id.txt_sysnotify_content)).setText(notice.getContent());
        ((TextView) convertView.findViewById(R.id.txt_sysnotify_time)).setText(notice.getCreated_at());
        return convertView;
    }
}
