/*
 * Reacts to notices delivered through NoticeMessageReceiver. An arriving notice is only logged
 * with its client_url, and a tapped notice opens that client_url through the JS bridge controller.
 */
package com.app.receiver;

import android.content.Context;

import com.app.controller.AppControllerFacade;
import com.app.form.NotifyForm;
import com.app.util.LogUtil;

/** The app's notice receiver (connectivity changes and <package>.action.notification). */
public class NotificationReceiver extends NoticeMessageReceiver {
    @Override
    public void onNotifyReceived(Context context, NotifyForm notifyForm) {
        LogUtil.debug("XX", "NotificationReceiver: received " + notifyForm.client_url);
    }

    @Override
    public void onNotifyClicked(Context context, NotifyForm notifyForm) {
        AppControllerFacade.getJsBridgeController().openUrl(notifyForm.client_url);
    }
}
