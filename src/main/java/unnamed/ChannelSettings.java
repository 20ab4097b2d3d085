package unnamed;

import android.app.NotificationChannel;

/** Settings of the "permissionChanges" channel: its alerts about new camera apps vibrate. */
public final class ChannelSettings {
    /**
     * Takes effect only if applied before the channel is registered with NotificationManager.
     */
    public static void apply(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
