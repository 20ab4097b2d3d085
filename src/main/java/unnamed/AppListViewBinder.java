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
    public final boolean setViewValue(final View view, final Object o, final String s) {
        final int defaultValue = ListOfAppsActivity.DEFAULT_VALUE;
        if (view.getId() == R.id.list_row_title) {
            ((TextView)view).setText((CharSequence)s);
            return true;
        }
        if (view.getId() == R.id.list_row_text) {
            if ("true".equals(s)) {
                view.setVisibility(0);
                return true;
            }
            view.setVisibility(8);
            return true;
        }
        else {
            final int id = view.getId();
            final ListOfAppsActivity activity = this.activity;
            if (id == R.id.list_row_icon) {
                ((View)view.getParent().getParent()).setTag((Object)s);
                try {
                    ((ImageView)view).setImageDrawable(activity.getPackageManager().getApplicationIcon(s));
                    ((ImageView)view).setVisibility(0);
                    return true;
                }
                catch (PackageManager.NameNotFoundException ex) {
                    ((ImageView)view).setVisibility(8);
                    return true;
                }
            }
            if (view.getId() == R.id.list_row_switch) {
                if ("true".equals(s) && activity.isBlocked) {
                    ((LinearLayout)view.getParent().getParent()).setAlpha(0.5f);
                }
                else {
                    ((LinearLayout)view.getParent().getParent()).setAlpha(1.0f);
                }
                if ("true".equals(s)) {
                    ((MaterialSwitch)view).setChecked(true);
                    return true;
                }
                ((MaterialSwitch)view).setChecked(false);
                return true;
            }
            else if (view.getId() == R.id.list_row_new_card) {
                final boolean contains;
                if (activity.appsWithPermission.size() == 0) {
                    contains = false;
                }
                else {
                    contains = activity.appsWithPermission.contains(s);
                }
                if (contains) {
                    view.setVisibility(0);
                    return true;
                }
                view.setVisibility(8);
            }
        }
        return true;
    }
}
