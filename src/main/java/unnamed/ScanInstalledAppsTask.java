package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.zenromex.camerablockfree.R;
import com.zenromex.camerablockfree.WidgetConfigureActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the launchable camera apps off the main thread, then fills the widget screen's three
 * spinners with them; picking an app stores it in that slot (widgetFirst/Second/ThirdAppId and
 * AppName) and redraws the previews.
 */
public final class ScanInstalledAppsTask implements Runnable {
    public final WidgetConfigureActivity activity;

    /** kind: 24, the widget screen's scan (its only caller). */
    public ScanInstalledAppsTask(int kind, WidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on a worker thread; all view work below is posted to the main thread.
        ArrayList<HashMap<String, String>> apps = BlockingState.getCameraApps(activity, true);
        activity.mainHandler.post(() -> {
            // Ids and names are appended in the list's order, so one spinner position indexes
            // both. They stay aligned with the adapter only if nothing else adds to them.
            for (HashMap<String, String> app : apps) {
                activity.cameraAppIds.add(app.get("description"));
                activity.cameraAppNames.add(app.get("nameOfApp"));
            }
            // "description" (the package name) is bound to the image view, so the binder turns
            // it into the app's icon.
            SimpleAdapter adapter = new SimpleAdapter(activity, apps, R.layout.dropdown_white,
                    new String[]{"nameOfApp", "description"}, new int[]{R.id.dropdown_title, R.id.dropdown_image});
            // Returning false lets the adapter bind the title text as usual. An unknown package
            // shows no icon instead of failing.
            adapter.setViewBinder((view, data, text) -> {
                if (!(view instanceof ImageView)) {
                    return false;
                }
                try {
                    ((ImageView) view).setImageDrawable(activity.getPackageManager().getApplicationIcon(text));
                } catch (PackageManager.NameNotFoundException e) {
                    ((ImageView) view).setImageDrawable(null);
                }
                return true;
            });
            // All three spinners share one adapter and one pair of id and name lists.
            bind(R.id.widSpinner1, adapter, "widgetFirstApp", 1);
            bind(R.id.widSpinner2, adapter, "widgetSecondApp", 2);
            bind(R.id.widSpinner3, adapter, "widgetThirdApp", 3);
        });
    }

    private void bind(int spinnerId, SimpleAdapter adapter, String key, int slot) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call comes from the spinner's own first layout, not from the user:
                // the slot's dialogShown flag lets it pass without storing anything.
                if (!firstCallSeen(slot)) {
                    return;
                }
                SharedPreferences.Editor editor = activity.widgetPrefs.edit();
                // position comes from the shared adapter, so it indexes cameraAppIds and
                // cameraAppNames alike.
                editor.putString(key + "Id", (String) activity.cameraAppIds.get(position));
                editor.putString(key + "Name", (String) activity.cameraAppNames.get(position));
                // commit writes before refreshWidgetViews redraws from these prefs.
                editor.commit();
                activity.refreshWidgetViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Marks the slot's first selection call as seen; true when it had been seen before. */
    private boolean firstCallSeen(int slot) {
        // Slot 3 and any other value use dialogShown3.
        boolean seen;
        if (slot == 1) {
            seen = activity.dialogShown;
            activity.dialogShown = true;
        } else if (slot == 2) {
            seen = activity.dialogShown2;
            activity.dialogShown2 = true;
        } else {
            seen = activity.dialogShown3;
            activity.dialogShown3 = true;
        }
        return seen;
    }
}
