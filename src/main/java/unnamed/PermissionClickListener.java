/*
 * Handles clicks in the activation dialog: action 0 closes it, and any other action advances
 * through the permissions still needed. Each click checks notifications, then camera, then overlay
 * drawing, and acts only on the first one missing, logging an analytics event and setting
 * host.pendingRequest before asking; once all three are granted the click closes the dialog.
 * Requests use codes 73 for notifications, 1 for camera and 10 for overlay.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class PermissionClickListener implements View.OnClickListener {
    public final ActivateBlockingDialog host;
    public final int action;

    public PermissionClickListener(ActivateBlockingDialog host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                host.dismiss();
                break;
            default:
                String type = host.visualStyle;
                SharedPreferences sharedPref = host.prefs;
                String basePermission = host.mainPermissionType;

                // Permissions are requested one at a time: notifications, camera, then overlay
                if (!BlockingState.isPermissionGranted(host.getContext(), Manifest.permission.POST_NOTIFICATIONS)) {
                    AnalyticsTracker.logActivationDialog("notification_checkout", host.notificationGranted, host.cameraGranted, host.overlayGranted, type);
                    host.pendingRequest = host.notificationType;

                    Activity targetActivity = host.requireActivity();

                    // The permission is checked again against the activity itself before any
                    // request is made.
                    if (!BlockingState.isPermissionGranted(targetActivity, Manifest.permission.POST_NOTIFICATIONS)) {
                        // When isTiramisuOrLater is false no runtime request is made, and the
                        // app's notification settings screen opens instead.
                        if (!BlockingState.isTiramisuOrLater()) {
                            openNotificationSettings(targetActivity);
                        } else {
                            // A rationale being offered means the user has already denied once, so
                            // that fact is saved before asking again.
                            if (targetActivity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                AppState.getSharedPrefs().edit().putBoolean("notification_already_denied", true).apply();
                                ActivityCompat.requestPermissions(targetActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 73);
                            } else {
                                // Without a rationale this may be a first request or a permanent
                                // denial. Each such click adds one to the denial counter, and
                                // settings also open once a denial was recorded or the counter
                                // reaches 3. Example: on the third click the counter goes from 2
                                // to 3 and settings open alongside the request.
                                ActivityCompat.requestPermissions(targetActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 73);
                                SharedPreferences preferences = AppState.getSharedPrefs();
                                int denies = preferences.getInt("numberOfRequestPermissionDenies", 0);
                                preferences.edit().putInt("numberOfRequestPermissionDenies", denies + 1).apply();
                                if (AppState.getSharedPrefs().getBoolean("notification_already_denied", false) || AppState.getSharedPrefs().getInt("numberOfRequestPermissionDenies", 0) >= 3) {
                                    openNotificationSettings(targetActivity);
                                }
                            }
                        }
                    }
                } else if (!BlockingState.isPermissionGranted(host.getContext(), Manifest.permission.CAMERA)) {
                    // The camera check uses the host's own rationale check; when it is true, a
                    // prior denial is recorded under the key microphone_already_denied before
                    // asking again.
                    if (host.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        AnalyticsTracker.logActivationDialog("camera_checkout", host.notificationGranted, host.cameraGranted, host.overlayGranted, type);
                        host.pendingRequest = basePermission;
                        sharedPref.edit().putBoolean("microphone_already_denied", true).apply();
                        ActivityCompat.requestPermissions(host.requireActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        // No rationale after a recorded denial means the system dialog would not
                        // appear, so the app's details settings screen opens instead of a request.
                        if (sharedPref.getBoolean("microphone_already_denied", false)) {
                            AnalyticsTracker.logActivationDialog("camera_checkout_settings", host.notificationGranted, host.cameraGranted, host.overlayGranted, type);
                            host.pendingRequest = basePermission;
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + host.requireActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            host.requireActivity().startActivity(intent);
                        } else {
                            // First camera request: no denial recorded yet, so the normal runtime
                            // request is made.
                            AnalyticsTracker.logActivationDialog("camera_checkout", host.notificationGranted, host.cameraGranted, host.overlayGranted, type);
                            host.pendingRequest = basePermission;
                            ActivityCompat.requestPermissions(host.requireActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    }
                } else if (!Settings.canDrawOverlays(host.requireContext())) {
                    AnalyticsTracker.logActivationDialog("overlay_checkout", host.notificationGranted, host.cameraGranted, host.overlayGranted, type);
                    host.pendingRequest = host.overlayType;
                    Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + host.requireActivity().getPackageName()));
                    host.requireActivity().startActivityForResult(overlayIntent, 10);
                } else {
                    // All three permissions are granted, so nothing is left to ask and the dialog
                    // closes.
                    host.dismiss();
                }
                break;
        }
    }

    /** The app's notification settings screen. */
    private static void openNotificationSettings(Activity activity) {
        // Used both where no runtime request is made and after repeated denials; the package extra
        // limits the screen to this app.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
