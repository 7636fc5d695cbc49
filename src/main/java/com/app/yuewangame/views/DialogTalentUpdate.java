/*
 * Builds the one-value dialog on the first show and reuses it, and each show resets the title and,
 * for a positive maxLength, the field's length limit. The confirm button trims the typed text and
 * hands it to the listener set at tap time; the caller decides when to dismiss.
 */
package com.app.yuewangame.views;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.nuannuan.R;

/**
 * The dialog that asks for one short value (a title, a field of at most maxLength characters and a
 * confirm button that hands the text to the listener). The caller dismisses it once the value is
 * taken.
 */
public class DialogTalentUpdate {
    public interface OnConfirmListener {
        void onConfirm(String value);
    }

    public static class Builder {
        private final Context context;
        private Dialog dialog;
        private EditText valueView;
        private String title;
        private int maxLength;
        private OnConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.myDialogTheme);
                dialog.setContentView(R.layout.dialog_talent_update);
                valueView = dialog.findViewById(R.id.et_dialog_value);
                dialog.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
                    if (listener != null) {
                        // trim drops leading and trailing whitespace, so "  ab " arrives as "ab"
                        // and a blank field arrives as the empty string.
                        listener.onConfirm(valueView.getText().toString().trim());
                    }
                });
            }
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            // A maxLength of 0, the default, sets no filter here; the field's text is not reset
            // either, so a reused dialog shows what was typed before.
            if (maxLength > 0) {
                // setFilters replaces the field's filters; with maxLength 10 the eleventh
                // character typed is refused.
                valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
