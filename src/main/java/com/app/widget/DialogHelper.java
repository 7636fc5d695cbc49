package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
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
}
