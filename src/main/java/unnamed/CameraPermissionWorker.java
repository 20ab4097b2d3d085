package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.zenromex.camerablockfree.App;
import com.zenromex.camerablockfree.ListOfAppsActivity;
import com.zenromex.camerablockfree.R;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

final public class CameraPermissionWorker implements Runnable
{
	public final int kind;
	public final Object owner;
	public final boolean showNotification;

	public CameraPermissionWorker(Context context, boolean showNotification)
	{
		kind = 0;
		owner = context;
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
				List<PackageInfo> packs = ((Context) owner).getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

				for (int i = 0; i < packs.size(); i++)
				{
					PackageInfo p = packs.get(i);
					if (p.requestedPermissions == null)
					{
						continue;
					}
					for (final String permission : p.requestedPermissions)
					{
						if (permission.equals("android.permission.CAMERA"))
						{
							if (((Context) owner).getPackageManager().checkPermission("android.permission.CAMERA", p.packageName) == PackageManager.PERMISSION_GRANTED)
							{
								appsWithPermission.add(p.packageName);
							}
						}
					}
				}

				App app = App.instance;
				if (AppPreferences.get().getInt("appsWithPermissionNumber", 0) != appsWithPermission.size())
				{
					ListUtil.runCommand((Context) owner, "updateSystemBlockingIfChanged");
				}

				final SharedPreferences prefs = ((Context) owner).getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
				if (prefs.getInt("appsWithPermissionNumber", 0) != appsWithPermission.size() || !prefs.contains("appsWithPermissionNumberNewOne"))
				{
					boolean notify = false;
					Set<String> appsWithPermissionList = prefs.getStringSet("appsWithPermissionList", new HashSet<>());
					Set<String> appsWithPermissionListNewOne = prefs.getStringSet("appsWithPermissionListNewOne", new HashSet<>());
					SharedPreferences.Editor edit = prefs.edit();
					String lastOpenedApp = prefs.getString("lastOpenedApp", "");

					for (final String pn : appsWithPermission)
					{
						if (!appsWithPermissionList.contains(pn))
						{
							if (!appsWithPermissionListNewOne.contains(pn) && !pn.equals(lastOpenedApp))
							{
								appsWithPermissionListNewOne.add(pn);
								notify = true;
							}
						}
					}
					edit.putStringSet("appsWithPermissionList", appsWithPermission);
					edit.putInt("appsWithPermissionNumber", appsWithPermission.size());
					edit.putInt("appsWithPermissionNumberNewOne", appsWithPermissionListNewOne.size());
					edit.commit();

					if (notify)
					{
						edit.putStringSet("appsWithPermissionListNewOne", appsWithPermissionListNewOne);
						edit.commit();

						if (showNotification)
						{
							final Intent notificationIntent = new Intent((Context) owner, ListOfAppsActivity.class);
							final PendingIntent pendingIntent = PendingIntent.getActivity((Context) owner, 321, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

							final Context context = (Context) owner;
							final NotificationBuilder pBuilder = new NotificationBuilder(context, "permissionChanges");

							pBuilder.category = "service";
							pBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
							pBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
							pBuilder.notification.when = 0L;
							pBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
							pBuilder.notification.icon = R.drawable.ic_unlocked_mini_white2;
							pBuilder.contentIntent = pendingIntent;
							pBuilder.setContentTitle(context.getString(R.string.appsWithPermissionNotificationTitle));
							pBuilder.setContentText(context.getString(R.string.appsWithPermissionNotificationDescription));

							final NotificationManagerWrapper notificationManagerCompat = new NotificationManagerWrapper(context);
							if (PermissionUtil.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
							{
								Notification notification = pBuilder.build();
								BaseBundle extras = notification.extras;
								// Side-channel notifications are handed to the side channel instead of being posted directly
								if (extras != null && extras.getBoolean("android.support.useSideChannel"))
								{
									NotifyTask task = new NotifyTask(context.getPackageName(), notification);
									synchronized (NotificationManagerWrapper.LOCK)
									{
										if (NotificationManagerWrapper.sideChannelManager == null)
										{
											NotificationManagerWrapper.sideChannelManager = new SideChannelManager(context.getApplicationContext());
										}
										NotificationManagerWrapper.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
									}
									notificationManagerCompat.notificationManager.cancel(null, 343);
								}
								else
								{
									notificationManagerCompat.notificationManager.notify(null, 343, notification);
								}
							}
						}
					}
				}
			}
		}
	}
}
