/*
 * Handles a permission dialog's positive button by opening the settings screen for this app that
 * matches kind. Every branch identifies the app by a package URI or by its package name. Kind 1
 * first tries a vendor permission-editor action and falls back to the app-details screen when no
 * activity handles it. Kind 2 opens app details directly, and any value other than 0, 1 or 2 opens
 * the notification settings.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the main screen's permission dialogs: opens the settings screen where the
 * permission is granted. 0 overlay, 1 MIUI's other permissions, 2 app details (camera),
 * 3 notifications.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public OpenSettingsListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URI and the app-details intent are built on every click, even for kinds that do not
        // use them, so the case 1 fallback and case 2 share one intent.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent appDetails = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri));
                break;
            case 1:
                Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR");
                miui.putExtra("extra_pkgname", activity.getPackageName());
                try {
                    activity.startActivity(miui);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(appDetails);
                }
                break;
            case 2:
                activity.startActivity(appDetails);
                break;
            // Kind 3 lands here, and so does any unexpected kind value.
            default:
                // This settings action takes the package through the EXTRA_APP_PACKAGE extra
                // rather than through a data URI, so packageUri is not used here.
                Intent notifications = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                notifications.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(notifications);
                break;
        }
    }
}
