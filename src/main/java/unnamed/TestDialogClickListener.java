package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.zenromex.camerablockfree.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class TestDialogClickListener implements View.OnClickListener {

    public final int action;
    public final TestBlockingDialog activity;

    public TestDialogClickListener(TestBlockingDialog activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /** Logs how the test sheet was left: "close", "no_thanks" or "close-failed". */
    private static void report(String value, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("source_fix", source);
        bundle.putString("value", value);
        FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_dialog_canceled", bundle);
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0 -> {
                report("close", activity.source);
                activity.dismiss();
            }
            case 1 -> {
                if (activity.testState == 1) {
                    report("no_thanks", activity.source);
                    activity.dismiss();
                } else if (activity.testState == 3) {
                    activity.autoShowHandled = true;
                    activity.testState = 4;
                    activity.updateStateUi();
                    Bundle bundle = new Bundle();
                    bundle.putString("source", activity.source);
                    bundle.putString("source_fix", activity.source);
                    FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_failed", bundle);
                } else if (activity.testState == 4) {
                    activity.testState = 2;
                    activity.updateStateUi();
                }
            }
            default -> {
                if (activity.testState == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", activity.source);
                    bundle.putString("source_fix", activity.source);
                    FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_instructions_shown", bundle);

                    activity.testState = 2;
                } else if (activity.testState == 2) {
                    var context = activity.requireContext();
                    try {
                        var intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            activity.waitingForPermission = true;
                            TestBlockingState.markStarted();

                            Bundle bundle = new Bundle();
                            bundle.putString("source", activity.source);
                            bundle.putString("source_fix", activity.source);
                            FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_started", bundle);
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY
                                            | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            );
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(context, activity.getString(R.string.errorLaunching), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, activity.getString(R.string.errorLaunching), Toast.LENGTH_LONG).show();
                    }
                } else if (activity.testState == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", activity.source);
                    bundle.putString("source_fix", activity.source);
                    FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_success", bundle);

                    activity.activityPending = true;
                    activity.dismiss();
                } else if (activity.testState == 4) {
                    report("close-failed", activity.source);
                    activity.dismiss();
                } else if (activity.testState == 10)
                    activity.dismiss();

                activity.updateStateUi();
            }
        }
    }
}
