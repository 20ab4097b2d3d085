/*
 * Scans installed packages for those that request and hold the camera permission. When the count
 * differs from the stored count, it broadcasts a blocking update. It then stores the current list
 * in the "blockCamera" preferences and collects packages seen for the first time into a separate
 * new-ones set. When new ones appear, it can post a notification that opens the app list.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zenromex.camerablockfree.ListOfAppsActivity;
import com.zenromex.camerablockfree.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final public class CameraPermissionWorker implements Runnable
{
	/**
	 * The only constructor sets kind to 0, so run always takes the single case.
	 */
	public final int kind;
	public final Context context;
	public final boolean showNotification;

	public CameraPermissionWorker(Context context, boolean showNotification)
	{
		kind = 0;
		this.context = context;
		this.showNotification = showNotification;
	}

	@Override
	public void run()
	{
		switch (kind)
		{
			case 0 ->
			{
				final Set<String> appsWithPermission = new HashSet<>();
				// GET_PERMISSIONS is what fills requestedPermissions; without it every package
				// would have a null array and be skipped.
				List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

				for (int i = 0; i < packages.size(); i++)
				{
					PackageInfo packageInfo = packages.get(i);
					if (packageInfo.requestedPermissions == null)
					{
						continue;
					}
					for (final String permission : packageInfo.requestedPermissions)
					{
						if (permission.equals("android.permission.CAMERA"))
						{
							// Requesting the permission is not enough: only packages it is granted
							// to are counted. The set also keeps a package that lists the
							// permission twice from being counted twice.
							if (context.getPackageManager().checkPermission("android.permission.CAMERA", packageInfo.packageName) == PackageManager.PERMISSION_GRANTED)
							{
								appsWithPermission.add(packageInfo.packageName);
							}
						}
					}
				}

				// This count comes from AppState's preferences and is checked separately from the
				// blockCamera count below.
				if (AppState.getSharedPrefs().getInt("appsWithPermissionNumber", 0) != appsWithPermission.size())
				{
					BlockingState.broadcastNotificationClick(context, "updateSystemBlockingIfChanged");
				}

				final SharedPreferences prefs = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
				// Runs when the count changed, or when the new-ones count key has never been
				// written, so the first run always records. If the stored count is 3 and the
				// current count is 3, nothing is written, even when one app was swapped for
				// another.
				if (prefs.getInt("appsWithPermissionNumber", 0) != appsWithPermission.size() || !prefs.contains("appsWithPermissionNumberNewOne"))
				{
					boolean notify = false;
					Set<String> appsWithPermissionList = prefs.getStringSet("appsWithPermissionList", new HashSet<>());
					// A copy: a set changed in place is the stored one, and commit() would see no change to write.
					Set<String> appsWithPermissionListNewOne = new HashSet<>(prefs.getStringSet("appsWithPermissionListNewOne", new HashSet<>()));
					SharedPreferences.Editor edit = prefs.edit();
					String lastOpenedApp = prefs.getString("lastOpenedApp", "");

					for (final String packageName : appsWithPermission)
					{
						// An app is new only if it was absent from the last stored list, is not
						// already in the new-ones set, and is not the last opened app. For
						// example, with stored {a,b}, current {a,b,c} and new-ones {}, c is added
						// and notify becomes true.
						if (!appsWithPermissionList.contains(packageName))
						{
							if (!appsWithPermissionListNewOne.contains(packageName) && !packageName.equals(lastOpenedApp))
							{
								appsWithPermissionListNewOne.add(packageName);
								notify = true;
							}
						}
					}
					edit.putStringSet("appsWithPermissionList", appsWithPermission);
					edit.putInt("appsWithPermissionNumber", appsWithPermission.size());
					// This stores the size of the new-ones set after additions, which is written
					// before the set itself.
					edit.putInt("appsWithPermissionNumberNewOne", appsWithPermissionListNewOne.size());
					edit.commit();

					if (notify)
					{
						// The new-ones set is persisted only when something was added; commit
						// writes synchronously.
						edit.putStringSet("appsWithPermissionListNewOne", appsWithPermissionListNewOne);
						edit.commit();

						if (showNotification)
						{
							final Intent notificationIntent = new Intent(context, ListOfAppsActivity.class);
							// Request code 321 with FLAG_CANCEL_CURRENT replaces any earlier
							// pending intent of this kind.
							final PendingIntent pendingIntent = PendingIntent.getActivity(context, 321, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

							final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "permissionChanges");

							builder.setCategory("service");
							builder.setOnlyAlertOnce(true);
							builder.setOngoing(false);
							builder.setWhen(0L);
							builder.setAutoCancel(true);
							builder.setSmallIcon(R.drawable.ic_unlocked_mini_white2);
							builder.setContentIntent(pendingIntent);
							builder.setContentTitle(context.getString(R.string.appsWithPermissionNotificationTitle));
							builder.setContentText(context.getString(R.string.appsWithPermissionNotificationDescription));

							final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
							// Without notification permission, nothing is posted, although the
							// preferences have already been updated. The fixed ID 343 makes a
							// later notification replace an earlier one.
							if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
							{
								Notification notification = builder.build();
								notificationManagerCompat.notify(343, notification);
							}
						}
					}
				}
			}
		}
	}
}
