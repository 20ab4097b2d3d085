/*
 * Robolectric tests for the home-screen widget and the app shortcuts. Each test starts from a
 * fresh install date, a test WorkManager, overlay permission granted and two fake
 * camera-requesting apps in the package manager. The widget tests start ServiceLockCamera, place
 * widgets through the shadow AppWidgetManager, click the widget image, and read back the stored
 * isOverlayBlocked flag and the widget text. The shortcut tests follow a chain:
 * WidgetConfigureActivity's spinners pin a shortcut, the shortcut opens the
 * WidgetLaunchShortcutApp trampoline, the trampoline starts ServiceOnClickNotificationWidget, and
 * the service launches the chosen app.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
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
import org.robolectric.shadows.ShadowSettings;

/**
 * The home-screen widget (WidgetCameraLock) and the pinned app shortcuts (WidgetConfigureActivity,
 * WidgetLaunchShortcutApp, ServiceOnClickNotificationWidget).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("blockCamera", 0);
        prefs.edit().putLong("installedDate", System.currentTimeMillis()).commit();
        // Set up before any app component runs, so WorkManager calls reach the test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        // Granted by default here; the no-permission test turns it off for its own case.
        ShadowSettings.setCanDrawOverlays(true);
        install("com.android.camera", "Camera");
        install("com.example.cam2", "Cam Two");
    }

    /** Installs a launchable app that requests the camera. */
    private void install(String packageName, String label) {
        // Each package requests CAMERA and gets a MAIN/LAUNCHER activity named packageName +
        // ".Main", so it looks like a launchable app that uses the camera.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        // One flag per requested permission, in the same order; 0 leaves the granted bit unset.
        info.requestedPermissionsFlags = new int[]{0};
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static void choose(Spinner spinner, int position) {
        // Measure and layout make the spinner deliver its selection to the listener; the idle then
        // runs whatever the listener posted.
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 100, 100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theWidgetShowsTheLockAndItsTapTogglesIt() {
        prefs.edit().putBoolean("isOverlayBlocked", true).commit();
        // Flags 0 and start id 1 deliver a single start command to the freshly created service.
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Two widgets placed: the first one's tap works as well as the last one's.
        int widgetId = shadowOf(widgets).createWidgets(WidgetCameraLock.class, R.layout.widget_layout, 2)[0];
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(app.getString(R.string.blockedUp), ((TextView) widget.findViewById(R.id.widgetText)).getText().toString());

        // With blocking on, the tap should switch it off. The view is fetched again afterwards,
        // because an update can replace the one first shown.
        widget.findViewById(R.id.widgetImage).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(prefs.getBoolean("isOverlayBlocked", true));
        widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(app.getString(R.string.unblockedUp), ((TextView) widget.findViewById(R.id.widgetText)).getText().toString());
    }

    @Test
    public void aTapWithoutTheOverlayPermissionStoresNothingAsBlockedAndOpensTheApp() {
        // Without overlay permission, the tap must not store blocking and instead opens
        // MainActivity.
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(WidgetCameraLock.class, R.layout.widget_layout);
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widgetImage).performClick();
        ShadowLooper.idleMainLooper();

        // The first test reads with default true, so it fails unless false was written; here
        // default false also accepts an absent key.
        assertFalse(prefs.getBoolean("isOverlayBlocked", false));
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(app.getString(R.string.unblockedUp), ((TextView) widget.findViewById(R.id.widgetText)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingASlotPinsAShortcutThatReachesWidgetLaunchShortcutApp() throws Exception {
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class).setup().get();
        // Slot 1 starts with the camera app it found.
        assertEquals("com.android.camera", prefs.getString("widgetFirstAppId", null));
        // Waits on an empty task on the activity's background executor, then runs the main looper,
        // so the work the start queued can finish before the spinners are used.
        activity.backgroundExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();

        // The spinners' first selection (their first layout) stores nothing.
        assertEquals(null, prefs.getString("widgetSecondAppId", null));
        // The position comes from cameraAppIds, so the spinner is taken to follow that list's
        // order.
        choose(activity.findViewById(R.id.widSpinner2), activity.cameraAppIds.indexOf("com.example.cam2"));
        assertEquals("Cam Two", prefs.getString("widgetSecondAppName", null));
        // A delta of 0 demands a fully opaque place button once slot 2 has an app.
        assertEquals(1.0f, activity.findViewById(R.id.widPlaceWidgetButton2).getAlpha(), 0f);

        activity.findViewById(R.id.widPlaceWidgetButton2).performClick();
        ShortcutInfo pinned = null;
        // The slot 2 shortcut is found by its id "id2"; if none is pinned, pinned stays null and
        // the next line throws.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (shortcut.getId().equals("id2")) {
                pinned = shortcut;
            }
        }
        assertEquals("Cam Two", pinned.getShortLabel().toString());
        Intent shortcutIntent = pinned.getIntent();
        assertEquals(WidgetLaunchShortcutApp.class.getName(), shortcutIntent.getComponent().getClassName());

        // The shortcut's intent opens a trampoline that finishes at once and starts the service
        // with the app's package in quickLaunchId.
        WidgetLaunchShortcutApp trampoline = Robolectric.buildActivity(WidgetLaunchShortcutApp.class, shortcutIntent).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceOnClickNotificationWidget.class.getName(), service.getComponent().getClassName());
        assertEquals("com.example.cam2", service.getStringExtra("quickLaunchId"));
    }

    @Test
    public void openingAShortcutUnblocksALockedCameraAndLaunchesTheApp() {
        // Blocking mode 0 with the camera locked is the state the shortcut must undo before it
        // launches the app.
        prefs.edit().putInt("blockingMode", 0).putBoolean("isCameraLocked", true).commit();
        Robolectric.buildService(ServiceLockCamera.class).create().startCommand(0, 1);

        Intent open = new Intent(app, ServiceOnClickNotificationWidget.class).putExtra("quickLaunchId", "com.example.cam2");
        Robolectric.buildService(ServiceOnClickNotificationWidget.class, open).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        assertFalse(prefs.getBoolean("isCameraLocked", true));
        assertEquals("com.example.cam2", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // A shortcut without an app opens the widget screen.
        Robolectric.buildActivity(WidgetLaunchShortcutApp.class).setup();
        // The trampoline above was built with no intent extras, so it has no quickLaunchId and
        // opens WidgetConfigureActivity instead.
        assertEquals(WidgetConfigureActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
