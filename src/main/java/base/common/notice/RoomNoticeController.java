/*
 * Drives a room's notice bar: showNotice puts a notice's text into the marquee, shows the bar and
 * keeps the notice's link, which the bar's click listener opens through the app controller.
 */
package base.common.notice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.app.controller.ControllerLocator;
import com.app.model.protocol.bean.RoomNotice;
import com.app.views.MarqueeTextView;

/**
 * The room's notice bar: shows a notice in the marquee; tapping the bar opens its link.
 */
public class RoomNoticeController {
    private final View bar;
    private final MarqueeTextView text;
    /**
     * Read when the bar is tapped, so the tap opens the link of the latest notice shown.
     */
    private String clientUrl;

    public RoomNoticeController(Activity activity, View bar, MarqueeTextView text) {
        this.bar = bar;
        this.text = text;
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(clientUrl)) {
                    ControllerLocator.getAppController().openUrl(clientUrl);
                }
            }
        });
    }

    /**
     * The notice must not be null; nothing in this class hides the bar again.
     */
    public void showNotice(RoomNotice notice) {
        clientUrl = notice.client_url;
        text.setText(notice.content);
        bar.setVisibility(View.VISIBLE);
    }
}
