/*
 * One listener class serves the buttons of a TestBlockingDialog: action picks the button, and the
 * dialog's testState decides what a click does. Clicks branch on testState values 1, 2, 3, 4 and
 * 10, move it to 2 or 4, dismiss the dialog or launch the camera. Each step is logged to Firebase
 * Analytics with the dialog's source under both "source" and "source_fix". State lives on the
 * dialog, and updateStateUi() redraws it after changes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.zenromex.camerablockfree.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class TestDialogClickListener implements View.OnClickListener {

    /**
     * Action 0 logs "close" and dismisses in any state; action 1 and every other value branch on
     * testState.
     */
    public final int action;
    public final TestBlockingDialog dialog;

    public TestDialogClickListener(TestBlockingDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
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
                report("close", dialog.source);
                dialog.dismiss();
            }
            case 1 -> {
                // State 1 declines and dismisses. State 3 marks autoShowHandled, moves to 4 and
                // logs the failure, and state 4 returns to 2; any other state does nothing.
                if (dialog.testState == 1) {
                    report("no_thanks", dialog.source);
                    dialog.dismiss();
                } else if (dialog.testState == 3) {
                    dialog.autoShowHandled = true;
                    dialog.testState = 4;
                    dialog.updateStateUi();
                    Bundle bundle = new Bundle();
                    bundle.putString("source", dialog.source);
                    bundle.putString("source_fix", dialog.source);
                    FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_failed", bundle);
                } else if (dialog.testState == 4) {
                    dialog.testState = 2;
                    dialog.updateStateUi();
                }
            }
            default -> {
                if (dialog.testState == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", dialog.source);
                    bundle.putString("source_fix", dialog.source);
                    FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_instructions_shown", bundle);

                    // Moves from 1 to 2 after logging; the updateStateUi() call after the chain
                    // redraws the dialog.
                    dialog.testState = 2;
                } else if (dialog.testState == 2) {
                    var context = dialog.requireContext();
                    try {
                        var intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // resolveActivity returns null when no installed app handles image
                        // capture. In that case only the error toast is shown, and nothing is
                        // logged or marked.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            dialog.waitingForPermission = true;
                            TestBlockingState.markStarted();

                            Bundle bundle = new Bundle();
                            bundle.putString("source", dialog.source);
                            bundle.putString("source_fix", dialog.source);
                            FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_started", bundle);
                            // These flags start the capture activity in a new task and keep it out
                            // of the back stack and the recents list.
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY
                                            | Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            );
                            dialog.startActivity(intent);
                        } else {
                            Toast.makeText(context, dialog.getString(R.string.errorLaunching), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, dialog.getString(R.string.errorLaunching), Toast.LENGTH_LONG).show();
                    }
                } else if (dialog.testState == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", dialog.source);
                    bundle.putString("source_fix", dialog.source);
                    FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("test_success", bundle);

                    dialog.activityPending = true;
                    dialog.dismiss();
                } else if (dialog.testState == 4) {
                    report("close-failed", dialog.source);
                    dialog.dismiss();
                } else if (dialog.testState == 10)
                    dialog.dismiss();

                // Runs after every primary click, including states where nothing changed or the
                // dialog was just dismissed.
                dialog.updateStateUi();
            }
        }
    }
}
