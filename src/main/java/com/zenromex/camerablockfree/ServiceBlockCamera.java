/*
 * Keeps the camera-lock state in the "blockCamera" preferences and applies it to the device each
 * time the service is created. onCreate first applies a pending widget click by toggling
 * "isCameraLocked" and "5minuteUnblockPeriod". It then builds the shared notification builder once
 * and posts a locked or unlocked notification. Next it disables or re-enables the camera through
 * DevicePolicyManager with the DeviceAdmininistratorReceiver component and schedules
 * BlockAgainAfter5MinWorker runs. Last, it broadcasts a widget update. The worker and the widget
 * receiver both start it through startBlockWork.
 */
package com.zenromex.camerablockfree;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.BlockingState;

/**
 * Service that changes camera settings in the background.
 * This service is also launched every time when a widget is pressed.
 * It updates the notification and the widget and schedules the free limitation and autoblock work.
 * After a widget click it toggles the "isCameraLocked" setting in the shared preferences.
 */

public class ServiceBlockCamera extends JobIntentService {


    /**
     * Set to true only when onCreate consumes a "widgetClick" flag; it gates the toasts, the
     * BuyActivity launch and the autoblock scheduling, so starts from workers stay silent.
     */
    public Boolean fromWidget = false;
    /**
     * Being final and false, it never widens the check in updateNotification; only the stored
     * period flag decides.
     */
    public final Boolean skipPeriodCheck = false;
    /**
     * Loaded at the start of onCreate; updateNotification reads it, so it must not run before
     * onCreate.
     */
    public SharedPreferences preferences;
    /**
     * Static, so it outlives the service instance: it is built with its action buttons once per
     * process, and later changes to the button preferences do not reach it while it is non-null.
     * Each start overwrites its icons and texts.
     */
    public static NotificationCompat.Builder notificationBuilder;

    public static void startBlockWork(Context context, Intent intent) {
        ComponentName blockServiceComponent = new ComponentName(context, ServiceBlockCamera.class);
        // Uses the fixed job id 1 and an empty intent, since onCreate reads all of its input from
        // the preferences.
        enqueueWork(context, blockServiceComponent, 1, intent);
    }

    /**
     * Replaces earlier "free_limit" requests with two one-time BlockAgainAfter5MinWorker runs, at
     * the next 20:00 and the next 22:00 local time; below SDK O it schedules nothing.
     */
    public static void scheduleFreeLimitWorkers() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            WorkManager workManagerInstance = WorkManager.getInstance();
            workManagerInstance.cancelAllWorkByTag("free_limit");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 20); //set hour of blocking at night (the start of BlockingState.isInPromoWindow)
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            //calculate distance from now till that time in seconds
            long delayNightBlock = (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            // Example: at 21:30 the 20:00 target is 5400 s behind, giving -5400 + 86400 = 81000 s
            // (tomorrow 20:00), while the 22:00 delay is 1800 s. A target equal to now gives 0 and
            // runs at once.
            if (delayNightBlock < 0)
                delayNightBlock += 24 * 60 * 60;

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.HOUR_OF_DAY, 22); //set hour of unblocking (the end of BlockingState.isInPromoWindow)
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);

            //calculate how many time later it is till morning
            long delayUnblock = (calendar2.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            if (delayUnblock < 0)
                delayUnblock += 24 * 60 * 60; //add to that number 24 hours

            //now using this numbers calculate execution time from now and start worker at that time
            {
                OneTimeWorkRequest.Builder blockWorkRequest =
                        new OneTimeWorkRequest.Builder(BlockAgainAfter5MinWorker.class);

                // The tag lets the next call cancel these requests, and it makes the worker
                // restart this service even when it does not lock.
                blockWorkRequest.addTag("free_limit");

                workManagerInstance.enqueue(blockWorkRequest.setInitialDelay(delayNightBlock, TimeUnit.SECONDS).build());


                OneTimeWorkRequest.Builder unblockWorkRequest =
                        new OneTimeWorkRequest.Builder(BlockAgainAfter5MinWorker.class);
                unblockWorkRequest.addTag("free_limit");

                workManagerInstance.enqueue(unblockWorkRequest.setInitialDelay(delayUnblock, TimeUnit.SECONDS).build());
            }


        }
    }

    /**
     * All of the work is done in onCreate, which runs for each start; the work item itself
     * carries nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Every getString in this service resolves against the context returned by
        // BlockingState.wrapWithAppLocale.
        super.attachBaseContext(BlockingState.wrapWithAppLocale(base));
    }

    public final void updateNotification() { //updates the notification for the unblocked camera
        if (preferences.getInt("notificationStyle", 1) == 0) {
            notificationBuilder.setSmallIcon(R.drawable.ic_unlocked_mini_white);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.unlocked_main_mini);
            notificationBuilder.setSmallIcon(R.drawable.ic_unlocked_mini_white2);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.unlocked_main_max);
        notificationBuilder.setLargeIcon(largeIcon);
        // While BlockingState.isInPromoWindow is true, a widget click opens BuyActivity on a new
        // task, and the notification shows the plain unblocked text with the stored count of apps
        // holding the permission instead of any period message.
        if (BlockingState.isInPromoWindow(preferences) && fromWidget) {
            Intent intent = new Intent(this, BuyActivity.class);
            intent.putExtra("informAboutFreeLimits", true);
            intent.putExtra("openedAfterNotificationClick", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblocked));
            notificationBuilder.setContentText(getString(R.string.appsHaveAccessToYourCamera, preferences.getInt("appsWithPermissionNumber", 0)));
        } else {
            // The period texts format the stored "autoblockPeriod" (default 5), so a stored 10
            // shows 10 minutes.
            if (preferences.getBoolean("5minuteUnblockPeriod", false) || skipPeriodCheck) { //if it is 5minute unblock period
                if (fromWidget) //show notification that will disappear
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsUnblockedFor5Minutes, preferences.getInt("autoblockPeriod", 5)), Toast.LENGTH_LONG).show();
                }
                notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblockedFor5MinutesNotification, preferences.getInt("autoblockPeriod", 5)));
                notificationBuilder.setContentText(getString(R.string.cameraWillBeBlockedIn5Min, preferences.getInt("autoblockPeriod", 5)));
            } else { //if it is simple unblocking
                if (fromWidget) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsUnblocked), Toast.LENGTH_LONG).show();
                }
                notificationBuilder.setContentTitle(getString(R.string.cameraIsUnblocked));
                notificationBuilder.setContentText(getString(R.string.appsHaveAccessToYourCamera, preferences.getInt("appsWithPermissionNumber", 0)));
            }
        }
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with the locked notification and with the cancel near the end of
        // onCreate, so each post replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public final void onCreate() {
        preferences = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);

        // WidgetBroadcastReceiver writes this flag with commit before enqueuing the service, so it
        // is visible here; it is removed below so later starts from workers are not taken as
        // clicks.
        if( preferences.getBoolean("widgetClick", false)) //if service is launched because of the widget click
        {
            fromWidget = true;
            // Three clicks from a locked state: the first unlocks and opens the period, the second
            // clears the period but stays unlocked, and the third finds no period and locks.
            SharedPreferences.Editor editor = preferences.edit();
            if (preferences.getBoolean("isCameraLocked", false)) //if camera is locked now, we will unblock it
            {
                // An autoblockPeriod of 0 unlocks without a period, so no autoblock worker is
                // scheduled and the camera stays unblocked until the next click.
                if (preferences.getInt("autoblockPeriod", 5) != 0) {
                    editor.putBoolean("5minuteUnblockPeriod", true); //start the 5 minute unblock period
                }
                editor.putBoolean("isCameraLocked", false);
            } else {
                // A missing flag means no open period, so the click locks the camera.
                boolean isIn5minUnblockPeriod = preferences.getBoolean("5minuteUnblockPeriod", false);
                editor.putBoolean("5minuteUnblockPeriod", false); //a click always ends the 5 minute period
                if (isIn5minUnblockPeriod) //a click during the 5 minute period keeps the camera unblocked
                {
                    editor.putBoolean("isCameraLocked", false);
                } else {
                    editor.putBoolean("isCameraLocked", true);
                }
            }
            editor.remove("widgetClick");
            // commit writes synchronously, so the steps below, which reread the preferences, see
            // the new state.
            editor.commit();
        }

        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, "cameraBlock");
            Intent notificationBuilderClickIntent = new Intent(this, ServiceWidget.class);
            notificationBuilderClickIntent.putExtra("isNotificationClick", true);
            // Request codes 0, 1 and 2 keep the three ServiceWidget intents apart, since extras
            // alone do not make PendingIntents distinct; FLAG_CANCEL_CURRENT replaces an earlier
            // one with the same code.
            PendingIntent notificationClickPendingIntent = PendingIntent.getService(this, 0, notificationBuilderClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(notificationClickPendingIntent);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setWhen(0);

            if (preferences.getBoolean("notificationFirstAppEnabled", true)) {
                Intent openCameraIntent = new Intent(this, ServiceWidget.class);
                openCameraIntent.putExtra("actionClickedFirst", true);
                PendingIntent openCameraPendingIntent = PendingIntent.getService(this, 1, openCameraIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The label falls back to the translated default when no custom name is stored.
                notificationBuilder.addAction(0, preferences.getString("notificationFirstAppOpenName", getString(R.string.takePicture)), openCameraPendingIntent);
            }
            if (preferences.getBoolean("notificationSecondAppEnabled", true)) { //second button initialyze
                Intent saveIntent = new Intent(this, ServiceWidget.class);
                saveIntent.putExtra("actionClickedSecond", true);
                PendingIntent savePendingIntent = PendingIntent.getService(this, 2, saveIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.addAction(0, preferences.getString("notificationSecondAppOpenName", getString(R.string.addApplication)), savePendingIntent);
            }
        }

        super.onCreate();

        // With notifications disallowed nothing is posted here, but updateNotification can still
        // run in the device-admin branch below, and the cancel near the end then removes it.
        if (preferences.getBoolean("isNotificationAllowed", true)) {

            // While BlockingState.isInPromoWindow is true, a locked flag is treated as unlocked
            // here and in the blocking step below, so the unlocked notification is shown.
            if (preferences.getBoolean("isCameraLocked", false) && !BlockingState.isInPromoWindow(preferences)) {
                if (preferences.getInt("notificationStyle", 1) == 0) {
                    notificationBuilder.setSmallIcon(R.drawable.ic_locked_mini_white);

                } else {
                    notificationBuilder.setSmallIcon(R.drawable.ic_locked_mini_white2);
                }
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.locked_main_max);
                notificationBuilder.setLargeIcon(largeIcon);
                notificationBuilder.setContentTitle(getString(R.string.cameraIsBlocked));
                notificationBuilder.setContentText(getString(R.string.clickToUnblockCameraRow));
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notificationBuilder.build());
            } else {
                updateNotification();
            }
        }

        // The camera is disabled only when BlockingState.isLegacySdk() also returns true and the
        // admin component is active; with an inactive admin the unlocked notification is shown
        // because nothing was blocked.
        if (preferences.getBoolean("isCameraLocked", false) && !BlockingState.isInPromoWindow(preferences)) {
            if (BlockingState.isLegacySdk()) {
                DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName compName = new ComponentName(getApplicationContext(), DeviceAdmininistratorReceiver.class);
                boolean active = mDevicePolicyManager.isAdminActive(compName);
                if (active) {
                    mDevicePolicyManager.setCameraDisabled(compName, true);
                } else {
                    updateNotification();
                }
                if (fromWidget) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsBlocked), Toast.LENGTH_LONG).show();
                }
                // Rescheduling on each locked start keeps the 20:00 and 22:00 runs aimed at their
                // next occurrence.
                scheduleFreeLimitWorkers(); //reschedule the free limit workers every time
            }
        } else {
            boolean isBelowAndroid12 = true;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) isBelowAndroid12 = false;
            //the camera is re-enabled through the device policy only below Android 12
            if (isBelowAndroid12)
            {
                DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName compName = new ComponentName(getApplicationContext(), DeviceAdmininistratorReceiver.class);
                if (mDevicePolicyManager.isAdminActive(compName)) {
                    try {
                        // Exceptions from the policy call are dropped, so the scheduling and the
                        // widget update still run.
                        mDevicePolicyManager.setCameraDisabled(compName, false);
                    } catch (Exception e) {
                    }
                }
                scheduleFreeLimitWorkers();

                // Only a click that just opened the period gets here. Any older autoblock request
                // is cancelled, and a new one runs after autoblockPeriod minutes, for example 10
                // minutes for a stored 10. That run locks only if the period flag is still set
                // when it fires.
                if (fromWidget && preferences.getBoolean("5minuteUnblockPeriod", false)) {
                    preferences.getInt("autoblockPeriod", 5);
                    WorkManager workManagerInstance = WorkManager.getInstance();
                    workManagerInstance.cancelAllWorkByTag("autoblock");

                    //makes only sence to schedule worker if the 5-minute period is still on
                    OneTimeWorkRequest.Builder blockWorkRequest =
                            new OneTimeWorkRequest.Builder(BlockAgainAfter5MinWorker.class)
                                    .setInitialDelay(preferences.getInt("autoblockPeriod", 5), TimeUnit.MINUTES);
                    blockWorkRequest.addTag("autoblock");
                    workManagerInstance.enqueue(blockWorkRequest.build());
                }
            }
        }

        // Runs after every branch above, so a notification posted by updateNotification while
        // notifications are disallowed is removed again.
        if (!preferences.getBoolean("isNotificationAllowed", true)) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
        }

        //Update widget
        Intent intent = new Intent(this, WidgetCameraLock.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName componentName = new ComponentName(getApplication(), WidgetCameraLock.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        // The explicit broadcast to WidgetCameraLock carries every placed widget id, so each
        // widget redraws from the new state.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }
}
