/*
 * Runs a two-step dialog on one button: show lists the box's contents and a tap on the box goes to
 * the listener. After setOpenResult and showOpenResult the text becomes what came out, and the
 * same tap closes the dialog. The dialog is built on the first show and reused.
 */
package com.app.yuewangame.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sohu.nuannuan.R;

/**
 * The treasure box dialog: what the box holds and the box to tap; after opening it shows what came
 * out.
 */
public class DialogTreasureBox {
    public interface TreasureBoxClickListener {
        /** flag: 0 = the box, before it is opened. */
        void onBoxClick(TextView v, int flag);
    }

    public static class Builder {
        private final Context context;
        private Dialog dialog;
        private TextView contentView;
        private TextView boxView;
        private TreasureBoxClickListener listener;
        private String content;
        private String openResult;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnBoxClickListener(TreasureBoxClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOpenResult(String openResult) {
            this.openResult = openResult;
            return this;
        }

        public void show() {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.myDialogTheme);
                dialog.setContentView(R.layout.dialog_treasure_box);
                contentView = dialog.findViewById(R.id.txt_treasure_content);
                boxView = dialog.findViewById(R.id.txt_treasure_box);
                boxView.setOnClickListener(v -> {
                    // The openResult test switches the button: a null result calls the listener
                    // with flag 0, while a set result, or no listener, dismisses.
                    if (listener != null && openResult == null) {
                        listener.onBoxClick(boxView, 0);
                    } else {
                        dismiss();
                    }
                });
            }
            // show clears any earlier result, so setOpenResult has to come after show for the box
            // button to close and for showOpenResult to have text.
            openResult = null;
            contentView.setText(content);
            boxView.setText("开宝箱");
            dialog.show();
        }

        /** Shows what came out of the box; the box button then closes the dialog. */
        public void showOpenResult() {
            // Before any show there is no dialog and this does nothing; with no result set, the
            // content text is emptied.
            if (dialog != null) {
                contentView.setText(openResult);
                boxView.setText("知道了");
                dialog.show();
            }
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
