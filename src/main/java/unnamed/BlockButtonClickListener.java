/*
 * Handles clicks on the main screen's blocking-related controls, with variant choosing the
 * behaviour. Variant 0 toggles blocking: when blockingMode is 0 it flips the isCameraLocked
 * preference and depends on an active device admin. For any other mode, turning blocking on first
 * walks a chain of checks (notifications, lock channel, camera, overlay, MIUI app op) and, once
 * all pass, flips isOverlayBlocked and starts the lock service. Each failing check shows a dialog
 * or requests a permission and returns, so the next click starts the chain again. Variant 1 and
 * every other value lead to purchase screens or offers. Preferences are read from both the
 * fragment's own SharedPreferences and AppState's.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.work.WorkManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenromex.camerablockfree.DeviceAdmininistratorReceiver;
import com.zenromex.camerablockfree.MainActivity;
import com.zenromex.camerablockfree.MainFragment;
import com.zenromex.camerablockfree.R;

import dialogs.DialogLauncher;
import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.random.Random;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BlockButtonClickListener implements View.OnClickListener {
    /**
     * Selects the click behaviour: 0 toggles blocking, 1 opens the buy screen with source
     * notification_disabled_hours, and every other value takes the flash-discount purchase path.
     */
    public final int variant;
    /**
     * All preference access, dialogs and navigation go through this fragment; most branches assume
     * it is attached and fail through requireActivity or requireContext otherwise.
     */
    public final MainFragment fragment;

    public BlockButtonClickListener(MainFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        switch (this.variant) {
            case 0:
                AnalyticsTracker.logActivationStatus("first_block_attempt_clicked", null);
                // blockingMode 0 toggles isCameraLocked and depends on an active device admin; any
                // other mode goes to the overlay path in the else branch, which gates turning
                // blocking on behind permission checks.
                if (mainFragment.blockingMode == 0) {
                    // The promo window can divert to the buy screen only while the camera is
                    // unlocked, when this click would lock it; unlocking is never diverted here.
                    if (!AppState.getSharedPrefs().getBoolean("isCameraLocked", false)) {
                        AnalyticsTracker.logActivationStatus("notification_permission_granted", null);
                        if (BlockingState.isInPromoWindow(mainFragment.getSharedPref())) {
                            BlockingState.openBuyScreen(mainFragment.getContext(), "main_disabled_hours", true);
                            return;
                        }
                    }
                    // The flag is flipped before admin status is checked; the branch without admin
                    // rights resets it to false afterwards.
                    SharedPreferences.Editor editor = mainFragment.getSharedPref().edit();
                    editor.putBoolean("isCameraLocked", !mainFragment.getSharedPref().getBoolean("isCameraLocked", false));
                    // Removing 5minuteUnblockPeriod and cancelling every WorkManager job tagged
                    // blockAgainWorker means no earlier scheduled job runs against the new state,
                    // whichever way it was toggled.
                    editor.remove("5minuteUnblockPeriod");
                    // commit writes synchronously instead of queueing like apply, so the new value
                    // is stored before the checks below run.
                    editor.commit();
                    WorkManager.getInstance(mainFragment.requireContext()).cancelAllWorkByTag("blockAgainWorker");
                    Context context = mainFragment.getActivity();
                    Object systemService;
                    if (context != null) {
                        systemService = context.getSystemService("device_policy");
                    } else {
                        systemService = null;
                    }
                    // Throws NullPointerException when the fragment has no activity, after the
                    // preference has already been flipped.
                    Objects.requireNonNull(systemService);
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) systemService;
                    ComponentName componentName = new ComponentName(mainFragment.requireActivity(), DeviceAdmininistratorReceiver.class);
                    // Without admin rights the system's add-device-admin screen opens with a
                    // combined explanation, and isCameraLocked goes back to false, so the user
                    // must click again after granting admin.
                    if (!devicePolicyManager.isAdminActive(componentName)) {
                        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                        intent.putExtra("android.app.extra.DEVICE_ADMIN", componentName);
                        intent.putExtra("android.app.extra.ADD_EXPLANATION", mainFragment.getString(R.string.permissionDescription) + " " + mainFragment.getString(R.string.admin_device_description));
                        mainFragment.startActivity(intent);
                        SharedPreferences.Editor resetEditor = mainFragment.getSharedPref().edit();
                        resetEditor.putBoolean("isCameraLocked", false);
                        resetEditor.commit();
                    } else {
                        AnalyticsTracker.logActivationStatus("successfully_blocked", null);
                        // After a successful toggle, a trial or discount offer takes priority over
                        // the review prompt. Example: isFreeTrialAvailable true gives source
                        // second_chance_after_trial; false with discountPercentZero 5 gives
                        // second_chance; false with 0 skips the offer.
                        if (AppState.shouldShowDiscountDialog() && (AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) || AppState.getSharedPrefs().getInt("discountPercentZero", 0) > 0)) {
                            String source = !AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) ? "second_chance" : "second_chance_after_trial";
                            FragmentActivity activity = mainFragment.getActivity();
                            DialogLauncher.showTrialOrDiscount(activity, source, false, 4);
                        } else if (AppState.getSharedPrefs().getBoolean("isCameraLocked", false)) {
                            if (BlockingState.shouldShowRatingDialog(mainFragment.getSharedPref(), false)) {
                                new Handler().postDelayed(() -> DialogLauncher.showReview(mainFragment.requireActivity(), "main"), 500L);
                            }
                        }
                        // These run in both toggle directions and whatever prompt was chosen;
                        // startLockService always receives true here.
                        mainFragment.updateBlockingState();
                        BlockingState.startLockService(mainFragment.getActivity(), true);
                    }
                } else {
                    FragmentActivity activity = mainFragment.requireActivity();
                    // The check chain below runs once first blocking has been reached, or when
                    // camera and overlay permissions are granted, plus notifications when
                    // isTiramisuOrLater holds. Otherwise the ActivateBlockingDialog in the final
                    // else is shown instead.
                    if (AppState.wasFirstBlockingReached() || (BlockingState.isTiramisuOrLater() ? BlockingState.isPermissionGranted(activity, "android.permission.CAMERA") && BlockingState.isPermissionGranted(activity, "android.permission.POST_NOTIFICATIONS") && Settings.canDrawOverlays(activity) : BlockingState.isPermissionGranted(activity, "android.permission.CAMERA") && Settings.canDrawOverlays(activity))) {
                        if (BlockingState.isTiramisuOrLater() && !BlockingState.isPermissionGranted(mainFragment.getActivity(), "android.permission.POST_NOTIFICATIONS")) {
                            SharedPreferences prefs = mainFragment.getSharedPref();
                            // On Android 13 (TIRAMISU) and later, a pending rationale means the
                            // user has denied before: this is recorded in
                            // notification_already_denied and the explanatory dialog is shown
                            // without keeping a reference to it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !BlockingState.isPermissionGranted(activity, "android.permission.POST_NOTIFICATIONS")) {
                                if (activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                                    prefs.edit().putBoolean("notification_already_denied", true).apply();
                                    notificationDialog(activity).show();
                                    return;
                                }
                                // Each plain request bumps numberOfRequestPermissionDenies before
                                // its result is known. The click stops here until a denial is
                                // recorded or the count reaches 5: the first click stores 1 and
                                // returns, the fifth stores 5 and falls through to the checks
                                // below.
                                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 73);
                                int denies = prefs.getInt("numberOfRequestPermissionDenies", 0);
                                prefs.edit().putInt("numberOfRequestPermissionDenies", denies + 1).apply();
                                if (!prefs.getBoolean("notification_already_denied", false) && prefs.getInt("numberOfRequestPermissionDenies", 0) < 5) {
                                    return;
                                }
                            }
                        }
                        // A detached fragment ends the click without any effect.
                        if (mainFragment.getContext() != null && mainFragment.getActivity() != null) {
                            // Starts as true, so a NullPointerException from AppState's
                            // preferences skips every check and goes straight to the toggle below.
                            boolean overlayBlocked = true;
                            try {
                                overlayBlocked = AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false);
                            } catch (NullPointerException e) {
                            }
                            // Leaving this block by break means all checks passed and the toggle
                            // after it runs; every failing check returns after showing a dialog or
                            // requesting a permission.
                            checksPassed:
                            {
                                // Checks apply only while blocking is off, that is when this click
                                // turns it on; turning blocking off skips straight to the toggle.
                                if (!overlayBlocked) {
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                                        if (!BlockingState.isPermissionGranted(mainFragment.getActivity(), "android.permission.POST_NOTIFICATIONS")) {
                                            // Same rationale handling as above, but here the
                                            // dialog is kept in mainFragment.dialog and the
                                            // request uses request code 1.
                                            if (mainFragment.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                                                mainFragment.getSharedPref().edit().putBoolean("notification_already_denied", true).apply();
                                                mainFragment.dialog = notificationDialog(mainFragment.getActivity());
                                                mainFragment.dialog.show();
                                                return;
                                            }
                                            ActivityCompat.requestPermissions(mainFragment.requireActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                                            // After a plain request the click stops, unless a
                                            // denial was recorded earlier, in which case the chain
                                            // continues without the permission.
                                            if (!mainFragment.getSharedPref().getBoolean("notification_already_denied", false)) {
                                                return;
                                            }
                                        } else {
                                            AnalyticsTracker.logActivationStatus("notification_permission_granted", null);
                                        }
                                    }
                                    // Breaking out of this block falls through to the notification
                                    // settings dialog right after it.
                                    notificationsDisabled:
                                    {
                                        // Notifications count as disabled when they are off for
                                        // the whole app or, on Android 8 and later, when the lock
                                        // channel has importance IMPORTANCE_NONE; both cases show
                                        // the settings dialog.
                                        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                                            if (sdkInt >= Build.VERSION_CODES.O) {
                                                Object notificationService = activity.getSystemService("notification");
                                                if (NotificationChannels.getLockChannel((NotificationManager) notificationService).getImportance() == NotificationManager.IMPORTANCE_NONE) {
                                                    break notificationsDisabled;
                                                }
                                            }
                                            // Camera permission comes next, and a missing grant
                                            // always ends the click.
                                            if (!BlockingState.isPermissionGranted(mainFragment.getActivity(), "android.permission.CAMERA")) {
                                                if (mainFragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                                                    // A camera rationale records
                                                    // microphone_already_denied. The OK button has no
                                                    // listener, so every dismissal, by OK or by
                                                    // cancelling, requests the permission again.
                                                    mainFragment.getSharedPref().edit().putBoolean("microphone_already_denied", true).apply();
                                                    Context context3 = mainFragment.getActivity();
                                                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context3, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                    dialogBuilder.setTitle(context3.getString(R.string.cameraPermissionDialogTitle));
                                                    dialogBuilder.setMessage(context3.getString(R.string.cameraPermissionDialogMessage));
                                                    dialogBuilder.setIcon(R.drawable.ic_security);
                                                    dialogBuilder.setPositiveButton(context3.getString(R.string.ok), null);
                                                    dialogBuilder.setOnDismissListener(dialog -> ActivityCompat.requestPermissions((Activity) context3, new String[]{"android.permission.CAMERA"}, 1));
                                                    mainFragment.dialog = dialogBuilder.create();
                                                    mainFragment.dialog.show();
                                                    return;
                                                }
                                                // Once microphone_already_denied is set, the plain
                                                // request is paired with a dialog whose positive
                                                // button uses OpenSettingsListener variant 2; with
                                                // or without it, the click returns.
                                                ActivityCompat.requestPermissions(mainFragment.requireActivity(), new String[]{"android.permission.CAMERA"}, 1);
                                                if (mainFragment.getSharedPref().getBoolean("microphone_already_denied", false)) {
                                                    FragmentActivity activity3 = mainFragment.getActivity();
                                                    String message = activity3.getString(R.string.cameraPermissionDialogMessage) + "\n\n" + activity3.getString(R.string.cameraPermissionHowAllow);
                                                    MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(activity3, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                    dialogBuilder2.setTitle(activity3.getString(R.string.cameraPermissionDialogTitle));
                                                    dialogBuilder2.setMessage(message);
                                                    dialogBuilder2.setIcon(R.drawable.ic_security);
                                                    dialogBuilder2.setPositiveButton(activity3.getString(R.string.allowCameraPermission), new OpenSettingsListener(activity3, 2));
                                                    dialogBuilder2.setNegativeButton(activity3.getString(R.string.cancel), null);
                                                    mainFragment.dialog = dialogBuilder2.create();
                                                    mainFragment.dialog.show();
                                                }
                                                return;
                                            }
                                            AnalyticsTracker.logActivationStatus("permission_granted", null);
                                            // Overlay permission is next. Samsung devices
                                            // (manufacturer matched case-insensitively) get their
                                            // own title and second-step text, and the positive
                                            // button uses OpenSettingsListener variant 0.
                                            if (!Settings.canDrawOverlays(mainFragment.getContext())) {
                                                FragmentActivity activity4 = mainFragment.getActivity();
                                                MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(activity4, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                dialogBuilder3.setIcon(R.drawable.ic_security);
                                                if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                                                    dialogBuilder3.setTitle(activity4.getString(R.string.overlayRequiredDialogTitleSamsung));
                                                    dialogBuilder3.setMessage(activity4.getString(R.string.overlayRequiredDialogDescription) + "\n\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep1) + "\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep2Samsung));
                                                } else {
                                                    dialogBuilder3.setTitle(activity4.getString(R.string.overlayRequiredDialogTitle));
                                                    dialogBuilder3.setMessage(activity4.getString(R.string.overlayRequiredDialogDescription) + "\n\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep1) + "\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep2));
                                                }
                                                dialogBuilder3.setPositiveButton(activity4.getString(R.string.overlayRequiredDialogAllowButton), new OpenSettingsListener(activity4, 0));
                                                dialogBuilder3.setNegativeButton(activity4.getString(R.string.cancel), null);
                                                mainFragment.dialog = dialogBuilder3.create();
                                                mainFragment.dialog.show();
                                                return;
                                            }
                                            AnalyticsTracker.logActivationStatus("overlay_granted", null);
                                            // MIUI is detected by reading ro.miui.ui.version.name
                                            // through SystemProperties.get by reflection. Any
                                            // reflection failure leaves null, and null or empty
                                            // counts as not MIUI, which passes the check.
                                            String miuiVersion = null;
                                            try {
                                                miuiVersion = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
                                            } catch (Exception e2) {
                                            }
                                            if (!TextUtils.isEmpty(miuiVersion)) {
                                                Context context4 = mainFragment.getActivity();
                                                try {
                                                    // MIUI-specific app op, checked through the hidden checkOpNoThrow method
                                                    AppOpsManager appOpsManager = (AppOpsManager) context4.getSystemService("appops");
                                                    // Only MODE_ALLOWED passes; any other mode shows the
                                                    // Xiaomi overlay dialog with OpenSettingsListener
                                                    // variant 1. An exception from the lookup or call
                                                    // also passes, so this check never stops devices
                                                    // where it fails.
                                                    int mode = ((Integer) AppOpsManager.class.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, Integer.valueOf(10021), Integer.valueOf(android.os.Process.myUid()), context4.getPackageName())).intValue();
                                                    if (mode == AppOpsManager.MODE_ALLOWED) {
                                                        break checksPassed;
                                                    }
                                                } catch (Exception e3) {
                                                    break checksPassed;
                                                }
                                                FragmentActivity activity5 = mainFragment.getActivity();
                                                MaterialAlertDialogBuilder dialogBuilder4 = new MaterialAlertDialogBuilder(activity5, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                dialogBuilder4.setTitle(activity5.getString(R.string.overlayXiaomiRequiredDialogTitle));
                                                dialogBuilder4.setIcon(R.drawable.ic_security);
                                                dialogBuilder4.setMessage(activity5.getString(R.string.overlayXiaomiRequiredDialogDescription));
                                                dialogBuilder4.setPositiveButton(activity5.getString(R.string.overlayRequiredDialogAllowButton), new OpenSettingsListener(activity5, 1));
                                                dialogBuilder4.setNegativeButton(activity5.getString(R.string.cancel), null);
                                                mainFragment.dialog = dialogBuilder4.create();
                                                mainFragment.dialog.show();
                                                return;
                                            }
                                            // Devices without a MIUI version have passed every
                                            // check at this point.
                                            break checksPassed;
                                        }
                                    }
                                    // Reached only by the break out of notificationsDisabled;
                                    // builds the same dialog as notificationDialog but keeps it in
                                    // mainFragment.dialog.
                                    FragmentActivity activity7 = mainFragment.getActivity();
                                    MaterialAlertDialogBuilder dialogBuilder5 = new MaterialAlertDialogBuilder(activity7, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                    dialogBuilder5.setTitle(activity7.getString(R.string.notificationPermissionDialogTitle));
                                    dialogBuilder5.setMessage(activity7.getString(R.string.notificationPermissionDialogMessage));
                                    dialogBuilder5.setIcon(R.drawable.ic_notifications);
                                    dialogBuilder5.setPositiveButton(activity7.getString(R.string.allowNotifications), new OpenSettingsListener(activity7, 3));
                                    dialogBuilder5.setNegativeButton(activity7.getString(R.string.cancel), null);
                                    mainFragment.dialog = dialogBuilder5.create();
                                    mainFragment.dialog.show();
                                    return;
                                }
                            }
                            // The promo window diverts to the buy screen in both toggle
                            // directions, since a blocked state skips the checks and reaches this
                            // point too.
                            if (BlockingState.isInPromoWindow(mainFragment.getSharedPref())) {
                                BlockingState.openBuyScreen(mainFragment.getActivity(), "main_disabled_hours", true);
                            } else {
                                // isOverlayBlocked is flipped and committed synchronously, so the
                                // reads below see the new value. The lock service starts only when
                                // blocking was just turned on; the broadcast, job cancellation and
                                // UI refresh run either way.
                                boolean blockOverlay = !AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false);
                                AppState.getSharedPrefs().edit().putBoolean("isOverlayBlocked", blockOverlay).commit();
                                AppState.getSharedPrefs().edit().remove("5minuteUnblockPeriod").commit();
                                if (AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false)) {
                                    BlockingState.startLockService(mainFragment.getActivity(), true);
                                }
                                BlockingState.broadcastNotificationClick(mainFragment.getContext(), "updateSystemBlockingIfChanged");
                                WorkManager.getInstance(mainFragment.requireContext()).cancelAllWorkByTag("blockAgainWorker");
                                mainFragment.updateBlockingState();
                                AnalyticsTracker.logActivationStatus("successfully_blocked", null);
                                // At most one prompt follows: a trial or discount offer after 800
                                // ms, with the source chosen as in the device-admin branch; else,
                                // if now blocked, a review prompt after 500 ms; else the
                                // test-blocking dialog.
                                if (AppState.shouldShowDiscountDialog() && (AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) || AppState.getSharedPrefs().getInt("discountPercentZero", 0) > 0)) {
                                    String source = !AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) ? "second_chance" : "second_chance_after_trial";
                                    new Handler().postDelayed(() -> DialogLauncher.showTrialOrDiscount(mainFragment.requireActivity(), source, false, 4), 800L);
                                } else {
                                    if (AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false)) {
                                        if (BlockingState.shouldShowRatingDialog(mainFragment.getSharedPref(), false)) {
                                            new Handler().postDelayed(() -> DialogLauncher.showReview(mainFragment.requireActivity(), "main"), 500L);
                                            // This return keeps the review prompt and the test
                                            // dialog from both appearing on one click.
                                            return;
                                        }
                                    }
                                    // The test dialog needs blocking now on, first blocking not
                                    // yet reached, the remote config flag is_test_dialog_enabled
                                    // true and the dialog not shown before; a reached first
                                    // blocking skips the remote config read.
                                    if (AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false) && (AppState.wasFirstBlockingReached() ? false : FirebaseRemoteConfig.getInstance().getBoolean("is_test_dialog_enabled")) && !TestBlockingState.getWasShown()) {
                                        // Launching in the fragment's lifecycle scope cancels the
                                        // coroutine if the fragment is destroyed before it runs.
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                                            DialogLauncher.showTestBlocking(mainFragment.requireActivity(), "main");
                                            return Unit.INSTANCE;
                                        });
                                    }
                                }
                            }
                        }
                    } else {
                        // The activation dialog is not stacked when DialogLauncher reports one
                        // already showing.
                        if (!DialogLauncher.isAlreadyShowing(activity)) {
                            new ActivateBlockingDialog().show(activity.getSupportFragmentManager(), "ActivateBlockingFragment");
                        }
                    }
                }
                return;
            case 1:
                BlockingState.openBuyScreen(mainFragment.getContext(), "notification_disabled_hours", true);
                return;
            default:
                // Without an active flash discount the regular buy activity opens, and the cast
                // throws if the host is not MainActivity. With the trial offer, a coin flip picks
                // the trial dialog or the buy screen, each about half the time; any other offer,
                // including the default standard, opens the buy screen.
                if (!Flags.isFlashDiscountActive()) {
                    ((MainActivity) mainFragment.requireActivity()).openBuyActivity(null);
                } else {
                    String discount = AppState.getSharedPrefs().getString("flashDiscountOffer", "standard");
                    if (discount.equals("trial")) {
                        if (Random.Default.nextBoolean()) {
                            DialogLauncher.showTrialOrDiscount(mainFragment.requireActivity(), "flash_sale", true, 2);
                        } else {
                            BlockingState.openBuyScreen(mainFragment.requireActivity(), "flash_sale", false);
                        }
                    } else {
                        BlockingState.openBuyScreen(mainFragment.requireActivity(), "flash_sale", false);
                    }
                }
                return;
        }
    }

    /** Explains why notifications are needed and offers the notification settings. */
    private static AlertDialog notificationDialog(Activity activity) {
        // Returned unshown, so each caller chooses whether to keep a reference; its content and
        // OpenSettingsListener variant 3 match the inline dialog that onClick builds for disabled
        // notifications.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
        dialogBuilder.setTitle(activity.getString(R.string.notificationPermissionDialogTitle));
        dialogBuilder.setMessage(activity.getString(R.string.notificationPermissionDialogMessage));
        dialogBuilder.setIcon(R.drawable.ic_notifications);
        dialogBuilder.setPositiveButton(activity.getString(R.string.allowNotifications), new OpenSettingsListener(activity, 3));
        dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);
        return dialogBuilder.create();
    }
}
