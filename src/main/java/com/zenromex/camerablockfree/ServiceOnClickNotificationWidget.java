package com.zenromex.camerablockfree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Toast;

import unnamed.BlockingState;

/**
 * Started service that handles taps on the notification or widget shortcuts. It opens the chosen
 * app and first sends the lock service a click when the camera is locked. It is not bound and does not
 * ask to be restarted.
 */
public class ServiceOnClickNotificationWidget extends Service {

	public SharedPreferences prefs;

	@Override
	public final int onStartCommand(Intent i, int flags, int startId) {
		// The same "blockCamera" file that ServiceWidget reads.
		prefs = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);

		if (i != null) {

			// Only one branch runs per start. "actionClickedFirst" wins over
			// "actionClickedSecond", and both win over "quickLaunchId".
			if (i.getBooleanExtra("actionClickedFirst", false)) {
				try {
					// If no package is saved, this falls back to this app's own package.
					// getLaunchIntentForPackage returns null for a package that has no launcher
					// activity, and that case shows the error toast.
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
									prefs.getString(
											"notificationFirstAppOpenId",
											this.getPackageName()));
					if (intent != null) {

						// Only while the camera is locked, the lock service is sent a notification
						// click before the launch; its receiver toggles the lock, so it unlocks.
						if (prefs.getBoolean("isCameraLocked", false))
							BlockingState
									.broadcastNotificationClick(ServiceOnClickNotificationWidget.this,
											"isNotificationClick");

						startActivity(intent);

					} else
						Toast.makeText(getApplicationContext(),
								getString(R.string.errorLaunching),
								Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					// Any failure, such as a missing package or a refused start, ends in the same
					// toast, so the service never crashes on a tap.
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorLaunching),
							Toast.LENGTH_LONG).show();
				}
			} else if (i.getBooleanExtra("actionClickedSecond", false)) {
				try {
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
									prefs.getString(
											"notificationSecondAppOpenId",
											this.getPackageName()));
					if (intent != null) {

						if (prefs.getBoolean("isCameraLocked", false))
							BlockingState
									.broadcastNotificationClick(ServiceOnClickNotificationWidget.this,
											"isNotificationClick");

						startActivity(intent);
					} else
						Toast.makeText(getApplicationContext(),
								getString(R.string.errorLaunching),
								Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorLaunching),
							Toast.LENGTH_LONG).show();
				}
			}

			else if (i.getStringExtra("quickLaunchId") != null) {
				try {
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
									i.getStringExtra("quickLaunchId"));
					if (intent != null) {

						if (prefs.getBoolean("isCameraLocked", false))
							BlockingState
									.broadcastNotificationClick(ServiceOnClickNotificationWidget.this,
											"isNotificationClick");

						startActivity(intent);
					} else
						Toast.makeText(getApplicationContext(),
								getString(R.string.errorLaunching),
								Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorLaunching),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		// A killed process does not replay this tap.
		return START_NOT_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

}
