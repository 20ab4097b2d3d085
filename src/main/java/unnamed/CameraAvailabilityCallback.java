package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;

import com.zenromex.camerablockfree.OverlayActivity;
import com.zenromex.camerablockfree.ServiceLockCamera;

/**
 * ServiceLockCamera's camera watcher in overlay mode (3): a camera that becomes unavailable has
 * been opened by another app; while blocking is on it is answered with OverlayActivity.
 */
public final class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    public final ServiceLockCamera service;

    public CameraAvailabilityCallback(ServiceLockCamera service) {
        this.service = service;
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        SharedPreferences prefs = service.prefs;
        // Not while unblocked, inside the free window, or before lastTimeCameraWasFree (a quick
        // app opened from the notification may use the camera until then).
        if (!service.isOverlayBlocked || BlockingState.isInPromoWindow(prefs)
                || System.currentTimeMillis() < prefs.getLong("lastTimeCameraWasFree", 0L)) {
            return;
        }
        if (prefs.getBoolean("shouldSkipNextCameraOn", false)) {
            // One-shot: removed on its first use, so only one unavailable report is skipped. With
            // several cameras, only the first camera id to report is ignored.
            prefs.edit().remove("shouldSkipNextCameraOn").commit();
            return;
        }
        // commit() writes synchronously, so the flag is stored before the check below and before
        // OverlayActivity starts.
        prefs.edit().putBoolean("isOverlayBlockingActiveAndCameraIsRunning", true).commit();
        // Each camera of the device reports separately: one sheet is enough.
        if (prefs.getBoolean("isOverlayBlockingActiveAndRunning", false)) return;
        Intent intent = new Intent(service, OverlayActivity.class);
        // A Service context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        // Cleared when any camera id reports available, even if another camera is still in use.
        service.prefs.edit().remove("isOverlayBlockingActiveAndCameraIsRunning").commit();
    }
}
