/*
 * Installs three fake packages in Robolectric's package manager: one with the camera permission
 * denied, one with it granted, and one without it. It then checks both the scan and the list built
 * from its results. CameraPermissionWorker.run writes the set of packages holding the camera,
 * their count, and the set newly granted into prefs "blockCamera". ListOfAppsActivity lists
 * camera-requesting apps with granted ones first, and a scan that finds a new grant posts
 * notification 343 and a broadcast. rows lays out every adapter row so each row's views can be
 * looked up by package tag.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraPermissionWorker;

/** The list of apps with camera access (ListOfAppsActivity) and the scan that counts them. */
@RunWith(RobolectricTestRunner.class)
public class ListOfAppsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("blockCamera", 0);
        // Sets the install date to now; Robolectric starts each test with fresh prefs and a fresh
        // set of packages.
        prefs.edit().putLong("installedDate", System.currentTimeMillis()).commit();
        // The denied package requests only CAMERA, not granted. The granted one holds CAMERA and
        // INTERNET. The other requests only INTERNET, so it is left out of the list.
        install("com.example.denied", "Denied Cam", false, Manifest.permission.CAMERA);
        install("com.example.granted", "Granted Cam", true, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        install("com.example.other", "No Camera", true, Manifest.permission.INTERNET);
    }

    /** Installs a package requesting the given permissions, all granted or none. */
    private void install(String packageName, String label, boolean granted, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        // One flag per requested permission, in the same order as requestedPermissions.
        info.requestedPermissionsFlags = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Sets the granted bit on every flag or on none, so mixed grants are not built here.
            info.requestedPermissionsFlags[i] = granted ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0;
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The rows as the list shows them, laid out by the adapter (and AppListViewBinder). */
    private static List<View> rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every row, so no two
            // rows share a recycled view.
            rows.add(adapter.getView(i, null, listView));
        }
        return rows;
    }

    private static int indexOf(List<View> rows, String packageName) {
        for (int i = 0; i < rows.size(); i++) {
            // The adapter tags each row view with its package name; -1 means no row carries that
            // tag.
            if (packageName.equals(rows.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listShowsTheCameraAppsGrantedFirstWithTheirStatesAndTheScanStoresTheCount() {
        // Scans first, so prefs hold the list and the count that the activity and the assertions
        // read.
        new CameraPermissionWorker(app, false).run();
        Set<String> withCamera = prefs.getStringSet("appsWithPermissionList", null);
        assertTrue(withCamera.contains("com.example.granted"));
        assertFalse(withCamera.contains("com.example.denied"));
        // The stored count equals the size of the stored set.
        assertEquals(withCamera.size(), prefs.getInt("appsWithPermissionNumber", -1));

        ListOfAppsActivity activity = Robolectric.buildActivity(ListOfAppsActivity.class).setup().get();
        List<View> rows = rows(activity.listView);
        int grantedRow = indexOf(rows, "com.example.granted");
        int deniedRow = indexOf(rows, "com.example.denied");
        assertEquals(-1, indexOf(rows, "com.example.other"));
        // Granted comes before denied, and an app that does not request CAMERA gets no row.
        assertTrue(grantedRow >= 0 && grantedRow < deniedRow);

        View grantedView = rows.get(grantedRow);
        assertEquals("Granted Cam", ((TextView) grantedView.findViewById(R.id.list_row_title)).getText().toString());
        assertTrue(((CompoundButton) grantedView.findViewById(R.id.list_row_switch)).isChecked());
        assertEquals(View.VISIBLE, grantedView.findViewById(R.id.list_row_text).getVisibility());
        // Granted rows show their text and a new mark, while the denied row below hides both.
        assertEquals(View.VISIBLE, grantedView.findViewById(R.id.list_row_new_card).getVisibility());
        View deniedView = rows.get(deniedRow);
        assertFalse(((CompoundButton) deniedView.findViewById(R.id.list_row_switch)).isChecked());
        assertEquals(View.GONE, deniedView.findViewById(R.id.list_row_text).getVisibility());
        assertEquals(View.GONE, deniedView.findViewById(R.id.list_row_new_card).getVisibility());
        // Seen once, the new marks and the main screen's badge count are cleared.
        assertEquals(0, prefs.getInt("appsWithPermissionNumberNewOne", -1));
    }

    @Test
    public void aNewlyGrantedAppMakesTheScanPostNotification343ThatOpensTheList() {
        // The app holds POST_NOTIFICATIONS, so a missing 343 after the first scan cannot come from
        // a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new CameraPermissionWorker(app, false).run();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The first scan, run with false, posts nothing even though one app already holds the
        // camera.
        assertNull(shadowOf(manager).getNotification(343));
        // Clears the first scan's broadcasts, so index 0 below belongs to the second scan.
        shadowOf(app).clearBroadcastIntents();

        install("com.example.fresh", "Fresh Cam", true, Manifest.permission.CAMERA);
        // A second scan, run with true, sees com.example.fresh as a new grant.
        new CameraPermissionWorker(app, true).run();

        Notification notification = shadowOf(manager).getNotification(343);
        assertNotNull(notification);
        assertEquals("permissionChanges", notification.getChannelId());
        assertEquals(app.getString(R.string.appsWithPermissionNotificationTitle), notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent wrapped in the PendingIntent, which targets
        // ListOfAppsActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ListOfAppsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(prefs.getStringSet("appsWithPermissionListNewOne", null).contains("com.example.fresh"));
        // The count changed: the lock service is told to re-apply the blocking.
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("camerafree.notification.clicked", update.getAction());
        assertEquals("updateSystemBlockingIfChanged", update.getStringExtra("clickEvent"));
    }

    @Test
    public void tappingARowOpensTheAppsSettingsAndTheScanThenDoesNotReportItAsNew() {
        ListOfAppsActivity activity = Robolectric.buildActivity(ListOfAppsActivity.class).setup().get();
        List<View> rows = rows(activity.listView);
        int deniedRow = indexOf(rows, "com.example.denied");
        // Clicks the denied row, passing its index as both position and id.
        activity.listView.performItemClick(rows.get(deniedRow), deniedRow, deniedRow);

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details page is addressed by a package: URI.
        assertEquals("package:com.example.denied", settings.getData().toString());

        // The user grants the camera on that page: the app is counted, but not marked new.
        install("com.example.denied", "Denied Cam", true, Manifest.permission.CAMERA);
        // Installing the package again, now granted, makes this scan see it holding the camera.
        new CameraPermissionWorker(app, true).run();
        // Drains the main looper before prefs are read.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getStringSet("appsWithPermissionList", null).contains("com.example.denied"));
        assertFalse(prefs.getStringSet("appsWithPermissionListNewOne", null).contains("com.example.denied"));
    }
}
