/*
 * Feeds a RecyclerView grid of voice-type labels from a string list plus one trailing custom
 * entry, so the count is always the list size plus one. Each bound row compares its shown text
 * with selectedText to choose highlighted or plain styling, and a tap only reports the adapter
 * position to the OnTimbreSelectListener. Callers set customText and selectedText and must refresh
 * the adapter themselves, since neither setter notifies it.
 */
package com.app.yuewangame.talent.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.nuannuan.R;

import java.util.List;

public class TimbreAdapter extends RecyclerView.Adapter<TimbreAdapter.TimbreHolder> {

    private List<String> items;
    private OnTimbreSelectListener listener;
    /**
     * Empty until a custom label is set; while empty, the trailing row shows the add placeholder.
     */
    private String customText = "";
    /**
     * Matched against each row's displayed text, so a selected custom label highlights the
     * trailing row as well.
     */
    private String selectedText = "";

    public TimbreAdapter(List<String> list, OnTimbreSelectListener listener) {
        this.items = list;
        this.listener = listener;
    }

    public String getSelectedText() {
        return selectedText;
    }

    @Override
    public void onBindViewHolder(TimbreHolder holder, final int position) {
        // A position equal to items.size() is the extra trailing row; with 4 items, position 4 is
        // the custom entry.
        if (position == items.size()) {
            if (TextUtils.isEmpty(customText)) {
                holder.timbreText.setText("+自定义");
            } else {
                holder.timbreText.setText(customText);
            }
        } else {
            holder.timbreText.setText(items.get(position));
        }
        if (holder.timbreText.getText().toString().equals(selectedText)) {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#FFEEF4"));
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.timbreText.setTextColor(Color.parseColor("#FF3D80"));
        } else {
            holder.itemLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.selectIcon.setVisibility(View.GONE);
            // The placeholder keeps the accent colour even when unselected, so it reads as an
            // action rather than an option.
            if (holder.timbreText.getText().toString().equals("+自定义")) {
                holder.timbreText.setTextColor(Color.parseColor("#FF3D80"));
            } else {
                holder.timbreText.setTextColor(Color.parseColor("#666666"));
            }
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the position; a value equal to items.size() means the custom entry
                // was tapped.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public TimbreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_timbre, parent, false);
        return new TimbreHolder(view);
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public void setSelectedText(String text) {
        this.selectedText = text;
    }


    @Override
    public int getItemCount() {
        // One extra slot for the custom entry, so an empty list still shows one row.
        return items.size() + 1;
    }

    class TimbreHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView timbreText;
        ImageView selectIcon;
        public TimbreHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            timbreText = (TextView) itemView.findViewById(R.id.tv_timbre);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

    public interface OnTimbreSelectListener {
        void onItemClick(int pos);
    }
}
