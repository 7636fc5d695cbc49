package com.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.BaseProtocol;

/**
 * A dialog of a screen, made from its layout when first shown; dismissing it releases it
 * (dialog becomes null). Its views' taps go to onClick.
 */
public abstract class BaseDialog implements View.OnClickListener {
    protected YWBaseActivity activity;
    protected Dialog dialog;

    public BaseDialog(YWBaseActivity activity) {
        this.activity = activity;
    }

    protected abstract int getLayoutId();

    /** Makes the dialog from the layout; subclasses find their views after this. */
    public void initView() {
        dialog = new Dialog(activity);
        dialog.setContentView(getLayoutId());
        setupViews();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                release();
            }
        });
    }

    /** Finds and wires the dialog's views, once its layout is set. */
    public void setupViews() {
    }

    protected void release() {
        dialog = null;
    }

    public void show() {
        if (dialog == null) {
            initView();
        }
        dialog.show();
    }

    /** False when no answer came (the user is told when notify); the screen stops waiting. */
    protected boolean checkResult(BaseProtocol result, boolean notify) {
        if (result != null) {
            return true;
        }
        activity.requestDataFinish();
        if (notify) {
            activity.showToast("网络连接失败,请检查网络");
        }
        return false;
    }
}
