/*
 * Builds an AlertDialog for a DialogFragment from three overridable texts and one positive button
 * whose tap goes to an optional listener. onCreateDialog calls createBuilder, which reads
 * getTitle, getMessage and getButtonText, so a subclass changes the texts by overriding those and
 * adds buttons by extending the returned builder.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title, a message and one button that reports its click.
 */
public class ConfirmDialog extends DialogFragment {
    public interface OnButtonClickListener {
        void onClick();
    }

    /** The user confirmed (AppUtils.showConfirmDialog). */
    public interface ConfirmDialogListener {
        void onConfirm();
    }

    private OnButtonClickListener onButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    protected String getTitle() {
        return "温馨提示";
    }

    protected String getMessage() {
        return "";
    }

    protected String getButtonText() {
        return "确定";
    }

    /**
     * Uses requireActivity, so it works only once the fragment is attached, as it is during
     * onCreateDialog; subclasses call super and add to the builder it returns.
     */
    protected AlertDialog.Builder createBuilder() {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(getButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a tap only closes the dialog.
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClick();
                        }
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createBuilder().create();
    }
}
