/*
 * Routes two kinds of broadcast. A connectivity change triggers a network check. The app's own
 * "<package>.action.notification" action carries a NotificationForm as the Serializable "param"
 * extra, and that form is handed to handleNotification. handleNotification reports the push id and
 * then does one of three things: it launches the app when there is no current activity, opens the
 * form's client URL through the JS bridge, or brings the running task to the front. Subclasses
 * supply onNotifyReceived and onNotifyClicked.
 */
package com.app.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.form.NotifyForm;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.util.LogUtil;
import com.app.util.ScreenUtils;
import com.app.widget.NotificationHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 通知消息接收器
 */
public abstract class NoticeMessageReceiver extends BroadcastReceiver {

	/**
	 * 收到广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info("XX", "NoticeMessageReceiver:" + intent.toString());
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ScreenUtils.checkNetwork(context);
		} else if (intent.getAction()
			.equals(context.getPackageName() + ".action.notification")) {
			// The expected action is built from the package name at runtime, so only this app's
			// own notification broadcast matches.
			handlePushAction(context, intent);
		}
	}

	public abstract void onNotifyReceived(Context context, NotifyForm notifyForm);

	public abstract void onNotifyClicked(Context context, NotifyForm notifyForm);

	private void handlePushAction(Context context, Intent intent) {
		// The helper is built from the configured notification count and icon id before the extras
		// are read, and its update() runs at the end whether or not a form was found.
		NotificationHelper helper = new NotificationHelper(context,
			RuntimeData.getInstance().getAppConfig().notificationCount,
			RuntimeData.getInstance().getAppConfig().iconResourceId);
		Bundle mBundle = intent.getExtras();
		NotificationForm notification = null;
		if (mBundle != null) {
			Serializable param = mBundle.getSerializable("param");
			if (param != null)
				try {
					// A payload of another Serializable type throws ClassCastException here; the
					// catch leaves notification null, so only the error log below runs.
					notification = (NotificationForm) param;
				} catch (Exception e) {
					notification = null;
				}
		}
		if (notification != null) {
			handleNotification(context, notification.getType(), notification);
		} else {
			LogUtil.error("XX", "pushAction:form==null");
		}
		helper.update();
	}

	/**
	 * 将应用显示到前台
	 */
	private static void bringAppToFront(Context context) {

		ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 running tasks and stops at the first one whose top activity belongs to
		// this package.
		List<RunningTaskInfo> taskList = activityMgr.getRunningTasks(100);
		boolean isActivityFound = false;
		for (RunningTaskInfo task : taskList) {
			if (task.topActivity.getPackageName().equals(context.getPackageName())) {
				isActivityFound = true;
				// From API 11 the task can be moved forward by id; below that the top activity's
				// class is started again with SINGLE_TOP and NEW_TASK so an existing instance is
				// reused.
				if (Build.VERSION.SDK_INT >= 11) {
					activityMgr.moveTaskToFront(task.id, 0);
				} else {
					try {
						// 反射出任务中该activity
						Intent intent = new Intent(context, Class.forName(task.topActivity.getClassName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		// With no task of this package found, the configured start activity is launched as a
		// MAIN/LAUNCHER entry.
		if (isActivityFound == false) {
			Intent intent = new Intent(context, ControllerLocator.getAppController().getActivityConfig().startActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(intent);
		}
	}

	protected void handleNotification(Context context, int msgType, NotificationForm paramObj) {
		LogUtil.debug("XX", "NotificationReceiver: " + paramObj.getClient_url());
		if (paramObj != null) {
			// The numeric push id is turned into a string by concatenation, and the report's
			// result goes to a bare DataCallback.
			AppControllerFacade.getFormController().reportPush(paramObj.getPushId() + "", new DataCallback<>());
		}

		Activity currentAcitivty = RuntimeData.getInstance().getCurrentActivity();

		// A null current activity leads to a cold start through the package launch intent, which
		// carries a non-empty client URL as the "clientUrl" extra.
		if (currentAcitivty == null) {
			LogUtil.warn("XX", "NotificationReceiver:APP已被回收");
			Intent launchIntent =
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launchIntent != null && !TextUtils.isEmpty(paramObj.getClient_url())) {
				launchIntent.putExtra("clientUrl", paramObj.getClient_url());
			}

			if (launchIntent == null) {
				LogUtil.error("XX", "APP not found!");
			} else {
				context.startActivity(launchIntent);
			}
		} else if (ScreenUtils.isActivityAlive(currentAcitivty)) {
			// Reached only when the current activity is alive. An empty URL brings the app
			// forward, any other URL is opened in the JS bridge, and an activity that is not alive
			// gets no action.
			if (TextUtils.isEmpty(paramObj.getClient_url())) {
				bringAppToFront(context);
			} else {
				AppControllerFacade.getJsBridgeController().openUrl(paramObj.getClient_url());
			}
		}
	}

}
