/*
 * Feeds a pull-to-refresh list of call records. Pull and load-more are forwarded to the presenter,
 * and its pages come back through setData, where page 1 or below clears the rows first. Each row
 * shows the other user's avatar and name, an outgoing or incoming tag, the call's state, and its
 * creation time.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.protocol.bean.CallHistoriesP;
import com.app.model.protocol.bean.CallHistoryB;
import com.app.widget.CircleImageView;
import com.app.widget.PullRefreshListAdapter;
import com.app.yuewangame.presenter.CallHistoryPresenter;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

/**
 * The calls: the other user, who called, how it ended and how long it lasted.
 */
public class CallHistoryAdapter extends PullRefreshListAdapter<CallHistoryB> {
    /**
     * Labels indexed by call status code; codes outside 0..6 are clamped to the nearest end.
     */
    private static final String[] STATUS = {"未接通", "未接听", "无人接听", "已拒绝", "已取消", "已挂断", "通话中"};
    private final LayoutInflater inflater;
    private final CallHistoryPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);

    public CallHistoryAdapter(Context context, CallHistoryPresenter presenter, ListView listView) {
        super(listView);
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    @Override
    protected void onRefresh() {
        presenter.refresh();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    /** The first page replaces the rows, a later one adds to them. */
    public void setData(CallHistoriesP p) {
        // Page 1 or lower, such as a fresh refresh, drops the old rows first; later pages append.
        if (p.getCurrent_page() <= 1) {
            clearItems();
        }
        // A page with no calls still refreshes the view, so a page 1 without calls shows an empty
        // list.
        if (p.getCalls() != null) {
            updateItems(p.getCalls());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call_history, parent, false);
        }
        CallHistoryB call = getItemAt(position);
        imageLoader.displayImage(call.getAvatar_url(), (CircleImageView) convertView.findViewById(R.id.img_call_history_avatar));
        ((TextView) convertView.findViewById(R.id.txt_call_history_name)).setText(call.getNickname());
        // Status 5 with a positive duration shows the length as mm:ss, so 125 seconds reads 02:05.
        // Any other status shows its label, clamped so that -1 reads as status 0 and 9 as status
        // 6.
        String state = call.getStatus() == 5 && call.getDuration() > 0
                ? String.format("通话时长 %02d:%02d", call.getDuration() / 60, call.getDuration() % 60)
                : STATUS[Math.max(0, Math.min(STATUS.length - 1, call.getStatus()))];
        ((TextView) convertView.findViewById(R.id.txt_call_history_state)).setText((call.isIs_caller() ? "呼出 " : "呼入 ") + state);
        ((TextView) convertView.findViewById(R.id.txt_call_history_time)).setText(call.getCreated_at());
        return convertView;
    }
}
