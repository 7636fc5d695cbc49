package com.app.chatRoom.views.gift;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.ControllerLocator;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel of a room: the gifts (or the backpack) and the users on the seats; tapping a gift
 * sends one to the chosen user (the first one, or the one chosen from a seat's menu). The tabs
 * switch between the gifts and the backpack; the tab shown is kept as the "gift_type" the
 * presenter reads when sending.
 */
public class GiftPanel {
    private final LiveRoomPresenter presenter;
    private final Dialog dialog;
    private final TextView diamondText;
    private final TextView receiverText;
    private final TextView guideText;
    private final ArrayAdapter<String> adapter;
    private final List<GiftB> gifts = new ArrayList<>();
    private List<LiveSeatB> receivers = new ArrayList<>();

    public GiftPanel(Activity activity, LiveRoomPresenter presenter) {
        this.presenter = presenter;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_gift_panel);
        diamondText = dialog.findViewById(R.id.txt_gift_diamond);
        receiverText = dialog.findViewById(R.id.txt_gift_receiver);
        guideText = dialog.findViewById(R.id.txt_gift_guide);
        ListView list = dialog.findViewById(R.id.list_gifts);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        dialog.findViewById(R.id.txt_gift_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControllerLocator.getAppController().putTempData("gift_type", "gift");
                GiftPanel.this.presenter.loadGiftInfo();
            }
        });
        dialog.findViewById(R.id.txt_backpack_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControllerLocator.getAppController().putTempData("gift_type", "backpack");
                GiftPanel.this.presenter.loadBackpackInfo();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveSeatB receiver = receiver();
                GiftPanel.this.presenter.sendGiftRequest(gifts.get(position).getId(), 1,
                        receiver == null ? 0 : receiver.getReceive_gift_uid(), "room");
            }
        });
    }

    /** The users a gift can go to; the selected one (if any) is chosen. */
    public void setSeatList(List<LiveSeatB> seats) {
        receivers = seats;
    }

    public void setSeats(List<LiveSeatB> seats) {
        setSeatList(seats);
    }

    private LiveSeatB receiver() {
        for (LiveSeatB seat : receivers) {
            if (seat.isSelect()) {
                return seat;
            }
        }
        return receivers.isEmpty() ? null : receivers.get(0);
    }

    /** Shows the panel, asking for the gifts again. */
    public void refresh() {
        LiveSeatB receiver = receiver();
        receiverText.setText(receiver == null ? "" : "送给 " + receiver.getNickname());
        ControllerLocator.getAppController().putTempData("gift_type", "gift");
        presenter.loadGiftInfo();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void updateGiftInfo(GiftInfoP info, boolean backpack) {
        gifts.clear();
        adapter.clear();
        List<GiftB> list = backpack ? info.getBackpacks() : info.getGifts();
        if (list != null) {
            for (GiftB gift : list) {
                gifts.add(gift);
                adapter.add(gift.getName() + "  " + (backpack ? "x" + gift.getNum() : gift.getAmount()));
            }
        }
        setDiamond(info.getDiamond());
    }

    public void setDiamond(int diamond) {
        diamondText.setText("钻石: " + diamond);
    }

    public void setGuideVisible(boolean visible) {
        guideText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A gift was sent: the new balance. */
    public void showSendResult(GiftBackP result) {
        setDiamond(result.getDiamond());
    }
}
