/*
 * Handles the overlay screen's three buttons. Action 0 starts the home screen. Any other action
 * clears the overlay-block flag in the "blockCamera" preferences and, depending on whether action
 * is 1, sets or removes the timed-unblock flag, then commits and broadcasts an update request.
 * Every path then clears the activity's overlay flag and finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenromex.camerablockfree.OverlayActivity;

/** OverlayActivity's buttons: 0 Home, 1 unblock for autoblockPeriod minutes, 2 Unblock. */
public final class OverlayClick implements View.OnClickListener {
    public final OverlayActivity activity;
    public final int action;

    public OverlayClick(OverlayActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // The home intent is started as a new task so that it does not stack on top of this
            // activity's task.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(home);
        } else {
            SharedPreferences.Editor editor = activity.getSharedPreferences("blockCamera", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isOverlayBlocked", false);
            // The timed unblock: ServiceLockCamera schedules BlockAgainWorker when it sees it.
            if (action == 1) editor.putBoolean("5minuteUnblockPeriod", true);
            else editor.remove("5minuteUnblockPeriod");
            // commit writes synchronously, so the new flags are stored before the broadcast below
            // is sent and acted on.
            editor.commit();
            BlockingState.broadcastNotificationClick(activity, "updateSystemBlockingIfChanged");
        }
        // Runs for every action, including Home, so the overlay closes whether the user leaves or
        // unblocks.
        activity.clearOverlayFlag();
        activity.finish();
    }
}
