/*
 * Foreground service that keeps notification 247 showing whether the camera is blocked or
 * unblocked, and in mode 0 applies the stored lock through the device policy manager. onCreate
 * builds one shared NotificationCompat.Builder with its actions. Each onStartCommand re-reads
 * state from preferences and intent extras, re-registers the click receiver (and in mode 3 a
 * camera availability callback), then refreshes the notification and the widgets.
 * showUnblockedState and showBlockedNotification edit the builder and end in
 * scheduleFreeLimitationWork, which reposts the notification through startForeground and queues
 * FreeLimitationWorker runs at fixed evening times. onDestroy unregisters what was registered and,
 * in mode 0, re-enables the camera.
 */
package com.zenromex.camerablockfree;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.AppState;
import unnamed.BlockingState;
import unnamed.CameraAvailabilityCallback;
import unnamed.CameraPermissionWorker;
import unnamed.NotificationClickReceiver;

public class ServiceLockCamera extends Service {

    /**
     * Read once in onCreate. Value 3 takes the overlay path and 0 the device policy path; any
     * other value only gets the unblocked colour and icons.
     */
    public int blockingMode;
    /**
     * The "blockCamera" file, opened in onCreate; it holds the mode, notification and autoblock
     * settings read below.
     */
    public SharedPreferences prefs;

    public CameraManager cameraManager;
    /**
     * Registered in onStartCommand, only in mode 3; each start unregisters the previous instance
     * before registering a new one.
     */
    public CameraAvailabilityCallback cameraAvailabilityCallback;

    public UnlockReceiver unlockReceiver;
    /**
     * Replaced on every onStartCommand, and the old instance is unregistered first so that only
     * one receiver gets each click broadcast.
     */
    public NotificationClickReceiver notificationClickReceiver;
    /**
     * Static, so the builder is shared beyond a single service instance; onCreate replaces it each
     * time.
     */
    public static NotificationCompat.Builder notificationBuilder; // Builds the foreground notification of the service
    public WorkManager workManager;

    public Boolean isNotificationClick = false; // Taken from the "isNotificationClick" extra of the start intent
    public Boolean showErrorAfter5MinUnblock = false; // Taken from the "showErrorAfter5MinUnblock" extra of the start intent
    public Boolean isOverlayBlocked = false; // Overlay blocking state, refreshed in onStartCommand

    public Boolean isCameraLocked = false; // Lock state, refreshed in onStartCommand
    public boolean unusedFlag = false;
    /**
     * Loaded in onCreate; the notification texts read the same key from prefs directly.
     */
    public int appsWithPermissionNumber = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(BlockingState.wrapWithAppLocale(context));
    }

    @Override
    public final void onCreate() {
        prefs = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
        // When the "blockingMode" key is missing, the mode falls back to
        // BlockingState.getBlockMode().
        blockingMode = prefs.getInt("blockingMode", BlockingState.getBlockMode());
        appsWithPermissionNumber = prefs.getInt("appsWithPermissionNumber", 0);

        // The system sends USER_PRESENT after the user unlocks the device.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.USER_PRESENT");
        unlockReceiver = new UnlockReceiver();

        // Exported because USER_PRESENT comes from the system, outside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ requires an explicit exported flag when registering receivers.
            ContextCompat.registerReceiver(this, this.unlockReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.unlockReceiver, intentFilter);
        }

        // We initialize the main notification builder here, but will
        // update its contents later.
        notificationBuilder = new NotificationCompat.Builder(this, "cameraBlock");
        // Ongoing keeps the notification from being swiped away, and only-alert-once keeps
        // repeated reposts silent.
        notificationBuilder.setCategory("service");
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setWhen(0L);
        // Needs prefs, so it must come after the preference load above.
        setupNotificationActions();

        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int start, int startInt) {

        // Start the foreground service with the notification
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // startForeground comes first because a service started as foreground must post
                // its notification promptly; API 34 and later also require a foreground service
                // type, here special use.
                startForeground(247, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(247, notificationBuilder.build());
            }
        } catch (Exception e) {
            // From API 31 the system can refuse a background foreground-service start; the service
            // then stops itself and asks not to be recreated. Other exceptions are swallowed and
            // the method goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e instanceof ForegroundServiceStartNotAllowedException) {
                stopSelf();
                return START_NOT_STICKY;
            }
            e.toString();
        }

        // Refresh parameters
        if (blockingMode == 3) {
            // Example: with overlay permission granted and the stored flag false, the result is
            // false; without the permission the result is false whatever the flag says.
            boolean overlayBlocked = false;
            if (Settings.canDrawOverlays(this)) {
                overlayBlocked = true;
                try {
                    overlayBlocked = AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false);
                } catch (NullPointerException e) {
                    // Overlay stays treated as blocked
                }
            }
            isOverlayBlocked = overlayBlocked;
        } else {
            // Other modes refresh only isCameraLocked, so isOverlayBlocked keeps its previous
            // value.
            isCameraLocked = AppState.getSharedPrefs().getBoolean("isCameraLocked", false);
        }

        // Check for Intent parameters
        if (intent != null) {
            // A null intent, as delivered on a sticky restart, leaves both flags at their previous
            // values, which are false on a fresh instance.
            this.isNotificationClick = intent.getBooleanExtra("isNotificationClick", false);
            this.showErrorAfter5MinUnblock = intent.getBooleanExtra("showErrorAfter5MinUnblock", false);
        }

        // Refresh state
        refreshState();

        // Register a receiver for notification actions
        if (this.notificationClickReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // hence the empty catch.
            try {
                unregisterReceiver(this.notificationClickReceiver);
            } catch (Exception ignored) {
            }
        }
        this.notificationClickReceiver = new NotificationClickReceiver(2, this);
        // Not exported, because the click broadcast comes from this app's own PendingIntent built
        // in setupNotificationActions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, this.notificationClickReceiver,
                    new IntentFilter("camerafree.notification.clicked"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else
            registerReceiver(this.notificationClickReceiver, new IntentFilter("camerafree.notification.clicked"));

        // Overlay blocking mode
        if (blockingMode == 3) {

            // Refresh the state of overlay active preferences
            this.prefs.edit().remove("isOverlayBlockingActiveAndRunning").commit();
            // commit writes synchronously, so all three keys are cleared before the new
            // availability callback is registered.
            this.prefs.edit().remove("isOverlayBlockingActiveAndCameraIsRunning").commit();
            this.prefs.edit().remove("shouldSkipNextCameraOn").commit();

            // Remove the old callback if it exists
            this.cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            // Unregistering the previous callback first keeps repeated starts from stacking
            // callbacks on the camera manager.
            if (cameraAvailabilityCallback != null && cameraManager != null) {
                try {
                    cameraManager.unregisterAvailabilityCallback(cameraAvailabilityCallback);
                } catch (Exception ignored) {
                }
            }
            this.cameraAvailabilityCallback = new CameraAvailabilityCallback(this);
            // With a null handler, callbacks arrive on the calling thread's looper, which is the
            // service's main thread here.
            this.cameraManager.registerAvailabilityCallback(cameraAvailabilityCallback, null);
        }

        // Refresh widgets
        updateWidget();

        // Device policy mode: apply the stored lock state
        if (blockingMode == 0) {
            // Mode 0 re-applies the policy on every start command, so a changed lock flag takes
            // effect on the next start.
            applyLockState();

            // Check for notification enabled settings
            if (!prefs.getBoolean("isNotificationAllowed", true)) {
                // The foreground notification was already posted above; when notifications are
                // turned off in settings, id 247 is cancelled afterwards.
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(247);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    // Method to refresh internal state of service and notification content
    public final void refreshState() {

        // Inside the promo window the unblocked look is shown whatever the lock flags say.
        if (BlockingState.isInPromoWindow(prefs)) {
            showUnblockedState();
        } else {
            // If not camera free, set blocking status
            if (blockingMode == 3 && isOverlayBlocked) {
                showBlockedNotification();
            } else if (blockingMode == 0 && AppState.getSharedPrefs().getBoolean("isCameraLocked", false)) {
                showBlockedNotification();
            } else {
                showUnblockedState();
            }
        }

        updateWidget();
    }

    // Method to apply locked/unlocked state from preferences
    public final void applyLockState() {
        // Example: isCameraLocked true outside the promo window blocks the camera; the same flag
        // inside the window unblocks it.
        if (prefs.getBoolean("isCameraLocked", false) && !BlockingState.isInPromoWindow(prefs)) {
            blockCameraViaPolicy();
        } else {
            unblockCameraViaPolicy();
        }
    }

    // Blocking
    public final void blockCameraViaPolicy() {
        // Both policy methods act only when BlockingState.isLegacySdk() returns true; otherwise
        // they do nothing.
        if (BlockingState.isLegacySdk()) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName componentName = new ComponentName(getApplicationContext(), DeviceAdmininistratorReceiver.class);
            // setCameraDisabled needs an active admin; without one the notification is switched to
            // unblocked instead, and no toast says blocked.
            if (devicePolicyManager.isAdminActive(componentName)) {
                // setCameraDisabled with this app's admin component turns the camera off for the
                // whole device until it is cleared.
                devicePolicyManager.setCameraDisabled(componentName, true);
                if (isNotificationClick) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsBlocked), Toast.LENGTH_LONG).show();
                }
            } else {
                showUnblockedState(); // Device admin is off, so the camera stays unblocked
            }
        }
    }

    public final void unblockCameraViaPolicy() {
        if (BlockingState.isLegacySdk()) {

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager)getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE); // Device Admin manager
            ComponentName componentName = new ComponentName(getApplicationContext(), DeviceAdmininistratorReceiver.class);

            if (devicePolicyManager.isAdminActive(componentName)) {
                try {
                    devicePolicyManager.setCameraDisabled(componentName, false);
                } catch (Exception e) {
                    // Failures are ignored so the service keeps running
                }
            }

            // Unblocked from the notification with a timed period: block again later
            if (isNotificationClick && prefs.getBoolean("5minuteUnblockPeriod", false)) {
                prefs.getInt("autoblockPeriod", 5);
                scheduleBlockAgain();
            }
        }
    }

    // Schedules blocking the camera again after the autoblock period
    public final void scheduleBlockAgain() {
        // One-time BlockAgainWorker request, delayed by autoblockPeriod minutes, which defaults to
        // 5.
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(BlockAgainWorker.class);
        workRequestBuilder.setInitialDelay(prefs.getInt("autoblockPeriod", 5), TimeUnit.MINUTES);
        workRequestBuilder.addTag("blockAgainWorker");
        WorkRequest workRequest = workRequestBuilder.build();
        if (workManager == null) workManager = WorkManager.getInstance(this);
        // Cancelling by tag first leaves one pending re-block from this method, so a second timed
        // unblock restarts the countdown instead of adding another.
        workManager.cancelAllWorkByTag("blockAgainWorker");
        workManager.enqueue(workRequest);
    }

    // Unblocking
    public final void showUnblockedState() {
        // This only edits the builder; the change reaches the status bar when
        // scheduleFreeLimitationWork reposts the notification at the end.
        notificationBuilder.setColor(getResources().getColor(R.color.yellowMy));
        if (prefs.getInt("notificationStyle",1) == 0) {
            notificationBuilder.setSmallIcon(R.drawable.ic_unlocked_mini_white);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_unlocked_mini_white2);
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.unlocked_main_max);
        notificationBuilder.setLargeIcon(icon);
        // Mode 3 sets the default unblocked texts first, and the branches below overwrite them for
        // modes 3 and 0, so other modes keep whatever text the builder already held.
        if (blockingMode == 3) {
            notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblocked));
            String s = getString(R.string.appsHaveAccessToYourCamera, prefs.getInt("appsWithPermissionNumber", 0));
            notificationBuilder.setContentText(s);
        }

        if (blockingMode == 3 || blockingMode == 0) {
            // Order of precedence: promo window together with a click, then timed unblock, then
            // plain unblocked.
            if (BlockingState.isInPromoWindow(prefs) && isNotificationClick) {
                // Bring user back to the main activity, with info
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("informAboutFreeLimits", true);
                intent.putExtra("openedAfterNotificationClick", true);
                // NEW_TASK is required to start an activity from a service context; SINGLE_TOP
                // reuses MainActivity if it is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                // And inform in the notification bar as well
                notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblocked));
                String s = getString(R.string.appsHaveAccessToYourCamera, prefs.getInt("appsWithPermissionNumber", 0));
                notificationBuilder.setContentText(s);
            } else if (prefs.getBoolean("5minuteUnblockPeriod", false) || this.showErrorAfter5MinUnblock) {

                // Notify user about the timed unblock
                if (isNotificationClick) {
                    // The format argument is autoblockPeriod, so with the default of 5 the toast
                    // and the texts below show 5 minutes.
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsUnblockedFor5Minutes, prefs.getInt("autoblockPeriod", 5)), Toast.LENGTH_LONG).show();
                }

                // Change new notification content
                notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblockedFor5MinutesNotification, prefs.getInt("autoblockPeriod", 5)));
                notificationBuilder.setContentText(getString(R.string.cameraWillBeBlockedIn5Min, prefs.getInt("autoblockPeriod", 5)));

            } else {
                // Notify user that camera is unblocked
                if (isNotificationClick) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsUnblocked), Toast.LENGTH_LONG).show();
                }

                // Change new notification content
                notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblocked));
                String s = getString(R.string.appsHaveAccessToYourCamera, prefs.getInt("appsWithPermissionNumber", 0));
                notificationBuilder.setContentText(s);
            }
        }
        // Every unblocked update ends here, so each state change reposts the notification and
        // reschedules the evening workers.
        scheduleFreeLimitationWork();
    }

    // Show blocked state
    public final void showBlockedNotification() {
        notificationBuilder.setColor(getResources().getColor(R.color.blueMy));
        if (prefs.getInt("notificationStyle",1) == 0) {
            notificationBuilder.setSmallIcon(R.drawable.ic_locked_mini_white);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_locked_mini_white2);
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.locked_main_max);
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setContentTitle(getString(R.string.cameraIsBlocked));
        notificationBuilder.setContentText(getString(R.string.clickToUnblockCameraRow));

        // In overlay mode a notification click also shows a toast
        if (isNotificationClick && blockingMode == 3) {
            Toast.makeText(getApplicationContext(), getString(R.string.cameraIsBlocked), Toast.LENGTH_LONG).show();
        }

        // Same repost and rescheduling as on the unblocked path.
        scheduleFreeLimitationWork();
    }

    public final void scheduleFreeLimitationWork() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Reposting with id 247 replaces the shown foreground notification with the
                // builder's current content; failures are swallowed so the scheduling below still
                // runs.
                startForeground(247, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(247, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.toString();
        }

        // Delay to the next 20:00:05, or to 22:00:05 while that is still ahead today
        Calendar nowCalendar = Calendar.getInstance();
        Calendar calendarStartFree = Calendar.getInstance();
        calendarStartFree.set(Calendar.HOUR_OF_DAY, 20);
        calendarStartFree.set(Calendar.MINUTE, 0);
        calendarStartFree.set(Calendar.SECOND, 5);
        Calendar calendarEndFree = Calendar.getInstance();

        calendarEndFree.set(Calendar.HOUR_OF_DAY, 22);
        calendarEndFree.set(Calendar.MINUTE, 0);
        calendarEndFree.set(Calendar.SECOND, 5);

        long difference = calendarStartFree.getTimeInMillis() - nowCalendar.getTimeInMillis();
        long difference2 = calendarEndFree.getTimeInMillis() - nowCalendar.getTimeInMillis();
        // Example at 21:00:00: difference is -3,595,000 ms and difference2 is 3,605,000 ms, so the
        // 22:00:05 delay is used. At 23:00:00 both are negative and a day is added, giving
        // 75,605,000 ms to tomorrow's 20:00:05.
        if (difference < 0 && difference2 <= 0) {
            difference += 86400000;
        } else if (difference < 0 && difference2 > 1) {
            difference = difference2;
        }

        if (workManager == null) workManager = WorkManager.getInstance(this);
        // Every queued freeLimitationWorker request is cancelled before the new ones are enqueued,
        // so each call replaces the earlier requests.
        workManager.cancelAllWorkByTag("freeLimitationWorker");

        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // A difference that is still not positive, as when 22:00:05 is at most 1 ms away, queues
        // no first worker; otherwise 3000 ms more lands the run near 20:00:08 or 22:00:08.
        if (difference > 0) {
            OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(FreeLimitationWorker.class);
            workRequestBuilder.setInitialDelay(difference + 3000, timeUnit);
            workRequestBuilder.addTag("freeLimitationWorker");
            WorkRequest workRequest = workRequestBuilder.build();
            workManager.enqueue(workRequest);
        }
        // Second worker at the next 22:00:30
        Calendar calendarEndFree2 = Calendar.getInstance();
        calendarEndFree2.set(Calendar.HOUR_OF_DAY, 22);
        calendarEndFree2.set(Calendar.MINUTE, 0);
        calendarEndFree2.set(Calendar.SECOND, 30);
        // Measured from System.currentTimeMillis(). Example at 23:00:00: -3,570,000 + 86,400,000
        // gives 82,830,000 ms to tomorrow's 22:00:30.
        long difference3 = calendarEndFree2.getTimeInMillis() - System.currentTimeMillis();
        if (difference3 < 0) difference3 += 86400000;
        if (difference3 > 0) {
            OneTimeWorkRequest.Builder workRequestBuilder2 = new OneTimeWorkRequest.Builder(FreeLimitationWorker.class);
            workRequestBuilder2.setInitialDelay(difference3, timeUnit);
            workRequestBuilder2.addTag("freeLimitationWorker");
            WorkRequest workRequest2 = workRequestBuilder2.build();
            workManager.enqueue(workRequest2);
        }
    }

    // Notification actions
    public final void setupNotificationActions() {

        // Clearing first keeps repeated calls from appending duplicate action buttons.
        notificationBuilder.clearActions();

        // Main click sends the notification clicked broadcast
        Intent intent = new Intent("camerafree.notification.clicked");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 169, and from
        // API 31 an explicit mutability flag is mandatory.
        intent.putExtra("clickEvent", "isNotificationClick");
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(this, 169, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        if (prefs.getBoolean("notificationFirstAppEnabled", true)) {
            // The open-app action needs both a saved id and a saved name.
            if (prefs.getString("notificationFirstAppOpenId", null) != null && prefs.getString("notificationFirstAppOpenName", null) != null) {

                // From API 31 a notification may not start an activity through a service or
                // receiver trampoline, so the action opens an activity directly; older releases go
                // through ServiceOnClickNotificationWidget.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12+ opens the app through TransparentActivity
                    Intent onClickIntent = new Intent(getApplicationContext(), TransparentActivity.class);
                    onClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    onClickIntent.putExtra("actionClickedFirst", true);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, onClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.addAction(0, prefs.getString("notificationFirstAppOpenName", "Skype"), pendingIntent);
                } else {
                    Intent onClickIntent = new Intent(this, ServiceOnClickNotificationWidget.class);
                    onClickIntent.putExtra("actionClickedFirst", true);
                    PendingIntent pendingIntent = PendingIntent.getService(this, 1, onClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.addAction(0, prefs.getString("notificationFirstAppOpenName", "Skype"), pendingIntent);
                }
            } else if (blockingMode == 0) {
                Intent configIntent = new Intent(getApplicationContext(), NotificationConfigActivity.class);
                configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                configIntent.putExtra("openedAfterNotificationClick", true);
                // Uses request code 1 like the open-app action; only one of the two is built in a
                // single call.
                PendingIntent pendingIntentConfig = PendingIntent.getActivity(this, 1, configIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.addAction(0, getString(R.string.notificationCofigureLauncher), pendingIntentConfig);
            }
        }

        // Only add second notification action if user has set app in configuration
        if (!(prefs.getString("notificationSecondAppOpenId", null) == null) && prefs.getBoolean("notificationSecondAppEnabled", true)) {

            // The second action needs only a saved id and the enabled flag, and request code 2
            // keeps its PendingIntent separate from the first action's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ opens the app through TransparentActivity
                Intent onClickIntent = new Intent(getApplicationContext(), TransparentActivity.class);
                onClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                onClickIntent.putExtra("actionClickedSecond", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, onClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.addAction(0, prefs.getString("notificationSecondAppOpenName", "Skype"), pendingIntent);
            } else {
                Intent onClickIntent = new Intent(this, ServiceOnClickNotificationWidget.class);
                onClickIntent.putExtra("actionClickedSecond", true);
                PendingIntent pendingIntent = PendingIntent.getService(this, 2, onClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.addAction(0, prefs.getString("notificationSecondAppOpenName", "Skype"), pendingIntent);
            }
        }
    }

    public final void updateWidget() {
        // Update UI of Widgets
        Intent widgetUpdateIntent = new Intent(this, WidgetCameraLock.class);
        // Explicit APPWIDGET_UPDATE broadcast to WidgetCameraLock carrying the ids of all its
        // placed widgets; with no widgets the array is empty.
        widgetUpdateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] widgetIds = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetCameraLock.class));
        // "appWidgetIds" is the key behind AppWidgetManager.EXTRA_APPWIDGET_IDS, which
        // AppWidgetProvider.onReceive reads.
        widgetUpdateIntent.putExtra("appWidgetIds", widgetIds);
        sendBroadcast(widgetUpdateIntent);
    }

    @Override
    public final void onDestroy() {
        if (blockingMode == 0) {
            // Re-enable the camera when the service stops in device policy mode
            unblockCameraViaPolicy();
        }

        // Camera interface
        if (cameraManager != null)
            cameraManager.unregisterAvailabilityCallback(cameraAvailabilityCallback);
        // cameraManager is set only on the mode 3 path, so the callback removal above is skipped
        // in other modes; unlockReceiver is registered in onCreate.
        if (unlockReceiver != null)
            unregisterReceiver(unlockReceiver);

        // Notification receivers
        if (notificationClickReceiver != null)
            unregisterReceiver(notificationClickReceiver);
        super.onDestroy();
    }

    /**
     * USER_PRESENT: the device has just been unlocked, so the camera-permission scan runs and
     * notifies about apps that gained camera access.
     */
    public static final class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so AsyncTask.execute hands the worker to the
            // shared serial background executor.
            AsyncTask.execute(new CameraPermissionWorker(context, true));
        }
    }
}
