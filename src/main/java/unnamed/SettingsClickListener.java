/*
 * Handles clicks on settings rows of a SettingsFragment, with one listener per row whose action
 * number is fixed at construction. Each click switches on that number to open a dialog, start an
 * activity or browser intent, change a stored preference, or call DialogLauncher. Several branches
 * share state on the fragment: its dialog field holds the dialog last shown so a later branch can
 * dismiss it, and its sharedPref must be set before the preference branches run. An action number
 * outside 0 to 17 opens the widget configuration screen.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.zenromex.camerablockfree.DeviceAdmininistratorReceiver;
import com.zenromex.camerablockfree.LanguageActivity;
import com.zenromex.camerablockfree.ListOfAppsActivity;
import com.zenromex.camerablockfree.MainActivity;
import com.zenromex.camerablockfree.NotificationConfigActivity;
import com.zenromex.camerablockfree.R;
import com.zenromex.camerablockfree.ServiceLockCamera;
import com.zenromex.camerablockfree.SettingsFragment;
import com.zenromex.camerablockfree.WidgetConfigureActivity;

import dialogs.DialogLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    /**
     * The action is stored unchecked, so an unknown value silently reaches the default branch
     * instead of failing here.
     */
    public SettingsClickListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                CharSequence[] templates = {fragment.getString(R.string.automatic), fragment.getString(R.string.light), fragment.getString(R.string.dark)};
                String currentTemplate = "undefined";
                // The stored template is read twice and only "white" or "dark" are kept; a missing
                // key or any other value leaves "undefined".
                if (AppState.getSharedPrefs().getString("colorTemplate", currentTemplate).equals("white")) {
                    currentTemplate = "white";
                } else if (AppState.getSharedPrefs().getString("colorTemplate", currentTemplate).equals("dark")) {
                    currentTemplate = "dark";
                }
                // The template maps to the preselected item: "white" gives 1 (light), "dark" gives
                // 2 (dark), and "undefined" gives 0 (automatic).
                int index = 0;
                if (currentTemplate.equals("white")) {
                    index = 1;
                } else if (currentTemplate.equals("dark")) {
                    index = 2;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireActivity(), 0);
                builder.setTitle(fragment.getString(R.string.selectTemplateColor));
                builder.setPositiveButton(fragment.getString(R.string.ok), null);
                builder.setNegativeButton(fragment.getString(R.string.cancel), null);
                // Taps on an item go to SettingsDialogListener in mode 0, while OK and Cancel have
                // no listener and only close the dialog.
                SettingsDialogListener listener = new SettingsDialogListener(fragment, 0);
                builder.setSingleChoiceItems(templates, index, listener);
                // The dialog is stored on the fragment so other code, such as action 10, can
                // dismiss it later.
                fragment.dialog = builder.create();
                fragment.dialog.show();
                return;
            }
            case 1: {
                fragment.startActivity(new Intent(fragment.getActivity(), NotificationConfigActivity.class));
                return;
            }
            case 2:
                BlockingState.openBuyScreen(this.fragment.requireContext(), "settings", false);
                return;
            case 3:
                // Started for a result with request code 599, which the fragment receives back
                // with the language screen's result.
                this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), LanguageActivity.class), 599);
                return;
            case 4: {
                DialogLauncher.showTestBlocking((MainActivity) fragment.getActivity(), "settings");
                return;
            }
            case 5: {
                // The language code from string resources is passed as a query parameter, so the
                // help page follows the app's current locale.
                Uri uri = Uri.parse("https://appsite.example/help-center/?lang=" + fragment.getString(R.string.lang));
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case 6: {
                // Item positions 0 to 3 follow this array order and are passed to
                // SettingsDialogListener in mode 1 when tapped.
                CharSequence[] items = {fragment.getString(R.string.tellWhatYouLove), fragment.getString(R.string.tellWhatYouNotLove), fragment.getString(R.string.reportBug), fragment.getString(R.string.requestHelp)};
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fragment.requireActivity(), 0);
                String title = fragment.getString(R.string.contactUs);
                dialogBuilder.setTitle(title);
                SettingsDialogListener onClickListener = new SettingsDialogListener(fragment, 1);
                dialogBuilder.setItems(items, onClickListener);
                fragment.dialog = dialogBuilder.create();
                fragment.dialog.show();
                return;
            }
            case 7: {
                DialogLauncher.showReview((MainActivity) fragment.getActivity(), "settings_rate_us");
                return;
            }
            case 8: {
                // Drops the device admin and stops the lock service before asking to uninstall.
                DevicePolicyManager devicePolicyManager;
                // The manager stays null when the fragment is detached or the service is not a
                // DevicePolicyManager, and then the admin step is skipped.
                Context context = fragment.getActivity();
                if (context != null) {
                    Object systemService = context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    devicePolicyManager = systemService instanceof DevicePolicyManager ? (DevicePolicyManager) systemService : null;
                } else {
                    devicePolicyManager = null;
                }
                ComponentName admin = new ComponentName(fragment.requireContext(), DeviceAdmininistratorReceiver.class);
                // Removal is attempted only while this receiver is an active device admin.
                if (devicePolicyManager != null && devicePolicyManager.isAdminActive(admin)) {
                    devicePolicyManager.removeActiveAdmin(admin);
                }
                // The lock service is stopped only while the fragment still has an activity.
                Context serviceContext = fragment.getActivity();
                if (serviceContext != null) {
                    serviceContext.stopService(new Intent(fragment.getActivity(), ServiceLockCamera.class));
                }
                // The uninstall request names the app's own package.
                Uri packageUri = Uri.parse("package:com.zenromex.camerablockfree");
                fragment.startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri));
                return;
            }
            case 9: {
                // Steps the autoblock period by 5 and wraps back to 5 past 20.
                SharedPreferences sharedPreferences = fragment.sharedPref;
                // Worked values: 5 becomes 10, 10 becomes 15, 15 becomes 20, and 20 gives 25,
                // which is over 20 and wraps to 5; a missing key counts as 5, so the first click
                // stores 10.
                if (sharedPreferences != null) {
                    int period = sharedPreferences.getInt("autoblockPeriod", 5);
                    int newPeriod = period + 5;
                    if (newPeriod > 20) {
                        newPeriod = 5;
                    }
                    // The field is checked again before writing, and a null value raises Kotlin's
                    // uninitialized-property exception instead of a NullPointerException.
                    SharedPreferences editablePreferences = fragment.sharedPref;
                    if (editablePreferences != null) {
                        editablePreferences.edit().putInt("autoblockPeriod", newPeriod).apply();
                        // Views are refreshed right after apply, which updates the in-memory
                        // preferences at once even though the disk write is asynchronous.
                        fragment.updateSettingsViews();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                }
                throw null;
            }
            case 10: {
                SharedPreferences sharedPreferences = fragment.sharedPref;
                if (sharedPreferences != null) {
                    // The rated flag is saved before the review flow is requested, so it stays set
                    // even if the flow later fails.
                    sharedPreferences.edit().putBoolean("rated", true).apply();
                    FragmentActivity activity = fragment.requireActivity();
                    ReviewManager reviewManager = ReviewManagerFactory.create(activity);
                    Task<ReviewInfo> task = reviewManager.requestReviewFlow();
                    // The review request completes asynchronously, and its outcome is handled by
                    // ReviewFlowListener with this source tag and the value 5.
                    task.addOnCompleteListener(new ReviewFlowListener(reviewManager, activity, "settings_feedback", 5));
                    // Closes whichever dialog an earlier action stored on the fragment; if none
                    // was stored, nothing more happens.
                    AlertDialog dialog = fragment.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                throw null;
            }
            case 11: {
                // Switches back to the first page unless the main or settings fragment is shown directly.
                FragmentActivity currentActivity = fragment.getActivity();
                // A fragment that is detached or hosted by another activity type makes this click
                // do nothing.
                MainActivity mainActivity = currentActivity instanceof MainActivity ? (MainActivity) currentActivity : null;
                if (mainActivity != null) {
                    // If either fragment container is present in the activity layout, the click
                    // returns without touching the pager.
                    View mainView = mainActivity.findViewById(R.id.mainFragment);
                    if (mainView != null) {
                        return;
                    }
                    View settingsView = mainActivity.findViewById(R.id.settingsFragment);
                    if (settingsView != null) {
                        return;
                    }
                    // Otherwise the pager, when it is set, moves to page 0.
                    ViewPager viewPager = mainActivity.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                }
                return;
            }
            case 12: {
                fragment.startActivity(new Intent(fragment.getActivity(), ListOfAppsActivity.class));
                return;
            }
            case 13: {
                // Actions 13 and 14 differ only in the third argument, false here and true below.
                DialogLauncher.showSecondApp((MainActivity) fragment.getActivity(), "settings", false, false);
                return;
            }
            case 14: {
                DialogLauncher.showSecondApp((MainActivity) fragment.getActivity(), "settings", true, false);
                return;
            }
            case 15: {
                String lang = fragment.getString(R.string.lang);
                // A language code longer than one character selects a per-language path, so "de"
                // gives the site root followed by "de/"; shorter codes use the bare site root.
                String url = lang.length() > 1 && !lang.equals("") ? "https://appsite.example/" + lang + "/" : "https://appsite.example";
                // A campaign suffix from DialogLauncher is appended to whichever address was
                // chosen.
                String urlWithParams = url.concat(DialogLauncher.campaignSuffix(null, false));
                Uri siteUri = Uri.parse(urlWithParams);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, siteUri);
                fragment.startActivity(browserIntent);
                return;
            }
            case 16: {
                // The terms page is launched from the activity context, and requireActivity throws
                // if the fragment is detached.
                Context context = fragment.requireActivity();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.termsOfServiceUrl)));
                context.startActivity(intent);
                return;
            }
            case 17: {
                Uri privacyUri = Uri.parse(fragment.getString(R.string.privacyPolicyUrl));
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                return;
            }
            default: {
                // Any action not matched above, including negative numbers, opens widget
                // configuration.
                fragment.startActivity(new Intent(fragment.getActivity(), WidgetConfigureActivity.class));
            }
        }
    }

    /**
     * Set once in the constructor and used by onClick to pick the branch.
     */
    public final int action;
}
