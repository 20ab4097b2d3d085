package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's two notification channels: "permissionChanges" for the scan's new-app alerts and
 * "cameraBlock" for ServiceLockCamera's lock notification (API 26 and later).
 */
public final class NotificationChannels {
    /**
     * The ids must stay fixed, because a channel with a new id is a separate channel with fresh
     * user settings.
     */
    public static final String LOCK_CHANNEL = "cameraBlock";
    public static final String PERMISSION_CHANNEL = "permissionChanges";

    public static NotificationChannel createPermissionChannel(String name) {
        return new NotificationChannel(PERMISSION_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createLockChannel(String name) {
        // Low importance shows the lock notification without sound.
        return new NotificationChannel(LOCK_CHANNEL, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel getLockChannel(NotificationManager notificationManager) {
        // Returns null if the lock channel has not been created yet.
        return notificationManager.getNotificationChannel(LOCK_CHANNEL);
    }
}
