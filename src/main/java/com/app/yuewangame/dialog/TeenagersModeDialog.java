/*
 * Shows a tip dialog whose text comes from a SignBoxP. It has a cancel button and a button that
 * opens that object's parent monitor URL. The dialog is built once in the constructor and reused
 * by each show call.
 */
package com.app.yuewangame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.controller.AppControllerFacade;
import com.app.model.protocol.SignBoxP;
import com.sohu.nuannuan.R;

/**
 * 青少年模式
 */
public class TeenagersModeDialog {
    private Activity activity;
    private Dialog dialog;

    private TextView contentView;
    private TextView modeView;
    private SignBoxP monitorInfo;

    private TextView cancelView;

    public TeenagersModeDialog(Activity activity) {
        this.activity  = activity;
        initView();
    }

    private void initView(){
        dialog = new Dialog(activity, com.app.hx.R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_teenagers_mode_tip);
        contentView=dialog.findViewById(com.app.hx.R.id.tv_content);
        modeView=dialog.findViewById(R.id.tv_teenagers_mode);
        cancelView=dialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        modeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the info from the latest show call. A null info or null URL skips opening
                // the page, but the dialog is dismissed either way.
                if (monitorInfo!=null&&monitorInfo.getParent_monitor_url()!=null){
                    AppControllerFacade.getJsBridgeController().openUrl(monitorInfo.getParent_monitor_url());
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * info must be non-null, since its content is read directly. Showing is skipped while the
     * dialog is already visible or while the activity is finishing, so no window is added to an
     * activity that is closing.
     */
    public void show(SignBoxP info){
        this.monitorInfo =info;
        if (contentView!=null){
            contentView.setText(info.getParent_monitor_content());
        }
        if (dialog!=null&&!dialog.isShowing()){
            if (!activity.isFinishing()){
                dialog.show();
            }
        }

    }
}
