/*
 * Handles taps from the widget and notification shortcuts: depending on the extras it opens the
 * secure camera, a stored app, a quick-launch package or the notification setup screen, or toggles
 * the camera lock. All state lives in the "blockCamera" preferences, where isCameraLocked and
 * 5minuteUnblockPeriod together mean locked, unlocked for a timed period, or plainly unlocked.
 * Each path that unlocks commits those keys and then calls restartLockService, so
 * ServiceLockCamera is stopped and started again after the new values are stored. The toggle
 * branch restarts that service only while the device admin is active.
 */
package com.zenromex.camerablockfree;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.Toast;

public class ServiceWidget extends Service {
	/**
	 * Fetched again on every start command; no other state is kept between starts.
	 */
	public SharedPreferences prefs;

	@Override
	public final int onStartCommand(Intent i, int flags, int startId) {

		prefs = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);

		if (i != null) {

			// A null stored id means no app was chosen, so a first-action tap opens the secure
			// camera; with an id it falls to the next branch.
			if (i.getBooleanExtra("actionClickedFirst", false)
					&& prefs.getString("notificationFirstAppOpenId", null) == null) {

				// Only a locked camera is changed: the tap opens a timed unlock period and clears
				// showErrorAfter5MinUnblock.
				if (prefs.getBoolean("isCameraLocked", false)) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("5minuteUnblockPeriod", true);

					editor.putBoolean("isCameraLocked", false);
					editor.putBoolean("showErrorAfter5MinUnblock", false);
					// commit writes synchronously, so the keys are stored before
					// restartLockService stops and starts the lock service.
					editor.commit();
					restartLockService();
					// stopSelf does not end this call; execution continues to the launch below.
					stopSelf();
				}
				try {
					// Blocks this thread for 500 ms, then starts the secure image-capture action
					// in a new task, since a service has no task of its own.
					Thread.sleep(500);
					Intent intentCam = new Intent(
							"android.media.action.IMAGE_CAPTURE_SECURE");
					intentCam.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentCam);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorLaunching),
							Toast.LENGTH_LONG).show();
				}

			}

			else if (i.getBooleanExtra("actionClickedFirst", false)
					&& prefs.getString("notificationFirstAppOpenId", null) != null) {
				try {
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
								prefs.getString(
											"notificationFirstAppOpenId",
											"com.zenromex.camerablockfree"));


					// getLaunchIntentForPackage returns null when the package has no launch
					// activity, for example after it was uninstalled; then only the toast shows.
					if (intent != null) {

						if (prefs.getBoolean("isCameraLocked", false)) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("5minuteUnblockPeriod", true);
							editor.putBoolean("isCameraLocked", false);
							editor.putBoolean("showErrorAfter5MinUnblock", false);
							editor.commit();
							restartLockService();
							stopSelf();
						}
						Thread.sleep(500);
						startActivity(intent);
					}

					else
						Toast.makeText(getApplicationContext(),
								getString(R.string.errorLaunching),
								Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorLaunching),
							Toast.LENGTH_LONG).show();

				}
			} else
				
			

			if (i.getBooleanExtra("actionClickedSecond", false)
					&& prefs.getString("notificationSecondAppOpenId", null) == null) {

				// A second-action tap with no app stored opens the setup screen with
				// openedAfterNotificationClick set to true.
				Intent intent = new Intent(getApplicationContext(),
						NotificationConfigActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("openedAfterNotificationClick", true);
				startActivity(intent);

			}

			else if (i.getBooleanExtra("actionClickedSecond", false)
					&& prefs.getString("notificationSecondAppOpenId", null) != null) {
				
				try {
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
									prefs.getString("notificationSecondAppOpenId",
											"com.zenromex.camerablock"));


					if (intent != null) {

						if (prefs.getBoolean("isCameraLocked", false)) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("5minuteUnblockPeriod", true);
							editor.putBoolean("isCameraLocked", false);
							editor.putBoolean("showErrorAfter5MinUnblock", false);
							editor.commit();
							restartLockService();
							stopSelf();
						}
						Thread.sleep(500);
						startActivity(intent);
					}

					else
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

				// The package comes from the intent rather than preferences; the unlock steps
				// match the other launch branches.
				try {
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(
									i.getStringExtra("quickLaunchId"));
					if (intent != null) {

						if (prefs.getBoolean("isCameraLocked", false)) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("5minuteUnblockPeriod", true);
							editor.putBoolean("isCameraLocked", false);
							editor.putBoolean("showErrorAfter5MinUnblock", false);
							editor.commit();
							restartLockService();
							stopSelf();
						}
						Thread.sleep(500);
						startActivity(intent);
					}

					else
						Toast.makeText(getApplicationContext(),
								getString(R.string.errorLaunching),
								Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.errorLaunching),
							Toast.LENGTH_LONG).show();
				}

			}

			else {

				SharedPreferences.Editor editor = prefs.edit();

				// Example: when locked and autoblockPeriod is at its default of 5, the tap gives
				// isCameraLocked false and 5minuteUnblockPeriod true; with autoblockPeriod 0, the
				// period flag is left as it was.
				if (prefs.getBoolean("isCameraLocked", false)) {
					if (prefs.getInt("autoblockPeriod", 5) != 0)
						editor.putBoolean("5minuteUnblockPeriod", true);

					editor.putBoolean("isCameraLocked", false);

				}

				else {
					// An unset flag counts as no open period, so the tap locks.
					if (prefs.getBoolean("5minuteUnblockPeriod", false)) {
						// A tap during an open period ends the period but keeps the camera
						// unlocked, so a second tap then locks.
						editor.putBoolean("5minuteUnblockPeriod", false);
						editor.putBoolean("isCameraLocked", false);
					}

					else {
						editor.putBoolean("5minuteUnblockPeriod", false);
						editor.putBoolean("isCameraLocked", true);
					}

				}
				editor.commit();

				DevicePolicyManager mDPM = (DevicePolicyManager) this
						.getSystemService(Context.DEVICE_POLICY_SERVICE);
				boolean active = mDPM
						.isAdminActive(new ComponentName(this,
								DeviceAdmininistratorReceiver.class));

				if (active) {
					restartLockService();
				}

				else {
					// Without an active admin, the main screen opens and isCameraLocked is written
					// false again, undoing a lock set above.
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					editor = prefs.edit();
					editor.putBoolean("isCameraLocked", false);
					editor.commit();
				}

				stopSelf();
				return START_NOT_STICKY;
			}

		}

		// Reached after every shortcut branch or a null intent: the work is done, so the service
		// stops and is not restarted.
		stopSelf();
		return START_STICKY_COMPATIBILITY;
	}

	/**
	 * Stops ServiceLockCamera and starts it again with the same intent, which carries
	 * isNotificationClick set to true.
	 */
	public final void restartLockService() {

		Intent intent = new Intent(this, ServiceLockCamera.class);
		intent.putExtra("isNotificationClick", true);
		stopService(intent);
		startService(intent);

	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

}
