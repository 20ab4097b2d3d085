/*
 * Robolectric tests for the lock notification's quick-app buttons, run against two fake camera
 * apps that setUp installs in the shadow package manager. Each test starts ServiceLockCamera so it
 * posts its notification, then either drives NotificationConfigActivity's spinners and buttons or
 * writes the quick-app keys into the "blockCamera" preferences directly. It then reads the
 * notification back to check its actions. The settings screen writes the preferences, and the
 * service reads them when it builds the notification, so the assertions check the saved keys first
 * and the reposted actions after.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock notification's quick apps: chosen on NotificationConfigActivity, shown as the actions
 * of ServiceLockCamera's notification 247 and opened through TransparentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationQuickAppsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE. This is the same "blockCamera" file the service and the
        // screens read.
        prefs = app.getSharedPreferences("blockCamera", 0);
        // An install time of now keeps the free-time window out of these tests at any hour of the
        // day.
        prefs.edit().putLong("installedDate", System.currentTimeMillis()).commit();
        // Work that the service or the screen enqueues goes to a test WorkManager, which needs no
        // real scheduler.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        install("com.example.cam1", "Cam One");
        install("com.example.cam2", "Cam Two");
    }

    /** Installs a launchable app that requests the camera. */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        // The CAMERA entry with flag 0 marks the permission as requested but not granted.
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[]{0};
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity makes the package resolvable as a launchable app. The second
        // test checks that the launch intent targets this package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private Notification lockNotification() {
        // The test reads notification 247, the lock notification. It is null until the service has
        // posted it.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(247);
    }

    private static void choose(Spinner spinner, int position) {
        // setSelection alone does not deliver onItemSelected. The measure and layout pass makes
        // the spinner commit the selection, and idling the main looper runs the posted callback.
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 100, 100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choosingTwoAppsAndAStyleRebuildsTheNotificationWithTwoActions() throws Exception {
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        // A notification with no actions has a null actions array, so null counts as zero here.
        assertEquals(0, lockNotification().actions == null ? 0 : lockNotification().actions.length);

        NotificationConfigActivity activity = Robolectric.buildActivity(NotificationConfigActivity.class).setup().get();
        // Waiting on an empty task submitted after the screen's loading work, then idling the main
        // looper, lets firstAppIds and secondAppIds fill before indexOf runs. Without this wait
        // indexOf would return -1.
        activity.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        // The index in firstAppIds is used as the spinner position, so the ids list must line up
        // item for item with the spinner's entries.
        choose(activity.findViewById(R.id.notiSpinnerFirst), activity.firstAppIds.indexOf("com.example.cam1"));
        choose(activity.findViewById(R.id.notiSpinnerSecond), activity.secondAppIds.indexOf("com.example.cam2"));
        activity.findViewById(R.id.notiNotificationIconButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("com.example.cam1", prefs.getString("notificationFirstAppOpenId", null));
        assertEquals("Cam Two", prefs.getString("notificationSecondAppOpenName", null));
        // The default of 1 makes a missing key fail, so this proves the icon button actually
        // stored style 0.
        assertEquals(0, prefs.getInt("notificationStyle", 1));
        Notification notification = lockNotification();
        assertEquals(2, notification.actions.length);
        assertEquals("Cam One", notification.actions[0].title.toString());
        assertEquals("Cam Two", notification.actions[1].title.toString());
        // Style 0 shows up as the ic_unlocked_mini_white small icon.
        assertEquals(R.drawable.ic_unlocked_mini_white, notification.getSmallIcon().getResId());

        // Switching the first quick app off drops its action.
        activity.findViewById(R.id.notiCheckFirstButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, lockNotification().actions.length);
        // The switch's title text changes along with the notification.
        assertEquals(app.getString(R.string.notificationFirstQuickDisabledTitle),
                ((TextView) activity.findViewById(R.id.notiCheckFirstTitle)).getText().toString());
    }

    @Test
    public void anActionOpensItsAppThroughTransparentActivity() {
        // Only the first slot is saved, and it is written straight to the preferences without
        // going through the screen.
        prefs.edit().putString("notificationFirstAppOpenId", "com.example.cam1")
                .putString("notificationFirstAppOpenName", "Cam One").commit();
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        // getSavedIntent unwraps the Intent held inside the action's PendingIntent.
        Intent action = shadowOf(lockNotification().actions[0].actionIntent).getSavedIntent();
        assertEquals(TransparentActivity.class.getName(), action.getComponent().getClassName());

        // The activity is built with that intent, just as tapping the action would open it.
        TransparentActivity trampoline = Robolectric.buildActivity(TransparentActivity.class, action).setup().get();
        Intent launch = shadowOf(trampoline).getNextStartedActivity();
        assertEquals("com.example.cam1", launch.getComponent().getPackageName());
        assertTrue(trampoline.isFinishing());
        // Overlay mode: the camera counts as free for a moment, so the overlay does not fire.
        assertTrue(prefs.getLong("lastTimeCameraWasFree", 0) > 0);

        // The settings screen leaves the never-chosen second slot empty.
        NotificationConfigActivity screen = Robolectric.buildActivity(NotificationConfigActivity.class).setup().get();
        // Position 0 on the untouched second spinner must not store any id for that slot.
        choose(screen.findViewById(R.id.notiSpinnerSecond), 0);
        assertEquals(null, prefs.getString("notificationSecondAppOpenId", null));
    }

    @Test
    public void withNoAppSavedInDevicePolicyModeTheActionOpensTheSettingsScreen() {
        // Blocking mode 0 is the device-policy mode named in the test.
        prefs.edit().putInt("blockingMode", 0).commit();
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        Notification.Action action = lockNotification().actions[0];
        // With no app saved, the first action is a configure entry rather than an app.
        assertEquals(app.getString(R.string.notificationCofigureLauncher), action.title.toString());
        Intent open = shadowOf(action.actionIntent).getSavedIntent();
        assertEquals(NotificationConfigActivity.class.getName(), open.getComponent().getClassName());

        // The activity is opened with the action's own intent, so this checks that the intent
        // lands on a working settings screen.
        NotificationConfigActivity screen = Robolectric.buildActivity(NotificationConfigActivity.class, open).setup().get();
        assertNotNull(screen.findViewById(R.id.notiSpinnerFirst));
        assertEquals(app.getString(R.string.notificationSetting),
                ((TextView) screen.findViewById(R.id.toolbarText)).getText().toString());
    }
}
