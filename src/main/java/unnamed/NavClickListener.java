package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.zenromex.camerablockfree.NotificationConfigActivity;

/**
 * Clicks on the notification settings screen: 0 is the back arrow, 1 and 2 switch the first and
 * second quick-app action on or off, 3 switches the notification icon style between 0 and 1.
 */
public final class NavClickListener implements View.OnClickListener {
    public final NotificationConfigActivity activity;
    public final int action;

    public NavClickListener(NotificationConfigActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = activity.prefs;
        // Action 3 is the default branch, so any value other than 0, 1 or 2 also toggles the
        // style.
        switch (action) {
            case 0:
                activity.finish();
                // Returns here, so going back never rebuilds the notification.
                return;
            case 1:
                // Same defaults (enabled, style 1) as updateStatusViews and the service.
                prefs.edit().putBoolean("notificationFirstAppEnabled", !prefs.getBoolean("notificationFirstAppEnabled", true)).commit();
                break;
            case 2:
                prefs.edit().putBoolean("notificationSecondAppEnabled", !prefs.getBoolean("notificationSecondAppEnabled", true)).commit();
                break;
            default:
                // A style of 0 becomes 1, and any other value becomes 0. An unset style reads as
                // 1, so the first click sets it to 0.
                prefs.edit().putInt("notificationStyle", prefs.getInt("notificationStyle", 1) == 0 ? 1 : 0).commit();
                break;
        }
        NotificationConfigActivity.refreshNotification(activity);
    }
}
