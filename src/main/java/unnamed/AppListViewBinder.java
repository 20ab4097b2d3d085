/*
 * Binds one row of the app list. SimpleAdapter calls setViewValue for each mapped view, and the
 * binder dispatches on the view id. It sets the title, shows or hides the text, loads the app
 * icon, sets the switch and dims the row, or shows the new-card view. Every path returns true, so
 * the adapter never applies its own default binding. Row state comes from the owning activity: its
 * package manager, its isBlocked flag and its appsWithPermission list.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenromex.camerablockfree.ListOfAppsActivity;
import com.zenromex.camerablockfree.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class AppListViewBinder implements SimpleAdapter.ViewBinder
{
    public final ListOfAppsActivity activity;
    
    public AppListViewBinder(final ListOfAppsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean setViewValue(final View view, final Object data, final String text) {
        if (view.getId() == R.id.list_row_title) {
            ((TextView)view).setText(text);
            return true;
        }
        if (view.getId() == R.id.list_row_text) {
            // Values arrive as strings, so flags are compared with "true"; anything else,
            // including null, hides the view.
            if ("true".equals(text)) {
                view.setVisibility(View.VISIBLE);
                return true;
            }
            view.setVisibility(View.GONE);
            return true;
        }
        else {
            if (view.getId() == R.id.list_row_icon) {
                ((View)view.getParent().getParent()).setTag(text);
                try {
                    ((ImageView)view).setImageDrawable(activity.getPackageManager().getApplicationIcon(text));
                    view.setVisibility(View.VISIBLE);
                    return true;
                }
                catch (PackageManager.NameNotFoundException ex) {
                    view.setVisibility(View.GONE);
                    return true;
                }
            }
            if (view.getId() == R.id.list_row_switch) {
                // A checked row is dimmed to half opacity only while the activity's isBlocked is
                // set. Otherwise it is reset to full opacity, because recycled rows may still
                // carry an earlier alpha.
                if ("true".equals(text) && activity.isBlocked) {
                    ((LinearLayout)view.getParent().getParent()).setAlpha(0.5f);
                }
                else {
                    ((LinearLayout)view.getParent().getParent()).setAlpha(1.0f);
                }
                if ("true".equals(text)) {
                    ((MaterialSwitch)view).setChecked(true);
                    return true;
                }
                ((MaterialSwitch)view).setChecked(false);
                return true;
            }
            else if (view.getId() == R.id.list_row_new_card) {
                final boolean contains;
                // An empty list means hidden without a lookup.
                if (activity.appsWithPermission.size() == 0) {
                    contains = false;
                }
                else {
                    contains = activity.appsWithPermission.contains(text);
                }
                if (contains) {
                    view.setVisibility(View.VISIBLE);
                    return true;
                }
                view.setVisibility(View.GONE);
            }
        }
        return true;
    }
}
