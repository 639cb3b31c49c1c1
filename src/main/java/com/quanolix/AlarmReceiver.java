/*
 * Builds a reminder from the app's own icon and label with a fixed text and posts it under
 * notification id 0. Because the id is always 0, each firing replaces the previous reminder
 * instead of adding another.
 */
package com.quanolix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.gardelor.prabhupada.tamil.Splash;

/**
 * Fired by the daily alarm that MyApplication.setAlaram sets; posts the reminder, whose tap opens
 * the app at Splash.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		Intent splash = new Intent(context, Splash.class);
		// A receiver runs outside any task, so the activity that the notification starts needs
		// FLAG_ACTIVITY_NEW_TASK.
		splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context).setSmallIcon(appInfo.icon)
				.setContentTitle(appInfo.loadLabel(context.getPackageManager()))
				.setContentText("Today's quote is ready.")
				.setContentIntent(PendingIntent.getActivity(context, 0, splash, 0)).setAutoCancel(true)
				.getNotification();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);
	}
}
