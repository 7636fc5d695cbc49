package com.app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user why the app asks for a permission before the system asks; "去授权" reports to the
 * permission listener, "知道了" to the button listener.
 */
public class PermissionDialog extends ConfirmDialog {
    public interface OnPermissionListener {
        void onClick();
    }

    private OnPermissionListener onPermissionListener;

    public void setOnPermissionListener(OnPermissionListener listener) {
        this.onPermissionListener = listener;
    }

    @Override
    protected String getTitle() {
        return "权限申请";
    }

    @Override
    protected String getMessage() {
        return "为了保障账号安全和正常使用语音聊天，需要获取手机状态权限。";
    }

    @Override
    protected String getButtonText() {
        return "知道了";
    }

    @Override
    protected AlertDialog.Builder createBuilder() {
        return super.createBuilder().setNegativeButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onPermissionListener != null) {
                    onPermissionListener.onClick();
                }
            }
        });
    }
}
