package com.zenromex.camerablockfree;

import android.app.Notification;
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

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Service that changes camera settings in the background.
 * This service is also launched every time when a widget is pressed.
 * It updates the notification and the widget and schedules the free limitation and autoblock work.
 * After a widget click it toggles the "isCameraLocked" setting in the shared preferences.
 */

public class ServiceBlockCamera extends a0.x_2 {


    /**
     * Set in onCreate only when a widget click flag is found; toasts and the free limit screen are
     * shown only then.
     */
    public Boolean fromWidget = false;
    public final Boolean skipPeriodCheck = false;
    public SharedPreferences preferences;
    public static a0.b0_2 notificationBuilder;

    /**
     * Queues work on this service under the shared lock, always with job id 1.
     */
    public static void startBlockWork(Context context, Intent intent) {
        ComponentName blockServiceComponent = new ComponentName(context, ServiceBlockCamera.class);
        synchronized (a0.x_2.m) {
            a0.w_2 workEnqueuer = a0.x_2.b(context, blockServiceComponent, true, 1);
            workEnqueuer.b(1);
            workEnqueuer.a(intent);
        }
    }

    /**
     * Cancels the "free_limit" workers and schedules two new ones, one at the night start time and
     * one at the morning end time; nothing is scheduled below Android O.
     */
    public static void scheduleFreeLimitWorkers() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            x1.z_2 workManagerInstance = x1.z_2.C();
            if (workManagerInstance == null) {
                throw new IllegalStateException(
                        "WorkManager is not initialized properly.  The most "
                                + "likely cause is that you disabled WorkManagerInitializer in your manifest but "
                                + "forgot to call WorkManager#initialize in your Application#onCreate or a "
                                + "ContentProvider.");
            }
            workManagerInstance.A("free_limit");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Utils.freeLimitStartHour); //set hour of blocking at night
            calendar.set(Calendar.MINUTE, Utils.freeLimitStartMinute);
            calendar.set(Calendar.SECOND, Utils.freeLimitStartSecond);

            //calculate distance from now till that time in seconds
            long delayNightBlock = (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            // If today's start time is already past, run tomorrow instead: at 23:00 with a 22:00
            // start, -3600 s plus 86400 s gives 82800 s.
            if (delayNightBlock < 0)
                delayNightBlock += 24 * 60 * 60;

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.HOUR_OF_DAY, Utils.freeLimitEndHour); //set hour of unblocking in the morning
            calendar2.set(Calendar.MINUTE, Utils.freeLimitEndMinute);
            calendar2.set(Calendar.SECOND, Utils.freeLimitEndSecond);

            //calculate how many time later it is till morning
            long delayUnblock = (calendar2.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            if (delayUnblock < 0)
                delayUnblock += 24 * 60 * 60; //add to that number 24 hours

            //now using this numbers calculate execution time from now and start worker at that time
            {
                w1.u_2 blockWorkRequest =
                        new w1.o_2(BlockAgainAfter5MinWorker.class);

                // The "free_limit" tag lets the next call cancel both requests together, and it
                // tells the worker to refresh the notification.
                blockWorkRequest.c.add("free_limit");

                workManagerInstance.n(blockWorkRequest.b(delayNightBlock, TimeUnit.SECONDS).a());


                w1.u_2 unblockWorkRequest =
                        new w1.o_2(BlockAgainAfter5MinWorker.class);
                unblockWorkRequest.c.add("free_limit");

                workManagerInstance.n(unblockWorkRequest.b(delayUnblock, TimeUnit.SECONDS).a());
            }


        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(Utils.wrapContext(base));
    }

    /**
     * The widget click has already changed the stored state; this only shows the unlocked state,
     * or the locked notification when the device admin is not active.
     */
    public final void updateNotification() { //updates the notification for the unblocked camera
        if (preferences.getInt("notificationStyle", 1) == 0) {
            notificationBuilder.r.icon = R.drawable.ic_unlocked_mini_white;
        } else {
            notificationBuilder.r.icon = R.drawable.unlocked_main_mini;
            // The second assignment overrides the first, so style 1 ends up with
            // ic_unlocked_mini_white2.
            notificationBuilder.r.icon = R.drawable.ic_unlocked_mini_white2;
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.unlocked_main_max);
        notificationBuilder.g(largeIcon);
        // While free limitation is on, an unlock from the widget opens BuyActivity;
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service.
        if (Utils.isFreeLimitationActive(preferences) && fromWidget) {
            Intent intent = new Intent(this, BuyActivity.class);
            intent.putExtra("informAboutFreeLimits", true);
            intent.putExtra("openedAfterNotificationClick", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            notificationBuilder.e(getString(R.string.cameraIsUnblocked));
            notificationBuilder.d(getString(R.string.appsHaveAccessToYourCamera, preferences.getInt("appsWithPermissionNumber", 0)));
        } else {
            if (preferences.getBoolean("5minuteUnblockPeriod", false) || skipPeriodCheck) { //if it is 5minute unblock period
                if (fromWidget) //show notification that will disappear
                {
                    // The period length comes from "autoblockPeriod" (default 5), so the text
                    // shows the setting and not always 5 minutes.
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsUnblockedFor5Minutes, preferences.getInt("autoblockPeriod", 5)), Toast.LENGTH_LONG).show();
                }
                notificationBuilder.e(getString(R.string.cameraIsUnblockedFor5MinutesNotification, preferences.getInt("autoblockPeriod", 5)));
                notificationBuilder.d(getString(R.string.cameraWillBeBlockedIn5Min, preferences.getInt("autoblockPeriod", 5)));
            } else { //if it is simple unblocking
                if (fromWidget) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsUnblocked), Toast.LENGTH_LONG).show();
                }
                notificationBuilder.e(getString(R.string.cameraIsUnblocked));
                notificationBuilder.d(getString(R.string.appsHaveAccessToYourCamera, preferences.getInt("appsWithPermissionNumber", 0)));
            }
        }
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.b());
    }

    @Override
    public final void onCreate() {
        preferences = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);

        // The "widgetClick" flag in the preferences is how the widget receiver tells this service
        // that it was started by a click.
        if( preferences.getBoolean("widgetClick", false)) //if service is launched because of the widget click
        {
            fromWidget = true;
            SharedPreferences.Editor editor = preferences.edit();
            if (preferences.getBoolean("isCameraLocked", false)) //if camera is locked now, we will unblock it
            {
                // An autoblock period of 0 means the camera unlocks with no timed relock.
                if (preferences.getInt("autoblockPeriod", 5) != 0) {
                    editor.putBoolean("5minuteUnblockPeriod", true); //start the 5 minute unblock period
                }
                editor.putBoolean("isCameraLocked", false);
            } else {
                // Defaults to true, so a missing flag is treated as an open period and the camera
                // stays unlocked.
                boolean isIn5minUnblockPeriod = preferences.getBoolean("5minuteUnblockPeriod", true);
                editor.putBoolean("5minuteUnblockPeriod", false); //a click always ends the 5 minute period
                if (isIn5minUnblockPeriod) //a click during the 5 minute period keeps the camera unblocked
                {
                    editor.putBoolean("isCameraLocked", false);
                } else {
                    editor.putBoolean("isCameraLocked", true);
                }
            }
            // The flag is cleared so a later service start, for example from a worker, is not
            // taken as a click.
            editor.remove("widgetClick");
            editor.commit();
        }

        // The builder is static and built only once per process, so changes to the action buttons
        // apply only after a restart.
        if (notificationBuilder == null) {
            notificationBuilder = new a0.b0_2(this, "camerablock");
            Intent notificationBuilderClickIntent = new Intent(this, ServiceWidget.class);
            notificationBuilderClickIntent.putExtra("isNotificationClick", true);
            // Request codes 0, 1 and 2 keep the three PendingIntents separate; FLAG_CANCEL_CURRENT
            // replaces an older one with the same code.
            PendingIntent notificationClickPendingIntent = PendingIntent.getService(this, 0, notificationBuilderClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.g = notificationClickPendingIntent;
            notificationBuilder.f(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.f(Notification.FLAG_ONLY_ALERT_ONCE, true);
            // A when of 0 keeps a fixed timestamp, so the ongoing notification does not move when
            // it is updated.
            notificationBuilder.r.when = 0;

            if (preferences.getBoolean("notificationFirstAppEnabled", true)) {
                Intent openCameraIntent = new Intent(this, ServiceWidget.class);
                openCameraIntent.putExtra("actionClickedFirst", true);
                PendingIntent openCameraPendingIntent = PendingIntent.getService(this, 1, openCameraIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.a(0, preferences.getString("notificationFirstAppOpenName", getString(R.string.takePicture)), openCameraPendingIntent);
            }
            if (preferences.getBoolean("notificationSecondAppEnabled", true)) { //second button initialyze
                Intent saveIntent = new Intent(this, ServiceWidget.class);
                saveIntent.putExtra("actionClickedSecond", true);
                PendingIntent savePendingIntent = PendingIntent.getService(this, 2, saveIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.a(0, preferences.getString("notificationSecondAppOpenName", getString(R.string.addApplication)), savePendingIntent);
            }
        }

        super.onCreate();

        if (preferences.getBoolean("isNotificationAllowed", true)) {

            // While free limitation is active, the camera is shown as unlocked even if
            // "isCameraLocked" is true.
            if (preferences.getBoolean("isCameraLocked", false) && !Utils.isFreeLimitationActive(preferences)) {
                if (preferences.getInt("notificationStyle", 1) == 0) {
                    notificationBuilder.r.icon = R.drawable.ic_locked_mini_white;

                } else {
                    notificationBuilder.r.icon = R.drawable.ic_locked_mini_white2;
                }
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.locked_main_max);
                notificationBuilder.g(largeIcon);
                notificationBuilder.e(getString(R.string.cameraIsBlocked));
                notificationBuilder.d(getString(R.string.clickToUnblockCameraRow));
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(0, notificationBuilder.b());
            } else {
                updateNotification();
            }
        }

        if (preferences.getBoolean("isCameraLocked", false) && !Utils.isFreeLimitationActive(preferences)) {
            // When blocking is not possible, no policy is set and the free limit workers are not
            // rescheduled.
            if (Utils.canBlockCamera()) {
                DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName compName = new ComponentName(getApplicationContext(), DeviceAdmininistratorReceiver.class);
                boolean active = mDevicePolicyManager.isAdminActive(compName);
                if (active) {
                    mDevicePolicyManager.setCameraDisabled(compName, true);
                } else {
                    // Without an active device admin the camera cannot be disabled, so the
                    // unlocked notification is shown.
                    updateNotification();
                }
                if (fromWidget) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cameraIsBlocked), Toast.LENGTH_LONG).show();
                }
                scheduleFreeLimitWorkers(); //reschedule the free limit workers every time
            }
        } else {
            boolean isBelowAndroid12 = true;
            // From Android 12 on, this branch neither re-enables the camera, reschedules the free
            // limit workers nor schedules an autoblock.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) isBelowAndroid12 = false;
            //the camera is re-enabled through the device policy only below Android 12
            if (isBelowAndroid12)
            {
                DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName compName = new ComponentName(getApplicationContext(), DeviceAdmininistratorReceiver.class);
                if (mDevicePolicyManager.isAdminActive(compName)) {
                    // Any failure while re-enabling is ignored so the notification and widget are
                    // still updated.
                    try {
                        mDevicePolicyManager.setCameraDisabled(compName, false);
                    } catch (Exception e) {
                    }
                }
                scheduleFreeLimitWorkers();

                // Autoblock is scheduled only for a click that opened a period; the old request is
                // cancelled first so only one timer is left.
                if (fromWidget && preferences.getBoolean("5minuteUnblockPeriod", false)) {
                    preferences.getInt("autoblockPeriod", 5);
                    x1.z_2 workManagerInstance = x1.z_2.C();
                    if (workManagerInstance == null) {
                        throw new IllegalStateException(
                                "WorkManager is not initialized properly.  The most "
                                        + "likely cause is that you disabled WorkManagerInitializer in your manifest but "
                                        + "forgot to call WorkManager#initialize in your Application#onCreate or a "
                                        + "ContentProvider.");
                    }
                    workManagerInstance.A("autoblock");

                    //makes only sence to schedule worker if the 5-minute period is still on
                    w1.u_2 blockWorkRequest =
                            new w1.o_2(BlockAgainAfter5MinWorker.class)
                                    .b(preferences.getInt("autoblockPeriod", 5), TimeUnit.MINUTES);
                    blockWorkRequest.c.add("autoblock");
                    workManagerInstance.n(blockWorkRequest.a());
                }
            }
        }

        // If notifications are not allowed, the notification built above is removed again; id 0
        // matches the notify calls.
        if (!preferences.getBoolean("isNotificationAllowed", true)) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
        }

        //Update widget
        Intent intent = new Intent(this, WidgetCameraLock.class);
        // The broadcast lists every WidgetCameraLock id so all placed widgets redraw with the new
        // state.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName componentName = new ComponentName(getApplication(), WidgetCameraLock.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }
}
