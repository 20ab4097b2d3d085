/*
 * Sets up shared state once per process start. It publishes this Application and the "blockCamera"
 * preferences through static fields, registers two notification channels on Android 8.0 and later,
 * and then passes the context to AppSetup.
 */
package com.zenromex.camerablockfree;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import unnamed.AppSetup;
import unnamed.ChannelSettings;
import unnamed.NotificationChannels;
import unnamed.StartupTask;

public final class App extends Application {
    /**
     * Assigned in onCreate, so it stays null until the Application has been created.
     */
    public static App instance;
    public static SharedPreferences prefs;

    @Override
    public final void onCreate() {
        super.onCreate();
        new Thread(new StartupTask(1)).start();
        instance = this;
        prefs = getSharedPreferences("blockCamera", MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel permissionChannel = NotificationChannels.createPermissionChannel(getString(R.string.appsWithPermissionNotificationChannelName));
            // Settings go onto the channel before it is registered, because the system keeps most
            // of a channel's settings once it exists.
            ChannelSettings.apply(permissionChannel);
            notificationManager.createNotificationChannel(permissionChannel);
            NotificationChannel lockChannel = NotificationChannels.createLockChannel(getString(R.string.appsWithPermissionNotificationTitle));
            notificationManager.createNotificationChannel(lockChannel);
        }
        AppSetup.INSTANCE.init(this, true);
    }
}
