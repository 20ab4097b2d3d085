package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zenromex.camerablockfree.NotificationConfigActivity;

/**
 * Saves the app picked in one of the notification screen's two spinners (slot 0 is the first
 * quick app, 1 the second) and pushes it into the notification.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final int slot;
    public final NotificationConfigActivity activity;

    public SpinnerSelectListener(int slot, NotificationConfigActivity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key = slot == 0 ? "notificationFirstApp" : "notificationSecondApp";
        // The id and name lists run parallel to the spinner's items, so position indexes both.
        String appId = (slot == 0 ? activity.firstAppIds : activity.secondAppIds).get(position);
        // Position 0 holds the saved app or the placeholder (null id): the spinner reports it
        // when it is first laid out, which changes nothing.
        if (appId == null || appId.equals(activity.prefs.getString(key + "OpenId", null))) {
            return;
        }
        // commit returns once the values are written, before the notification is rebuilt from
        // them.
        activity.prefs.edit()
                .putString(key + "OpenId", appId)
                .putString(key + "OpenName", (slot == 0 ? activity.firstAppNames : activity.secondAppNames).get(position))
                .commit();
        // Reached only when the pick is new and has an id.
        NotificationConfigActivity.refreshNotification(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
