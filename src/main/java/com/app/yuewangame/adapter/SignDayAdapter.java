/*
 * Binds each day of the sign-in calendar: its number, the prize's small image when the day has a
 * prize, and a status label chosen from sign_in_status. Status 1 shows the signed label, 3 the
 * make-up label, and any other value shows nothing. Only a status-3 day reacts to a tap, by asking
 * the presenter's view to show the sign dialog for that day.
 */
package com.app.yuewangame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.SignDayInfoB;
import com.app.yuewangame.presenter.SignPresenter;
import com.sohu.nuannuan.R;

import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The days of the sign-in calendar: the day, its prize and its state. A missed day (status 3) asks
 * to be made up when tapped.
 */
public class SignDayAdapter extends RecyclerView.Adapter<SignDayAdapter.DayHolder> {
    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    private final List<SignDayInfoB> days;
    private final SignPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.img_details_gift_default);

    public SignDayAdapter(List<SignDayInfoB> days, SignPresenter presenter) {
        this.days = days;
        this.presenter = presenter;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        SignDayInfoB day = days.get(position);
        holder.dayText.setText(String.valueOf(day.getDay()));
        if (day.getPrize() != null) {
            imageLoader.displayImage(day.getPrize().getImage_small_url(), holder.prizeImage);
        } else {
            // Clearing the image stops a recycled holder from keeping the previous day's prize.
            holder.prizeImage.setImageDrawable(null);
        }
        if (day.getSign_in_status() == 1) {
            holder.statusText.setText("已签");
        } else if (day.getSign_in_status() == 3) {
            holder.statusText.setText("补签");
        } else {
            // Empty text for any other status, so a reused holder drops an old label.
            holder.statusText.setText("");
        }
        holder.itemView.setOnClickListener(v -> {
            // The status is read at tap time from the bound day, so a day whose status changes in
            // place stops opening the dialog.
            if (day.getSign_in_status() == 3) {
                presenter.getView().showSignDialog(day);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView dayText;
        final ImageView prizeImage;
        final TextView statusText;

        DayHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_sign_day);
            prizeImage = itemView.findViewById(R.id.img_sign_day_prize);
            statusText = itemView.findViewById(R.id.tv_sign_day_status);
        }
    }
}
