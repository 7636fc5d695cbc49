/*
 * A dialog fragment holding the room's chat box. Each tap of send hands the raw text to the
 * listener's sendTopicMessage and clears the box, and onStart pins the dialog's window to the
 * bottom at full width.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.chatRoom.popup.ActionListenerHost;
import com.app.chatroomwidget.R;

/**
 * The chat input of a room, at the bottom of the screen: send hands the text to the listener and
 * empties the box.
 */
public class InputFragment extends DialogFragment {
    private ActionListenerHost.ActionListener listener;

    public void setInputListener(ActionListenerHost.ActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_input, container, false);
        final EditText input = view.findViewById(R.id.edt_room_input);
        view.findViewById(R.id.btn_room_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is passed as typed, neither trimmed nor checked for being empty.
                    listener.sendTopicMessage(input.getText().toString());
                }
                // The box is cleared even when no listener is set.
                input.setText("");
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown as a plain fragment rather than as a
        // dialog, so the window is only set when a dialog exists.
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
