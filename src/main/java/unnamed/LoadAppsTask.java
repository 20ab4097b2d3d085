package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zenromex.camerablockfree.NotificationConfigActivity;
import com.zenromex.camerablockfree.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the launchable camera apps off the main thread and appends them, after each spinner's
 * entry at position 0, to the notification screen's name and id lists.
 */
public final class LoadAppsTask implements Runnable {
    public final NotificationConfigActivity activity;

    /** kind: 0, the notification screen's load (its only caller). */
    public LoadAppsTask(NotificationConfigActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The camera app scan runs on this worker thread.
        ArrayList<HashMap<String, String>> apps = BlockingState.getCameraApps(activity, true);
        // Posted so that the lists and spinner adapters change only on the main thread, after the
        // scan has finished.
        activity.mainHandler.post(() -> {
            for (HashMap<String, String> app : apps) {
                // Names and ids are appended in the same order, so position i of a name list
                // matches position i of its id list.
                activity.firstAppNames.add(app.get("nameOfApp"));
                activity.firstAppIds.add(app.get("description"));
                activity.secondAppNames.add(app.get("nameOfApp"));
                activity.secondAppIds.add(app.get("description"));
            }
            ((ArrayAdapter<?>) ((Spinner) activity.findViewById(R.id.notiSpinnerFirst)).getAdapter()).notifyDataSetChanged();
            ((ArrayAdapter<?>) ((Spinner) activity.findViewById(R.id.notiSpinnerSecond)).getAdapter()).notifyDataSetChanged();
        });
    }
}
