/*
 * Robolectric tests for overlay blocking, covering the lock button on MainActivity,
 * ServiceLockCamera's notification 247 on channel "cameraBlock", the camera watcher and
 * OverlayActivity. setUp registers camera "0" and grants every permission. Removing camera "0"
 * from the shadow CameraManager makes it unavailable, which stands for another app taking the
 * camera. The tests toggle the lock through the overlay, the notification and workers tagged
 * blockAgainWorker, and read the result from the "isOverlayBlocked" preference and the
 * notification title. setLocalTime sets the default time zone so the local hour is fixed, and
 * restoreZone puts the machine's zone back after each test.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.ModalActivateBlockingBinding;

/** Overlay mode (3): the lock button, ServiceLockCamera's notification, the camera watcher and OverlayActivity. */
@RunWith(RobolectricTestRunner.class)
public class OverlayBlockingTest extends HostTest {
    /**
     * The zone is captured once, at class load, before any test replaces the default.
     */
    private static final TimeZone MACHINE_ZONE = TimeZone.getDefault();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With a SynchronousExecutor, work runs on the calling thread as soon as the test driver
        // marks its delay as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // No remote defaults are set for each test, and the wizard test sets
        // is_first_blocking_required itself.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        prefs = app.getSharedPreferences("blockCamera", 0);
        // Installed three days ago: the free window (20:00-21:59) applies when its hours come.
        prefs.edit().putLong("installedDate", System.currentTimeMillis() - 3L * 86400000L).commit();
        // 12:30 local time is outside the 20:00–21:59 window.
        setLocalTime(12);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // Camera "0" has to exist so that a test can later remove it.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(MACHINE_ZONE);
    }

    /** A time zone in which it is now hour:30, whatever the machine's clock says. */
    static void setLocalTime(int hour) {
        // This is the current minute of the UTC day, from 0 to 1439.
        long utcMinute = (System.currentTimeMillis() / 60000L) % 1440L;
        // Adding 2880 keeps the operand non-negative before the modulo. Example: at 13:10 UTC,
        // utcMinute is 790 and hour 12 gives 750. Then (750 − 790 + 2880) % 1440 = 1400, which
        // folds to −40, and UTC−0:40 reads 12:30.
        long offset = (hour * 60L + 30L - utcMinute + 1440L * 2) % 1440L;
        // An offset above 12 hours is swapped for its negative equivalent, which names the same
        // local time of day.
        if (offset > 720) offset -= 1440;
        // Landing on :30 leaves half an hour on either side, so a test does not cross into the
        // next hour while it runs.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset * 60000L), "test"));
    }

    private ServiceLockCamera startService(Intent intent) {
        // The intent may be null, as it is for a plain service start.
        return Robolectric.buildService(ServiceLockCamera.class, intent).create().startCommand(0, 1).get();
    }

    private String notificationTitle() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(247);
        assertNotNull(notification);
        assertEquals("cameraBlock", notification.getChannelId());
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private Intent nextStartedService() {
        Intent intent;
        // The started-service queue is drained until ServiceLockCamera turns up. Other intents
        // taken off along the way are lost, and null comes back if there is none.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ServiceLockCamera.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    @Test
    public void lockButtonWithPermissionsMissingRunsTheWizardThenBlocks() {
        // Before the first blocking the button asks for the permissions in the wizard sheet.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("is_first_blocking_required", true));
        // With both permissions and overlay drawing denied, the button cannot block straight away.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.unlockImageButton).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment wizard = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ActivateBlockingFragment");
        assertNotNull(wizard);
        ModalActivateBlockingBinding binding = ModalActivateBlockingBinding.bind(wizard.requireView());
        // The wizard is on step 2 of 4 and asks for notifications.
        assertEquals(app.getString(R.string.activationOfBlocking) + " " + app.getString(R.string.stepXofY, 2, 4), binding.headline.getText().toString());
        assertEquals(app.getString(R.string.allowNotifications), binding.activateButton.getText().toString());
        // No blocking happens while the wizard is still asking for permissions.
        assertFalse(prefs.getBoolean("isOverlayBlocked", false));

        // Granted in the system's screens, the wizard sees them on return and blocks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming stands for coming back from the system's permission screens.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.cameraIsSuccessfullyBlocked), binding.title.getText().toString());
        assertTrue(prefs.getBoolean("isOverlayBlocked", false));

        // Closing the finished wizard redoes the main screen's start prompts; the main page stays resumed.
        binding.closeImage.performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainFragment) {
                assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
            }
        }

        // The lock button asked to start ServiceLockCamera, and that intent is run here.
        startService(nextStartedService());
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());
    }

    @Test
    public void lockButtonBlocksAndTheNotificationSaysBlocked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // setUp already granted everything, so the click blocks without opening the wizard.
        main.findViewById(R.id.unlockImageButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("isOverlayBlocked", false));

        startService(nextStartedService());
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());
    }

    @Test
    public void cameraTakenWhileBlockedOpensTheOverlayAndItsTimedUnblockEndsWithBlockAgainWorker() {
        // An autoblock period of 7 minutes is what the minutes button shows and sets.
        prefs.edit().putBoolean("isOverlayBlocked", true).putInt("autoblockPeriod", 7).commit();
        startService(null);
        // Taking the camera away while blocked is what triggers the overlay.
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        ShadowLooper.idleMainLooper();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertNotNull(overlay);
        assertEquals(OverlayActivity.class.getName(), overlay.getComponent().getClassName());

        // The sheet keeps clear of the status bar at the top, with its first listener and with the
        // one it posts.
        ActivityController<OverlayActivity> created = Robolectric.buildActivity(OverlayActivity.class, overlay).create();
        View root = ((ViewGroup) created.get().findViewById(android.R.id.content)).getChildAt(0);
        WindowInsetsCompat bars = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 40, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 20)).build();
        ViewCompat.dispatchApplyWindowInsets(root, bars);
        assertEquals(40, root.getPaddingTop());
        // After start the sheet posts its second listener. Idling the looper runs it, and the
        // insets are dispatched again to check that listener.
        OverlayActivity sheet = created.start().postCreate(null).resume().visible().get();
        ShadowLooper.idleMainLooper();
        ViewCompat.dispatchApplyWindowInsets(root, bars);
        View container = sheet.findViewById(R.id.insetsContainer);
        assertEquals(40, container.getPaddingTop());
        assertEquals(20, container.getPaddingBottom());
        TextView minutes = sheet.findViewById(R.id.minutesButton);
        assertEquals(app.getString(R.string.minutesShortcutNumber, 7), minutes.getText().toString());
        // Choosing the timed unblock finishes the sheet and lifts the lock for 7 minutes.
        minutes.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isFinishing());
        assertFalse(prefs.getBoolean("isOverlayBlocked", true));
        assertEquals(app.getString(R.string.cameraIsUnblockedFor5MinutesNotification, 7), notificationTitle());

        List<WorkInfo> relock = workByTag("blockAgainWorker");
        assertEquals(1, relock.size());
        // Running the relock work at once stands for the 7 minutes running out.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(relock.get(0).getId());
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("isOverlayBlocked", false));
        // The period key is removed, not only set to false.
        assertFalse(prefs.contains("5minuteUnblockPeriod"));
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());
    }

    @Test
    public void overlayHomeKeepsTheLockAndUnblockEndsItForGood() {
        prefs.edit().putBoolean("isOverlayBlocked", true).commit();
        startService(null);
        OverlayActivity sheet = Robolectric.buildActivity(OverlayActivity.class).setup().get();
        sheet.findViewById(R.id.homeButton).performClick();
        // Home sends the user to the launcher while the lock stays on.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(sheet.isFinishing());
        assertTrue(prefs.getBoolean("isOverlayBlocked", false));

        sheet = Robolectric.buildActivity(OverlayActivity.class).setup().get();
        sheet.findViewById(R.id.unblockButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isFinishing());
        assertFalse(prefs.getBoolean("isOverlayBlocked", true));
        assertEquals(app.getString(R.string.cameraIsUnblocked), notificationTitle());
        // A plain unblock queues no relock work.
        assertTrue(workByTag("blockAgainWorker").isEmpty());
    }

    @Test
    public void notificationClickTogglesTheLock() throws Exception {
        // An autoblock period of 0 is set up here, so the unlock below starts no timed relock.
        prefs.edit().putBoolean("isOverlayBlocked", true).putInt("autoblockPeriod", 0).commit();
        startService(null);
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());

        clickNotification();
        assertFalse(prefs.getBoolean("isOverlayBlocked", true));
        assertEquals(app.getString(R.string.cameraIsUnblocked), notificationTitle());
        // An autoblock period of 0 means no timed relock.
        assertTrue(workByTag("blockAgainWorker").isEmpty());
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        ShadowLooper.idleMainLooper();
        // Once unblocked, taking the camera no longer opens the overlay.
        assertNull(shadowOf(app).getNextStartedActivity());

        clickNotification();
        assertTrue(prefs.getBoolean("isOverlayBlocked", false));
        assertEquals(app.getString(R.string.cameraIsBlocked), notificationTitle());
    }

    @Test
    public void insideTheFreeWindowNothingIsBlocked() {
        // 21:30 falls inside the free window because the install time is three days old.
        setLocalTime(21);
        prefs.edit().putBoolean("isOverlayBlocked", true).commit();
        startService(null);
        assertEquals(app.getString(R.string.cameraIsUnblocked), notificationTitle());
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        // FreeLimitationWorker is due at the window's end.
        assertFalse(workByTag("freeLimitationWorker").isEmpty());
    }

    private void clickNotification() throws Exception {
        // The notification's content intent is sent, and idling the looper lets whatever it
        // reaches act before the checks.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(247).contentIntent.send();
        ShadowLooper.idleMainLooper();
    }

    private List<WorkInfo> workByTag(String tag) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
            // Finished work (succeeded, failed or cancelled) is dropped, so cancelled or completed
            // relocks count as none.
            infos.removeIf(info -> info.getState().isFinished());
            return infos;
        } catch (Exception e) {
            // Checked exceptions from Future.get are wrapped in an AssertionError so that the
            // calling test fails.
            throw new AssertionError(e);
        }
    }
}
