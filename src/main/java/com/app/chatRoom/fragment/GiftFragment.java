/*
 * Builds the send panel from the gift its host GiftStoreActivity has selected. On each tap of
 * send, it passes the gift id, the parsed count, a fresh id taken from the clock and the remark to
 * the listener set with setOnSendListener.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.chatRoom.GiftStoreActivity;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.GiftB;

/**
 * The send panel of the gift store: the chosen gift, how many and a note; send hands them on.
 */
public class GiftFragment extends Fragment {
    public interface OnSendListener {
        /** id: the send's own id, for a top-up asked for on the way. */
        void onSend(int giftId, int count, String id, String remark);
    }

    private OnSendListener listener;

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_send, container, false);
        // The host must be a GiftStoreActivity with a gift already selected when the view is
        // created. The gift read here stays fixed for this view.
        final GiftB gift = ((GiftStoreActivity) getActivity()).getSelectedGift();
        final EditText count = view.findViewById(R.id.edt_gift_count);
        final EditText remark = view.findViewById(R.id.edt_gift_remark);
        ((TextView) view.findViewById(R.id.txt_gift_selected)).setText(gift.getName());
        view.findViewById(R.id.btn_gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n;
                try {
                    n = Integer.parseInt(count.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Empty or non-numeric input, or a number beyond int range, counts as one
                    // gift. Other numbers, zero and negatives included, pass through as typed.
                    n = 1;
                }
                // The send id is the current time in milliseconds as text, so each tap normally
                // gets a new one. The remark goes as typed, untrimmed.
                listener.onSend(gift.getId(), n, String.valueOf(System.currentTimeMillis()), remark.getText().toString());
            }
        });
        return view;
    }
}
