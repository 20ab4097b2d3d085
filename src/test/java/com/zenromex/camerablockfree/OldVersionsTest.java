/*
 * Robolectric tests for the older lock paths: ServiceBlockCamera fed by WidgetBroadcastReceiver,
 * the ServiceWidget behind its notification, its free-limit workers, BlockAgainAfter5Min and
 * TermsOfServiceActivity. State passes only through the "blockCamera" preferences. Each test
 * checks what the components queued: JobScheduler jobs for ServiceBlockCamera, WorkManager work
 * tagged free_limit, and the services and activities recorded by the shadow application. setUp
 * clears two static holders so that each test starts without a builder or a job enqueuer left over
 * in the process.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.app.JobIntentService;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Older versions of the lock that are in the build: the device-policy service ServiceBlockCamera
 * with its old widget receiver, its notification's service (ServiceWidget) and its worker, the
 * AlarmManager relock service and the old terms screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE, on the same file the services read.
        prefs = app.getSharedPreferences("blockCamera", 0);
        // Installed just now: outside the free window whatever the hour.
        prefs.edit().putLong("installedDate", System.currentTimeMillis()).commit();
        // The notification builder is kept for the whole process (static).
        ServiceBlockCamera.notificationBuilder = null;
        // JobIntentService keeps each service's job enqueuer (with the JobScheduler of the test that
        // made it) in a static map.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // WorkManager is set up before any test schedules work. Without a configuration,
        // WorkManagerTestInitHelper runs work synchronously.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
    }

    private List<JobInfo> pendingServiceBlockCameraJobs() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Only ServiceBlockCamera's jobs are kept, so jobs queued for other services do not change
        // the counts.
        jobs.removeIf(job -> !job.getService().getClassName().equals(ServiceBlockCamera.class.getName()));
        return jobs;
    }

    @Test
    public void oldWidgetBroadcastMakesServiceBlockCameraToggleAndPostItsNotification() {
        prefs.edit().putBoolean("isCameraLocked", true).commit();

        // This is an explicit broadcast to the receiver class, and idling the looper delivers it.
        app.sendBroadcast(new Intent(app, WidgetBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        // The receiver only records the click and queues one job; the service does the toggling.
        assertTrue(prefs.getBoolean("widgetClick", false));
        assertEquals(1, pendingServiceBlockCameraJobs().size());

        // The queued job creates the service, which takes the click.
        Robolectric.buildService(ServiceBlockCamera.class).create();
        assertFalse(prefs.getBoolean("isCameraLocked", true));
        assertTrue(prefs.getBoolean("5minuteUnblockPeriod", false));
        // The click flag is removed, not set to false, so contains is the check.
        assertFalse(prefs.contains("widgetClick"));
        assertEquals(app.getString(R.string.cameraIsUnblockedFor5Minutes, 5), ShadowToast.getTextOfLatestToast());

        // The old service posts under id 0, not 247.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.cameraIsUnblockedFor5MinutesNotification, 5),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_unlocked_mini_white2, notification.getSmallIcon().getResId());
        // Its two quick-app buttons go to ServiceWidget.
        assertEquals(2, notification.actions.length);
        Intent action = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(ServiceWidget.class.getName(), action.getComponent().getClassName());
        // The first action is marked with actionClickedFirst so that ServiceWidget can tell the
        // two buttons apart.
        assertTrue(action.getBooleanExtra("actionClickedFirst", false));

        // A tap with the camera unlocked and no timed period ever stored locks it.
        prefs.edit().remove("5minuteUnblockPeriod").commit();
        app.sendBroadcast(new Intent(app, WidgetBroadcastReceiver.class));
        ShadowLooper.idleMainLooper();
        // A second create takes the new click from the preferences just as the first create did.
        Robolectric.buildService(ServiceBlockCamera.class).create();
        assertTrue(prefs.getBoolean("isCameraLocked", false));
    }

    @Test
    public void tappingTheOldNotificationLocksThroughServiceWidgetWhenTheDeviceAdminIsActive() {
        Robolectric.buildService(ServiceBlockCamera.class).create();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ServiceWidget.class.getName(), tap.getComponent().getClassName());
        // Setting the state to unlocked with no open period makes the tap a lock request.
        prefs.edit().putBoolean("isCameraLocked", false).putBoolean("5minuteUnblockPeriod", false).commit();

        // Without the device admin the lock cannot work: the main screen opens, still unlocked.
        Robolectric.buildService(ServiceWidget.class, tap).create().startCommand(0, 1);
        assertFalse(prefs.getBoolean("isCameraLocked", true));
        // The shadow application records started activities, and this one is taken off that
        // record.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Registering the admin component on the shadow DevicePolicyManager makes it count as
        // active for the second tap.
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, DeviceAdmininistratorReceiver.class));
        // Start id 2 gives the second run a distinct start id.
        Robolectric.buildService(ServiceWidget.class, tap).create().startCommand(0, 2);
        assertTrue(prefs.getBoolean("isCameraLocked", false));
        Intent lockService = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLockCamera.class.getName(), lockService.getComponent().getClassName());
        // The started ServiceLockCamera carries isNotificationClick, so it knows the start came
        // from the notification.
        assertTrue(lockService.getBooleanExtra("isNotificationClick", false));
    }

    @Test
    public void freeLimitWorkersFromServiceBlockCameraRestartItAndRelockAnOpenPeriod() throws Exception {
        ServiceBlockCamera.scheduleFreeLimitWorkers();
        WorkManager workManager = WorkManager.getInstance(app);
        List<WorkInfo> works = workManager.getWorkInfosByTag("free_limit").get();
        // scheduleFreeLimitWorkers queues exactly two works under the free_limit tag.
        assertEquals(2, works.size());

        // Nothing to relock: the free-limit run still restarts the service for its notification.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(works.get(0).getId());
        assertEquals(1, pendingServiceBlockCameraJobs().size());
        assertFalse(prefs.getBoolean("isCameraLocked", false));

        // The open period is set before the second work runs, so that work has something to
        // relock.
        prefs.edit().putBoolean("5minuteUnblockPeriod", true).commit();
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(works.get(1).getId());
        assertTrue(prefs.getBoolean("isCameraLocked", false));
        assertFalse(prefs.getBoolean("5minuteUnblockPeriod", true));
        // The relocking run ends with the work marked SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(works.get(1).getId()).get().getState());
    }

    @Test
    public void blockAgainAfter5MinRelocksAnOpenPeriodAndStartsTheLockService() {
        prefs.edit().putBoolean("isCameraLocked", false).putBoolean("5minuteUnblockPeriod", true).commit();
        Robolectric.buildService(BlockAgainAfter5Min.class).create().startCommand(0, 1);
        assertTrue(prefs.getBoolean("isCameraLocked", false));
        assertFalse(prefs.getBoolean("5minuteUnblockPeriod", true));
        Intent lockService = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLockCamera.class.getName(), lockService.getComponent().getClassName());
        // The started ServiceLockCamera carries showErrorAfter5MinUnblock.
        assertTrue(lockService.getBooleanExtra("showErrorAfter5MinUnblock", false));

        // A manual unlock (no period) is left alone.
        prefs.edit().putBoolean("isCameraLocked", false).commit();
        Robolectric.buildService(BlockAgainAfter5Min.class).create().startCommand(0, 2);
        assertFalse(prefs.getBoolean("isCameraLocked", true));
        // The first start was already taken off the queue above, so null here means the second run
        // started nothing.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void termsScreenOpensThePrivacyPolicyAndGoesBack() {
        Activity terms = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        terms.findViewById(R.id.termsPrivacyPolicyButton).performClick();
        Intent view = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's data is parsed from the privacyPolicyUrl resource, so this compares it
        // with that same string.
        assertEquals(Uri.parse(app.getString(R.string.privacyPolicyUrl)), view.getData());

        terms.findViewById(R.id.termsBackButton).performClick();
        assertTrue(terms.isFinishing());
    }
}
