/*
 * Checks what a boot broadcast does with the lock state stored in prefs "blockCamera". After setup
 * it starts ServiceLockCamera, whose notification 247 then reads as blocked. Before setup it
 * starts nothing. When a foreground start is refused, the receiver hands the start to
 * StartBlockingWorker work, which starts the service instead. Each test delivers
 * ACTION_BOOT_COMPLETED, lets the main looper run, then reads the started-service queue through
 * startedLockService. WorkManager runs on a SynchronousExecutor, so enqueued work has already
 * finished when the test queries it.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** BOOT_COMPLETED restores the lock: BootCompletedIntentReceiver, else StartBlockingWorker. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    /**
     * Captured once at class load, and restoreZone puts it back after each test, because a change
     * to the default zone is JVM-wide and would carry into later tests.
     */
    private static final TimeZone MACHINE_ZONE = TimeZone.getDefault();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With the synchronous executor, work runs on the thread that enqueues it, so its final
        // state can be read right afterwards.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        prefs = app.getSharedPreferences("blockCamera", 0);
        // Pins the hour the tests run at to 12, so results do not depend on when the suite runs.
        OverlayBlockingTest.setLocalTime(12);
        // Makes Settings.canDrawOverlays answer true for every test here.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(MACHINE_ZONE);
    }

    /**
     * Takes the next entry from the shadow's started-service queue, so each call consumes one
     * start. A null means no service was started, and any non-null start must target
     * ServiceLockCamera.
     */
    private Intent startedLockService() {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) assertEquals(ServiceLockCamera.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bootStartsTheServiceWhichKeepsTheStoredLock() {
        // Installed 3 days ago (3 × 86,400,000 ms), so setup counts as done. The stored overlay
        // lock and the five-minute unblock flag are what the boot must act on.
        prefs.edit().putLong("installedDate", System.currentTimeMillis() - 3L * 86400000L)
                .putBoolean("isOverlayBlocked", true).putBoolean("5minuteUnblockPeriod", true).commit();
        // setPackage addresses the broadcast to this app so its manifest receiver gets it, and
        // idleMainLooper then runs the delivery.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent start = startedLockService();
        assertNotNull(start);
        // A five-minute unblock does not outlive the reboot.
        assertFalse(prefs.getBoolean("5minuteUnblockPeriod", true));

        // Runs the service with the very intent the boot started, so the notification reflects
        // what the boot passed plus the stored prefs.
        Robolectric.buildService(ServiceLockCamera.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(247);
        assertEquals(app.getString(R.string.cameraIsBlocked), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void bootBeforeSetupStartsNothing() {
        // Robolectric gives each test a fresh application, so no installedDate is stored in this
        // test.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNull(startedLockService());
    }

    @Test
    public void aRefusedStartGoesThroughStartBlockingWorker() throws Exception {
        prefs.edit().putLong("installedDate", System.currentTimeMillis() - 3L * 86400000L).commit();
        // Only startForegroundService is refused, with an IllegalStateException, the base type of
        // Android's refusal of a foreground start; every other call goes through to the
        // application.
        ContextWrapper refusing = new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("foreground service start not allowed");
            }
        };
        // Calls the receiver directly with the refusing context, since a real broadcast would hand
        // it the plain application.
        new BootCompletedIntentReceiver().onReceive(refusing, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        // Queries work in every state so that finished work is included. WorkManager tags each
        // request with its worker's class name, which the filter below keys on.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfos(WorkQuery.Builder
                .fromStates(java.util.Arrays.asList(WorkInfo.State.values())).build()).get();
        work.removeIf(info -> !info.getTags().contains(StartBlockingWorker.class.getName()));
        assertEquals(1, work.size());
        // Expedited work runs at once: the worker started the service.
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
        assertTrue(startedLockService() != null);
    }
}
