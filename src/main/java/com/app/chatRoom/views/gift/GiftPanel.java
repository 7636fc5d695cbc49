/*
 * Owns a bottom dialog for sending gifts in a room. updateGiftInfo fills the gift list and the
 * adapter rows together, so a tapped row's position indexes gifts. Selection is marked on the
 * LiveSeatB objects handed to setSeatList, and name taps and the all button toggle it. A tap on a
 * gift builds a ContinueGiftB from the gift, the typed quantity and the selected seats' receiving
 * uids, stores it on the presenter and asks the hosting activity to send it. The balance label is
 * updated both from gift info and from send results.
 */
package com.app.chatRoom.views.gift;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.popup.ChatHost;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.ControllerLocator;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel of a room: the gifts (or the backpack), the users on the seats and the quantity;
 * tapping a gift sends that many to each chosen user (the first one, or the one chosen from a
 * seat's menu; a tap on a name adds or drops it, 全麦 chooses all), as the room's continuous gift
 * (one user: sendGiftRequest, several: sendGiftToMembers). The tabs switch between the gifts and
 * the backpack; the tab shown is kept as the "gift_type" the presenter reads when sending.
 */
public class GiftPanel {
    private final LiveRoomPresenter presenter;
    /** The room, which sends the presenter's continuous gift. */
    private final ChatHost.ChatHostListener sender;
    private final Dialog dialog;
    private final TextView diamondText;
    private final TextView receiverText;
    private final TextView guideText;
    private final LinearLayout receiverRow;
    private final EditText numEdit;
    private final ArrayAdapter<String> adapter;
    private final List<GiftB> gifts = new ArrayList<>();
    /**
     * Holds the list given to setSeatList, not a copy; it starts empty so the loops work before
     * any seats arrive.
     */
    private List<LiveSeatB> receivers = new ArrayList<>();
    /**
     * The last gold balance seen, kept because setDiamond receives only the diamond count.
     */
    private int gold;

    public GiftPanel(Activity activity, LiveRoomPresenter presenter) {
        this.presenter = presenter;
        // The activity must implement ChatHost.ChatHostListener, or this cast throws when the
        // panel is built.
        sender = (ChatHost.ChatHostListener) activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_gift_panel);
        diamondText = dialog.findViewById(R.id.txt_gift_diamond);
        receiverText = dialog.findViewById(R.id.txt_gift_receiver);
        guideText = dialog.findViewById(R.id.txt_gift_guide);
        receiverRow = dialog.findViewById(R.id.layout_gift_receivers);
        numEdit = dialog.findViewById(R.id.edt_gift_num);
        ListView list = dialog.findViewById(R.id.list_gifts);
        // The rows are plain strings; the GiftB behind each row is kept at the same index in
        // gifts.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        dialog.findViewById(R.id.txt_gift_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab choice is stored before the load is started.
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
        dialog.findViewById(R.id.txt_gift_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only marks the seats; the selection lives on the LiveSeatB objects until they
                // are toggled or replaced.
                for (LiveSeatB seat : receivers) {
                    seat.setSelect(true);
                }
                showReceivers();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContinueGiftB send = new ContinueGiftB();
                // The position indexes gifts because updateGiftInfo adds to gifts and to the
                // adapter in the same order.
                send.setGift_id(gifts.get(position).getId());
                // A quantity that is not a number is sent as 0.
                send.setNums(quantity());
                send.setPay_type("room");
                List<String> uids = new ArrayList<>();
                // Only selected seats are included; with none selected, the uid list is empty.
                for (LiveSeatB seat : receivers) {
                    if (seat.isSelect()) {
                        uids.add(String.valueOf(seat.getReceive_gift_uid()));
                    }
                }
                send.setUids(uids);
                // The presenter must hold the gift before the host is asked to send it.
                GiftPanel.this.presenter.setContinueGift(send);
                sender.sendContinueGift();
            }
        });
    }

    /** The users a gift can go to; the selected ones (else the first) are chosen. */
    public void setSeatList(List<LiveSeatB> seats) {
        // Kept by reference, so the select flags set here mark the caller's own seat objects.
        receivers = seats;
        // For example, with seats A and B and neither selected, A becomes selected. If B was
        // already selected, nothing changes. An empty list selects nothing.
        LiveSeatB first = receiver();
        if (first != null) {
            first.setSelect(true);
        }
        // Keeps the row's first child and removes the names added by the last call, so names
        // aren't repeated.
        receiverRow.removeViews(1, receiverRow.getChildCount() - 1);
        // The label of chosen names isn't updated here; it changes on a name tap, on 全麦 or in
        // refresh.
        for (final LiveSeatB seat : receivers) {
            TextView name = new TextView(dialog.getContext());
            name.setPadding(16, 8, 16, 8);
            // The names take receiverText's colours so they match it.
            name.setTextColor(receiverText.getTextColors());
            name.setText(seat.getNickname());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seat.setSelect(!seat.isSelect());
                    showReceivers();
                }
            });
            receiverRow.addView(name);
        }
    }

    /** The quantity typed, 0 when it is no number. */
    private int quantity() {
        try {
            // For example, "12" gives 12, while an empty field, non-digit text or a value beyond
            // the int range throws and gives 0.
            return Integer.parseInt(numEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Names the chosen users. */
    private void showReceivers() {
        StringBuilder names = new StringBuilder();
        for (LiveSeatB seat : receivers) {
            if (seat.isSelect()) {
                // For example, with A and C selected the label reads "送给 A、C"; with none selected
                // it is cleared.
                names.append(names.length() == 0 ? "送给 " : "、").append(seat.getNickname());
            }
        }
        receiverText.setText(names);
    }

    public void setSeats(List<LiveSeatB> seats) {
        setSeatList(seats);
    }

    /**
     * Returns the first selected seat, else the first seat, else null for an empty list.
     */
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
        showReceivers();
        // Opening always starts on the gift tab, whatever tab was shown last.
        ControllerLocator.getAppController().putTempData("gift_type", "gift");
        presenter.loadGiftInfo();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Full width and content height, at the bottom of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void updateGiftInfo(GiftInfoP info, boolean backpack) {
        // Both are cleared together so the positions stay aligned.
        gifts.clear();
        adapter.clear();
        // A null list leaves the panel empty.
        List<GiftB> list = backpack ? info.getBackpacks() : info.getGifts();
        if (list != null) {
            for (GiftB gift : list) {
                gifts.add(gift);
                // A backpack row shows the name and a count, such as "Rose  x3". A store row shows
                // the price, with 金币 when pay_type is "gold" and 钻 otherwise.
                adapter.add(gift.getName() + "  " + (backpack ? "x" + gift.getNum() : gift.getAmount() + ("gold".equals(gift.getPay_type()) ? "金币" : "钻")));
            }
        }
        // gold is stored before setDiamond because that method reads it.
        gold = info.getGold();
        setDiamond(info.getDiamond());
    }

    public void setDiamond(int diamond) {
        // For example, diamond 120 and gold 30 give "钻石: 120  金币: 30".
        diamondText.setText("钻石: " + diamond + "  金币: " + gold);
    }

    public void setGuideVisible(boolean visible) {
        guideText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A gift was sent: the new balances. */
    public void showSendResult(GiftBackP result) {
        // Same order as in updateGiftInfo: gold first, then the label that shows both balances.
        gold = result.getGold();
        setDiamond(result.getDiamond());
    }
}
