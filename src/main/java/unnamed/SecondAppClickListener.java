/*
 * Handles the second-app sheet's taps. The open action logs a store-open event and sends the user
 * to the store listing of whichever app the dialog promotes. The other actions log a cancel event
 * with the dialog's source and the control that was tapped. Every action ends by dismissing the
 * dialog.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import dialogs.DialogLauncher;

/** The second-app sheet's controls: 0 close, 1 no thanks, 2 open the promoted app's store page. */
public final class SecondAppClickListener implements View.OnClickListener {
    public final SecondAppDialog dialog;
    public final int action;

    public SecondAppClickListener(SecondAppDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2) {
            // isUntrack picks both the app id opened here and the event name logged in the cancel
            // branch.
            String appId = dialog.isUntrack ? DialogLauncher.UNTRACK_APP_ID : DialogLauncher.SECOND_APP_ID;
            AnalyticsTracker.logStoreOpened(dialog.requireContext(), dialog.isUntrack, true, dialog.source, "second_app_dialog", dialog.titleVariant, null);
            try {
                // The market: scheme is tried first; when no activity can handle it, the https
                // listing is opened instead.
                dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId + DialogLauncher.campaignSuffix("second_app_dialog", true))));
            } catch (ActivityNotFoundException e) {
                dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId + DialogLauncher.campaignSuffix("second_app_dialog", true))));
            }
        } else {
            Bundle params = new Bundle();
            params.putString("source", dialog.source);
            // Action 0 reports "close"; any other action besides 2 reports "no_thanks".
            params.putString("value", action == 0 ? "close" : "no_thanks");
            FirebaseAnalytics.getInstance(AppState.getApp()).logEvent(dialog.isUntrack ? "untrack_dialog_canceled" : "second_app_dialog_canceled", params);
        }
        // Reached on every path, including right after the store listing is launched.
        dialog.dismiss();
    }
}
