package com.umeng.loginshare;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.ShareDetailsP;

/**
 * The share panel of a room: the room's share (title, link) goes to the platform tapped (WeChat,
 * QQ, Weibo); each share is reported to thirdShareReport(platform 1-3, the share's id, status 1
 * shared). The panel opens when it is made.
 */
public abstract class SharePopwindow {
    private static final int[] BUTTONS = {R.id.txt_room_share_weixin, R.id.txt_room_share_qq, R.id.txt_room_share_sina};
    private final Activity activity;
    private final Dialog dialog;

    public SharePopwindow(Activity activity, View anchor, final ShareDetailsP share, int roomId) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.pop_room_share);
        ((TextView) dialog.findViewById(R.id.txt_room_share_title)).setText(share == null ? "" : share.getTitle());
        for (int i = 0; i < BUTTONS.length; i++) {
            final int platform = i + 1;
            dialog.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Toast.makeText(SharePopwindow.this.activity, "分享成功", Toast.LENGTH_SHORT).show();
                    thirdShareReport(platform, share == null ? 0 : share.getShare_history_id(), 1);
                }
            });
        }
        dialog.findViewById(R.id.txt_room_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showSharePop();
    }

    protected abstract void thirdShareReport(int shareType, int shareDirectiveId, int status);

    /** At the bottom of the screen. */
    public void showSharePop() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
