/*
 * Drives ServiceLockCamera in mode 0 against Robolectric's DevicePolicyManager shadow. It checks
 * the camera-disabled flag for the app's admin component together with the title of notification
 * 247. It covers a locked start with and without an active admin, a start at hour 20, the lock
 * button's request for admin rights, and the settings uninstall row. setUp stores mode 0 and an
 * install three days old. tearDown restores SDK_INT and the default zone, which are both JVM-wide.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Device-policy mode (0): ServiceLockCamera disables the camera through DevicePolicyManager. The
 * camera policy is used on Android 9 and earlier, so the tests run with SDK_INT reading 28 (the
 * only Robolectric SDK on this host is 35).
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePolicyBlockingTest extends HostTest {
    private static final TimeZone MACHINE_ZONE = TimeZone.getDefault();
    private Application app;
    private SharedPreferences prefs;
    private DevicePolicyManager policy;
    private ComponentName admin;
    private int sdk;

    @Before
    public void setUp() {
        // Saved before the override so that tearDown can restore it.
        sdk = Build.VERSION.SDK_INT;
        // Set before anything else, so every object built in the test reads 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        prefs = app.getSharedPreferences("blockCamera", 0);
        // An install 3 days old (259,200,000 ms), plus stored mode 0, which selects the
        // device-policy path.
        prefs.edit().putLong("installedDate", System.currentTimeMillis() - 3L * 86400000L)
                .putInt("blockingMode", 0).commit();
        OverlayBlockingTest.setLocalTime(12);
        policy = app.getSystemService(DevicePolicyManager.class);
        // The component whose camera-disabled flag the assertions read.
        admin = new ComponentName(app, DeviceAdmininistratorReceiver.class);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        TimeZone.setDefault(MACHINE_ZONE);
    }

    /**
     * Reads the title of notification 247; it fails with an exception if no such notification has
     * been posted.
     */
    private String notificationTitle() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(247);
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void lockedWithAnActiveAdminDisablesTheCameraAndATimedUnblockLocksAgain() throws Exception {
        // Marks the app's admin as active in the shadow, which is what allows the service to set
        // the camera policy.
        shadowOf(policy).setActiveAdmin(admin);
        prefs.edit().putBoolean("isCameraLocked", true).commit();
        // startId 1 marks the first start. The controller is kept so the test can destroy the
        // service at the end.
        ServiceController<ServiceLockCamera> service = Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        assertTrue(policy.getCameraDisabled(admin));
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());

        // A click on the notification unblocks for autoblockPeriod minutes.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(247).contentIntent.send();
        // Runs what the click sent before the result is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(policy.getCameraDisabled(admin));
        // The title is formatted with 5, the five-minute autoblock period.
        assertEquals(app.getString(R.string.cameraIsUnblockedFor5MinutesNotification, 5), notificationTitle());
        // The unblock queues exactly one relock request tagged blockAgainWorker.
        List<WorkInfo> relock = WorkManager.getInstance(app).getWorkInfosByTag("blockAgainWorker").get();
        assertEquals(1, relock.size());

        // The test driver marks the initial delay as met, so the worker runs now on the
        // synchronous executor instead of five minutes later.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(relock.get(0).getId());
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("isCameraLocked", false));
        assertTrue(policy.getCameraDisabled(admin));
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());

        // Stopping the service leaves the camera usable.
        service.destroy();
        assertFalse(policy.getCameraDisabled(admin));
    }

    private Intent notificationClick() {
        // A start intent shaped like one a notification click makes, marked by the
        // isNotificationClick extra.
        return new Intent(app, ServiceLockCamera.class).putExtra("isNotificationClick", true);
    }

    @Test
    public void withoutAnAdminTheNotificationStaysUnblocked() {
        prefs.edit().putBoolean("isCameraLocked", true).commit();
        // isCameraLocked is stored, but with no active admin the camera is not disabled, so the
        // title says unblocked.
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.cameraIsUnblocked), notificationTitle());

        // A start from a notification click says unblocked, not blocked.
        Robolectric.buildService(ServiceLockCamera.class, notificationClick()).create().startCommand(0, 2);
        assertEquals(app.getString(R.string.cameraIsUnblocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insideTheFreeWindowTheCameraStaysEnabled() {
        // Hour 20, which CoreRulesTest shows lies inside the evening promo window.
        OverlayBlockingTest.setLocalTime(20);
        shadowOf(policy).setActiveAdmin(admin);
        prefs.edit().putBoolean("isCameraLocked", true).commit();
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        // Even with an admin and a stored lock, the camera is left enabled during these hours.
        assertFalse(policy.getCameraDisabled(admin));
        assertEquals(app.getString(R.string.cameraIsUnblocked), notificationTitle());

        // The start that a notification click makes explains the free hours on the main screen.
        Robolectric.buildService(ServiceLockCamera.class, notificationClick()).create().startCommand(0, 2);
        // The click start opens MainActivity, which the test reads from the started-activity
        // queue.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("informAboutFreeLimits", false));
    }

    @Test
    public void lockButtonAsksForTheAdminThenLocks() {
        // setup runs create through resume, and the idle lets posted work finish before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no admin yet, the button asks for admin rights instead of locking.
        main.findViewById(R.id.unlockImageButton).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // The request names the same component the policy checks use.
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertFalse(prefs.getBoolean("isCameraLocked", true));

        // Once the admin is active, the same button locks.
        shadowOf(policy).setActiveAdmin(admin);
        main.findViewById(R.id.unlockImageButton).performClick();
        assertTrue(prefs.getBoolean("isCameraLocked", false));
        Intent start = shadowOf(app).getNextStartedService();
        // Skips other services started meanwhile until the lock service's start turns up.
        while (!ServiceLockCamera.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // Starting the service with that intent applies the lock to the camera policy.
        Robolectric.buildService(ServiceLockCamera.class, start).create().startCommand(0, 1);
        assertTrue(policy.getCameraDisabled(admin));
    }

    @Test
    public void settingsUninstallRowDropsTheAdminStopsTheServiceAndAsksToUninstall() {
        shadowOf(policy).setActiveAdmin(admin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Searches the fragments MainActivity added for the settings page and clicks its uninstall
        // row.
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettingsFragment) {
                page.requireView().findViewById(R.id.setUninstallButton).performClick();
            }
        }
        // The admin is removed first, because Android does not let a package be uninstalled while
        // its device admin is active.
        assertFalse(policy.isAdminActive(admin));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips any other activities started before the uninstall request.
        while (!"android.intent.action.UNINSTALL_PACKAGE".equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        // The data URI names this app's own package.
        assertEquals("package:com.zenromex.camerablockfree", next.getDataString());
    }
}
