/*
 * Builds the description dialog on the first show and reuses it afterwards, and each show copies
 * the current title and description into it. The save button reads the field when tapped and
 * passes its text unchanged to whichever listener is set then. dismiss closes the dialog only if
 * it is up.
 */
package com.app.yuewangame.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.nuannuan.R;

/**
 * The dialog that edits a talent's description: a title, the text and a save button that hands the
 * text to the listener. The caller dismisses it once the description is saved.
 */
public class DialogTalentDescription {
    public interface DescriptionSaveListener {
        void onSave(String description);
    }

    public static class Builder {
        private final Context context;
        private Dialog dialog;
        private EditText descriptionView;
        private String title;
        private String description;
        private DescriptionSaveListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setOnSaveListener(DescriptionSaveListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.myDialogTheme);
                dialog.setContentView(R.layout.dialog_talent_description);
                descriptionView = dialog.findViewById(R.id.et_dialog_description);
                dialog.findViewById(R.id.tv_dialog_save).setOnClickListener(v -> {
                    // The listener is read when tapped, so one set after show still gets the text;
                    // without one the tap does nothing.
                    if (listener != null) {
                        listener.onSave(descriptionView.getText().toString());
                    }
                });
            }
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            // Setting the text on each show means a reshow drops unsaved edits and shows the
            // builder's description again; a null description leaves the field empty.
            descriptionView.setText(description);
            dialog.show();
        }

        public void dismiss() {
            // Does nothing before the first show or when the dialog is already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
