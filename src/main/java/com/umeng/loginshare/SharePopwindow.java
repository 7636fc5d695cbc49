/*
 * Builds a dialog with one button per platform, opens it at the bottom from the constructor, and
 * on a tap hands a ShareAction to Umeng carrying either the picture or the share's title. The
 * subclass supplies thirdShareReport, which hears each Umeng outcome. The public constructors
 * differ only in what content is set and whether the in-app friend button is shown.
 */
package com.umeng.loginshare;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.app.controller.AppControllerFacade;
import com.app.model.protocol.bean.ShareDetailsP;
import com.sohu.nuannuan.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The share panel: the picture, or a room's share (title and link), goes to the platform tapped
 * (WeChat, QQ, Weibo) through Umeng share, and each outcome is reported to thirdShareReport(platform
 * 1-3, the share's id or 0, status 1 shared / 0 failed / 2 cancelled). The panel opens when it is made.
 * A room's panel also shares the room to friends in the app (their chats, through the router).
 */
public abstract class SharePopwindow {
    /**
     * BUTTONS and PLATFORMS are matched by index, and index + 1 is the platform number reported:
     * index 0 (WeChat) gives 1, 1 (QQ) gives 2, 2 (Weibo) gives 3. Both arrays must keep the same
     * length and order.
     */
    private static final int[] BUTTONS = {R.id.txt_share_weixin, R.id.txt_share_qq, R.id.txt_share_sina};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private final Activity activity;
    private Bitmap bitmap;
    private ShareDetailsP shareDetails;
    private final Dialog dialog;

    public SharePopwindow(Activity activity, View anchor, Bitmap bitmap) {
        this(activity, bitmap, null);
    }

    public SharePopwindow(Activity activity, View anchor, ShareDetailsP share) {
        this(activity, (Bitmap) null, share);
    }

    /**
     * Only this constructor makes the friend button visible and gives it a click action; a tap
     * marks the share with the room share platform and hands it to the router instead of Umeng, so
     * thirdShareReport is not called for it.
     */
    public SharePopwindow(Activity activity, View anchor, ShareDetailsP share, int roomId) {
        this(activity, (Bitmap) null, share);
        View friend = dialog.findViewById(R.id.txt_share_friend);
        friend.setVisibility(View.VISIBLE);
        friend.setOnClickListener(v -> {
            dialog.dismiss();
            share.setShare_platform(ShareDetailsP.Platform.ROOMSHARECONTENT.getVelue());
            AppControllerFacade.getJsBridgeController().openShare(share);
        });
    }

    /**
     * Runs before any subclass field is set; this does no harm to the reports, since
     * thirdShareReport is only reached later, after a tap.
     */
    private SharePopwindow(Activity activity, Bitmap bitmap, ShareDetailsP share) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.shareDetails = share;
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        for (int i = 0; i < BUTTONS.length; i++) {
            // The loop index is copied into a final local so each listener keeps its own button's
            // position.
            final int index = i;
            content.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the share starts, whatever the share's outcome
                    // turns out to be.
                    dialog.dismiss();
                    share(index);
                }
            });
        }
        content.findViewById(R.id.txt_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        showSharePop();
    }

    protected abstract void thirdShareReport(int shareType, int second, int status);

    /** The picture that a share sends from now on. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The share details that a share sends and reports from now on. */
    public void setShareDetails(ShareDetailsP shareDetails) {
        this.shareDetails = shareDetails;
    }

    /** At the bottom of the screen. */
    public void showSharePop() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void showSharePopCenter() {
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    private void share(final int index) {
        ShareAction action = new ShareAction(activity).setPlatform(PLATFORMS[index]);
        // A picture wins over share details; with neither, the action carries no content.
        if (bitmap != null) {
            action.withMedia(new UMImage(activity, bitmap));
        } else if (shareDetails != null) {
            action.withText(shareDetails.getTitle());
        }
        // The share id is read now, so a later setShareDetails does not change the report of a
        // share already started; with no details it is 0.
        final int shareId = shareDetails == null ? 0 : shareDetails.getShare_history_id();
        action.setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                        // For example, a successful QQ share with history id 57 reports (2, 57,
                        // 1).
                        thirdShareReport(index + 1, shareId, 1);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                        thirdShareReport(index + 1, shareId, 0);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                        thirdShareReport(index + 1, shareId, 2);
                    }
                }).share();
    }
}
