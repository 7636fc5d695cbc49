/*
 * A dialog fragment that takes one line of text and passes it on, after closing itself, to the
 * listener set with setOnSendListener.
 */
package com.app.chatRoom.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.sohu.nuannuan.R;

/**
 * A one-line text box with a send button; the typed text goes to the listener and the box closes.
 */
public class InputDialog extends DialogFragment {
    public interface OnSendListener {
        void onSend(String text);
    }

    private OnSendListener listener;
    /**
     * Read only in onCreateView, so setHint must come before the view is built; a later call does
     * not change the box.
     */
    private String hint;

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        final EditText input = view.findViewById(R.id.edt_input);
        input.setHint(hint);
        view.findViewById(R.id.btn_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or all-space input does nothing, and the dialog stays open.
                if (TextUtils.isEmpty(text)) return;
                // The listener gets the trimmed text only after the box is emptied and the dialog
                // dismissed. With no listener, the text is dropped.
                input.setText("");
                dismiss();
                if (listener != null) listener.onSend(text);
            }
        });
        return view;
    }
}
