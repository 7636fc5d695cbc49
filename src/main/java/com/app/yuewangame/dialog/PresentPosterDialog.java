/*
 * Shows a prize poster dialog. Its present button enters the room named by the given prize and its
 * close button only closes; both clicks dismiss the dialog and clear its reference.
 */
package com.app.yuewangame.dialog;

import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.dialog.BaseDialog;
import com.app.form.UserForm;
import com.app.model.protocol.bean.NewUserPrizeB;
import com.sohu.nuannuan.R;

public class PresentPosterDialog extends BaseDialog {
    private NewUserPrizeB prize = null;

    public PresentPosterDialog(YWBaseActivity act,NewUserPrizeB prize) {
        super(act);
        this.prize = prize;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_presentposter;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Both buttons send their clicks to onClick below, so this dialog must itself act as the
        // View click listener.
        dialog.findViewById(R.id.imgView_present).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgView_present:
                // Only room_id is filled in on the form, and the prize given to the constructor
                // must be non-null by the time this is clicked.
                UserForm f = new UserForm();
                f.room_id = prize.getRoom_id();
                AppControllerFacade.getJsBridgeController().enterRoom(activity,f);
                dialog.dismiss();
                dialog = null;
                break;
            case R.id.imgView_close:
                dialog.dismiss();
                dialog = null;
                break;
        }
    }
}
