/*
 * Stand-in for com.updates.checker.client.UpdateChecker, an update-notice library (not served by
 * Maven Central). check() reads the newest versionCode from versionUrl in the background and, when
 * it is newer than the installed app's, posts a notification with the text read from
 * notificationUrl. The test-side stand-in server serves both files.
 */
package com.updates.checker.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

	private static final String TAG = "UpdateChecker";
	private static final String CHANNEL_ID = "updates";
	private static final int NOTIFICATION_ID = 1;

	private final Context context;
	private final String versionUrl;
	private final int iconRes;
	private final String notificationUrl;

	/**
	 * layoutRes is the library's own notification layout; the stand-in posts a standard
	 * notification instead.
	 */
	public UpdateChecker(Context context, String versionUrl, int iconRes, int layoutRes, String notificationUrl) {
		this.context = context.getApplicationContext();
		this.versionUrl = versionUrl;
		this.iconRes = iconRes;
		this.notificationUrl = notificationUrl;
	}

	/**
	 * Runs the check on its own thread; any failure (no network, bad file) only logs.
	 */
	public void check() {
		new Thread() {
			@Override
			public void run() {
				try {
					int latest = Integer.parseInt(read(versionUrl).trim());
					int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (latest > installed) {
						postNotification(read(notificationUrl).trim());
					}
				} catch (Exception e) {
					Log.w(TAG, "Update check failed", e);
				}
			}
		}.start();
	}

	private static String read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private void postNotification(String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Updates", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(iconRes).setContentTitle(title).setContentText(text).setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
