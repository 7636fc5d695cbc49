package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.app.model.RuntimeData;

/**
 * Dialogs shown on the current screen from code that has no screen of its own.
 */
public class DialogHelper {
    private static DialogHelper instance;

    public interface PasswordListener {
        void onPasswordInput(String password);
    }

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** Asks for a room's password; the listener gets what was typed when the user confirms. */
    public void showPasswordDialog(final PasswordListener listener) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入房间密码");
        new AlertDialog.Builder(activity)
                .setTitle("房间已加密")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPasswordInput(input.getText().toString());
                    }
                })
                .show();
    }

    /** What a dialog's buttons report: sure, cancel, or a value (typed text). */
    public interface DialogListener {
        void sureListener();

        void cancleListener();

        void customListener(Object valueBack);
    }

    /** Asks for a password; customListener gets it, or null when nothing was typed. */
    public void showPasswordDialog(Activity activity, String title, String label, String hint, int type, String cancel, String sure,
                                   final DialogListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(hint);
        new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setNegativeButton(cancel, (d, w) -> listener.cancleListener())
                .setPositiveButton(sure, (d, w) -> listener.customListener(input.getText().length() == 0 ? null : input.getText().toString()))
                .show();
    }

    /** A message with two buttons. */
    public void showTipDialog(Activity activity, String title, String message, String cancel, String sure, final DialogListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(cancel, (d, w) -> listener.cancleListener())
                .setPositiveButton(sure, (d, w) -> listener.sureListener())
                .show();
    }

    /** Asks for a short text (a note); customListener gets what was typed. The field's id is edt_dialog_input. */
    public void showRemarkDialog(Activity activity, String title, String label, String text, int type, String cancel, String sure,
                                 final DialogListener listener, TextWatcher watcher) {
        final EditText input = new EditText(activity);
        input.setId(com.app.core.R.id.edt_dialog_input);
        input.setHint(label);
        input.setText(text);
        input.addTextChangedListener(watcher);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setPositiveButton(sure, (d, w) -> listener.customListener(input.getText().toString()));
        if (cancel != null && cancel.length() > 0) {
            builder.setNegativeButton(cancel, (d, w) -> listener.cancleListener());
        }
        builder.show();
    }

    /** Not enough diamonds or gold: offers the top-up page. */
    public void showPayDialog(final Activity activity, String payType, final String payUrl) {
        new AlertDialog.Builder(activity).setMessage("diamond".equals(payType) ? "钻石不足，是否去充值？" : "金币不足，是否去充值？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", (d, w) -> com.app.controller.ControllerLocator.getAppController().getFunctionRouter()
                        .openWebView(payUrl == null || payUrl.isEmpty() ? "/m/users/account" : payUrl, false))
                .show();
    }
}
