package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.work.WorkManager;

import com.zenromex.camerablockfree.DeviceAdmininistratorReceiver;
import com.zenromex.camerablockfree.MainActivity;
import com.zenromex.camerablockfree.ServiceLockCamera;

/**
 * Receiver of "camerafree.notification.clicked" that ServiceLockCamera registers (kind 2). The
 * extra "clickEvent" says what happened: "isNotificationClick" toggles the lock, "blockAgain" and
 * "updateSystemBlockingIfChanged" apply the stored state, "updateNotification" rebuilds the
 * notification's actions.
 */
public final class NotificationClickReceiver extends BroadcastReceiver {
    public final int kind;
    public final ServiceLockCamera service;

    public NotificationClickReceiver(int kind, ServiceLockCamera service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String clickEvent = intent.getStringExtra("clickEvent");
        // A broadcast without the extra is ignored.
        if (clickEvent == null) return;
        ServiceLockCamera service = this.service;
        SharedPreferences prefs = service.prefs;
        switch (clickEvent) {
            case "isNotificationClick": {
                // Locked becomes unlocked, for autoblockPeriod minutes unless that is 0; a click
                // during a timed unblock keeps it unlocked for good; unlocked becomes locked where
                // blocking can work.
                String key = service.blockingMode == 3 ? "isOverlayBlocked" : "isCameraLocked";
                SharedPreferences.Editor editor = prefs.edit();
                if (prefs.getBoolean(key, false)) {
                    // The default period is 5. A period of 0 leaves the timed flag unset, so
                    // applyStoredState cancels any BlockAgainWorker and the unlock lasts.
                    if (prefs.getInt("autoblockPeriod", 5) != 0) editor.putBoolean("5minuteUnblockPeriod", true);
                    editor.putBoolean(key, false);
                } else if (prefs.getBoolean("5minuteUnblockPeriod", false)) {
                    editor.putBoolean("5minuteUnblockPeriod", false);
                } else if (service.blockingMode == 3 ? !Settings.canDrawOverlays(service)
                        : !((DevicePolicyManager) service.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(new ComponentName(service, DeviceAdmininistratorReceiver.class))) {
                    // Without the overlay permission, or in device-policy mode without an active
                    // device admin, the lock cannot work: nothing is stored as blocked and
                    // MainActivity opens, as ServiceWidget does.
                    service.startActivity(new Intent(service, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    editor.putBoolean(key, true);
                }
                // Committed before applyStoredState, which reads these values back from prefs.
                editor.commit();
                // True only while applyStoredState runs for a click, and reset right after.
                service.isNotificationClick = true;
                applyStoredState(service, prefs);
                service.isNotificationClick = false;
                break;
            }
            // Neither event changes prefs. Both only re-apply what is stored.
            case "blockAgain":
            case "updateSystemBlockingIfChanged":
                applyStoredState(service, prefs);
                break;
            case "updateNotification":
                // The actions are rebuilt before refreshState redraws the notification.
                service.setupNotificationActions();
                service.refreshState();
                break;
        }
    }

    /** Shows the stored lock state and enforces it; a new timed unblock schedules BlockAgainWorker. */
    static void applyStoredState(ServiceLockCamera service, SharedPreferences prefs) {
        // Read once, before the state changes, and used for both scheduling and cancelling.
        boolean timedUnblock = prefs.getBoolean("5minuteUnblockPeriod", false);
        if (service.blockingMode == 3) {
            boolean wasBlocked = service.isOverlayBlocked;
            // Stays unblocked without the overlay permission, even when prefs say blocked.
            service.isOverlayBlocked = Settings.canDrawOverlays(service) && prefs.getBoolean("isOverlayBlocked", false);
            service.refreshState();
            // Schedules only on a change from blocked to unblocked with the timed flag set, so
            // repeated broadcasts do not schedule again.
            if (wasBlocked && !service.isOverlayBlocked && timedUnblock) {
                service.scheduleBlockAgain();
            }
        } else {
            service.isCameraLocked = prefs.getBoolean("isCameraLocked", false);
            service.refreshState();
            // Runs after refreshState, once the stored lock state is in the field.
            service.applyLockState();
        }
        // With no timed unblock pending, any leftover BlockAgainWorker is cancelled so it cannot
        // re-lock later.
        if (!timedUnblock) {
            WorkManager.getInstance(service).cancelAllWorkByTag("blockAgainWorker");
        }
    }
}
