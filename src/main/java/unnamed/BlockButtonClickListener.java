package unnamed;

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

import com.zenromex.camerablockfree.App;
import com.zenromex.camerablockfree.DeviceAdmininistratorReceiver;
import com.zenromex.camerablockfree.MainActivity;
import com.zenromex.camerablockfree.MainFragment;
import com.zenromex.camerablockfree.R;

/**
 * Click handler for the main screen; variant 0 toggles blocking, 1 sets the disabled-hours
 * notification flag, any other value opens the flash sale or paywall.
 */
public final class BlockButtonClickListener implements View.OnClickListener {
    public final int variant;
    public final MainFragment fragment;

    public BlockButtonClickListener(MainFragment mainFragment, int i) {
        this.variant = i;
        this.fragment = mainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        switch (this.variant) {
            case 0:
                AnalyticsTracker.logActivationStatus("first_block_attempt_clicked", null);
                // Blocking mode 0 toggles the lock through device admin; any other mode goes
                // through runtime permissions and the overlay.
                if (mainFragment.blockingMode == 0) {
                    App app = App.instance;
                    // When the camera is unlocked and disabled hours are on, the click only raises
                    // the disabled-hours flag and leaves the lock untouched.
                    if (!AppState.getPrefs().getBoolean("isCameraLocked", false)) {
                        AnalyticsTracker.logActivationStatus("notification_permission_granted", null);
                        SharedPreferences sharedPreferences = mainFragment.sharedPref;
                        if (sharedPreferences == null) {
                            TypeUtils.throwUninitialized("sharedPref");
                            throw null;
                        }
                        if (BlockingState.isDisabledHoursEnabled(sharedPreferences)) {
                            BlockingState.setFlag(mainFragment.getContext(), "main_disabled_hours", true);
                            return;
                        }
                    }
                    SharedPreferences sharedPreferences2 = mainFragment.sharedPref;
                    if (sharedPreferences2 == null) {
                        TypeUtils.throwUninitialized("sharedPref");
                        throw null;
                    }
                    SharedPreferences.Editor editorEdit = sharedPreferences2.edit();
                    SharedPreferences sharedPreferences3 = mainFragment.sharedPref;
                    if (sharedPreferences3 == null) {
                        TypeUtils.throwUninitialized("sharedPref");
                        throw null;
                    }
                    // Flips the stored lock state and drops any 5-minute unblock period, so a
                    // re-lock is not undone by a pending temporary unblock.
                    editorEdit.putBoolean("isCameraLocked", !sharedPreferences3.getBoolean("isCameraLocked", false));
                    editorEdit.remove("5minuteUnblockPeriod");
                    editorEdit.commit();
                    // Cancels the scheduled re-block because the user has just set the state by
                    // hand.
                    WorkScheduler.getInstance(mainFragment.requireContext()).cancelUniqueWork("blockAgainWorker");
                    Context context = mainFragment.getActivity();
                    Object systemService;
                    if (context != null) {
                        systemService = context.getSystemService("device_policy");
                    } else {
                        systemService = null;
                    }
                    // Throws when the fragment has no activity, since the service lookup returned
                    // null.
                    systemService.getClass();
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) systemService;
                    ComponentName componentName = new ComponentName(mainFragment.requireActivity(), DeviceAdmininistratorReceiver.class);
                    // Without an active device admin the admin request screen is opened and the
                    // lock is written back to false, so the stored state never claims a lock that
                    // cannot be enforced.
                    if (!devicePolicyManager.isAdminActive(componentName)) {
                        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                        intent.putExtra("android.app.extra.DEVICE_ADMIN", componentName);
                        intent.putExtra("android.app.extra.ADD_EXPLANATION", mainFragment.getString(R.string.permissionDescription) + " " + mainFragment.getString(R.string.admin_device_description));
                        mainFragment.startActivity(intent);
                        SharedPreferences sharedPreferences4 = mainFragment.sharedPref;
                        if (sharedPreferences4 == null) {
                            TypeUtils.throwUninitialized("sharedPref");
                            throw null;
                        }
                        SharedPreferences.Editor editorEdit2 = sharedPreferences4.edit();
                        editorEdit2.putBoolean("isCameraLocked", false);
                        editorEdit2.commit();
                    } else {
                        AnalyticsTracker.logActivationStatus("successfully_blocked", null);
                        // After a successful block, an offer-eligible user with a free trial or a
                        // nonzero discount sees the paywall, tagged by whether a trial is still
                        // available; otherwise a locked camera may get a delayed dialog.
                        if (AppState.isOfferEligible() && (AppState.getPrefs().getBoolean("isFreeTrialAvailable", false) || AppState.getPrefs().getInt("discountPercentZero", 0) > 0)) {
                            String source = !AppState.getPrefs().getBoolean("isFreeTrialAvailable", false) ? "second_chance" : "second_chance_after_trial";
                            Activity2 activity6 = mainFragment.getActivity();
                            activity6.getClass();
                            LinkHelper.openPaywall((MainActivity) activity6, source, false, 4);
                        } else if (AppState.getPrefs().getBoolean("isCameraLocked", false)) {
                            SharedPreferences sharedPreferences11 = mainFragment.sharedPref;
                            if (sharedPreferences11 == null) {
                                TypeUtils.throwUninitialized("sharedPref");
                                throw null;
                            }
                            if (BlockingState.shouldShowDialog(sharedPreferences11, false)) {
                                new Handler().postDelayed(new FragmentAction(mainFragment, 1), 500L);
                            }
                        }
                        mainFragment.updateBlockingState();
                        BlockingState.updateBlocking(mainFragment.getActivity(), true);
                    }
                } else {
                    Activity2 activity = mainFragment.requireActivity();
                    // Proceeds when blocking is allowed outright or all required grants are
                    // present: camera and overlay, plus notifications where they are needed.
                    // Otherwise the activation dialog is shown once.
                    if (BlockingState.isBlockingAllowed() || (BlockingState.needsNotificationPermission() ? BlockingState.hasPermission(activity, "android.permission.CAMERA") && BlockingState.hasPermission(activity, "android.permission.POST_NOTIFICATIONS") && Settings.canDrawOverlays(activity) : BlockingState.hasPermission(activity, "android.permission.CAMERA") && Settings.canDrawOverlays(activity))) {
                        if (BlockingState.needsNotificationPermission() && !BlockingState.hasPermission(mainFragment.getActivity(), "android.permission.POST_NOTIFICATIONS")) {
                            Activity2 requiredActivity = mainFragment.requireActivity();
                            SharedPreferences sharedPreferences5 = mainFragment.sharedPref;
                            if (sharedPreferences5 == null) {
                                TypeUtils.throwUninitialized("sharedPref");
                                throw null;
                            }
                            // The notification permission is requested at runtime only on API 33
                            // and later.
                            if (Build.VERSION.SDK_INT >= 33 && !BlockingState.hasPermission(requiredActivity, "android.permission.POST_NOTIFICATIONS")) {
                                // Once a rationale is due, the user has already refused, so the
                                // denial is recorded and an explanation dialog replaces the
                                // request.
                                if (requiredActivity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                                    sharedPreferences5.edit().putBoolean("notification_already_denied", true).apply();
                                    Features.createDialog(requiredActivity).show();
                                    return;
                                }
                                ConnectionsManager.requestPermissions(requiredActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 73);
                                // Counts requests so that after five, or after a recorded denial,
                                // the flow continues instead of waiting on the system prompt.
                                int denies = sharedPreferences5.getInt("numberOfRequestPermissionDenies", 0);
                                sharedPreferences5.edit().putInt("numberOfRequestPermissionDenies", denies + 1).apply();
                                if (!sharedPreferences5.getBoolean("notification_already_denied", false) && sharedPreferences5.getInt("numberOfRequestPermissionDenies", 0) < 5) {
                                    return;
                                }
                            }
                        }
                        if (mainFragment.getContext() != null && mainFragment.getActivity() != null) {
                            // Defaults to true, so a null preferences store skips every permission
                            // check and goes straight to toggling.
                            boolean overlayBlocked = true;
                            try {
                                App app2 = App.instance;
                                overlayBlocked = AppState.getPrefs().getBoolean("isOverlayBlocked", false);
                            } catch (NullPointerException e) {
                            }
                            checksPassed:
                            {
                                // The checks run only when turning blocking on; when the overlay
                                // is already blocked the click just toggles.
                                if (!overlayBlocked) {
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    if (sdkInt >= 33) {
                                        if (!BlockingState.hasPermission(mainFragment.getActivity(), "android.permission.POST_NOTIFICATIONS")) {
                                            if (mainFragment.shouldShowRationale("android.permission.POST_NOTIFICATIONS")) {
                                                SharedPreferences sharedPreferences6 = mainFragment.sharedPref;
                                                if (sharedPreferences6 == null) {
                                                    TypeUtils.throwUninitialized("sharedPref");
                                                    throw null;
                                                }
                                                sharedPreferences6.edit().putBoolean("notification_already_denied", true).apply();
                                                mainFragment.dialog = Features.createDialog(mainFragment.getActivity());
                                                mainFragment.dialog.show();
                                                return;
                                            }
                                            ConnectionsManager.requestPermissions(mainFragment.requireActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                                            SharedPreferences sharedPreferences7 = mainFragment.sharedPref;
                                            if (sharedPreferences7 == null) {
                                                TypeUtils.throwUninitialized("sharedPref");
                                                throw null;
                                            }
                                            // Unless notifications were denied before, return and
                                            // wait for the permission result; after a denial the
                                            // flow carries on.
                                            if (!sharedPreferences7.getBoolean("notification_already_denied", false)) {
                                                return;
                                            }
                                        } else {
                                            AnalyticsTracker.logActivationStatus("notification_permission_granted", null);
                                        }
                                    }
                                    Context context2 = mainFragment.requireActivity();
                                    notificationsDisabled:
                                    {
                                        // Disabled notifications, or a channel with importance 0
                                        // on API 26 and later, both end at the notification
                                        // settings dialog below.
                                        if (new NotificationStatus(context2).areEnabled()) {
                                            if (sdkInt >= 26) {
                                                Object notificationService = context2.getSystemService("notification");
                                                notificationService.getClass();
                                                if (NotificationChannels.getChannel((NotificationManager) notificationService).getImportance() == 0) {
                                                    break notificationsDisabled;
                                                }
                                            }
                                            if (!BlockingState.hasPermission(mainFragment.getActivity(), "android.permission.CAMERA")) {
                                                if (mainFragment.shouldShowRationale("android.permission.CAMERA")) {
                                                    SharedPreferences sharedPreferences8 = mainFragment.sharedPref;
                                                    if (sharedPreferences8 == null) {
                                                        TypeUtils.throwUninitialized("sharedPref");
                                                        throw null;
                                                    }
                                                    // The camera denial is stored under the
                                                    // "microphone_already_denied" key, and the request
                                                    // path below reads that same key.
                                                    sharedPreferences8.edit().putBoolean("microphone_already_denied", true).apply();
                                                    Context context3 = mainFragment.getActivity();
                                                    DialogBuilder dialogBuilder = new DialogBuilder(context3, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                    String string = context3.getString(R.string.cameraPermissionDialogTitle);
                                                    DialogParams dialogParams = (DialogParams) dialogBuilder.params;
                                                    dialogParams.title = string;
                                                    dialogParams.message = context3.getString(R.string.cameraPermissionDialogMessage);
                                                    dialogParams.iconId = R.drawable.ic_security;
                                                    dialogBuilder.setPositiveButton(context3.getString(R.string.ok), null);
                                                    dialogParams.dismissListener = new DialogDismissListener(2, context3);
                                                    mainFragment.dialog = dialogBuilder.create();
                                                    mainFragment.dialog.show();
                                                    return;
                                                }
                                                ConnectionsManager.requestPermissions(mainFragment.requireActivity(), new String[]{"android.permission.CAMERA"}, 1);
                                                SharedPreferences sharedPreferences9 = mainFragment.sharedPref;
                                                if (sharedPreferences9 == null) {
                                                    TypeUtils.throwUninitialized("sharedPref");
                                                    throw null;
                                                }
                                                // After an earlier denial a further request may show
                                                // nothing, so a dialog also offers a shortcut to the
                                                // settings screen.
                                                if (sharedPreferences9.getBoolean("microphone_already_denied", false)) {
                                                    Activity2 activity3 = mainFragment.getActivity();
                                                    String message = activity3.getString(R.string.cameraPermissionDialogMessage) + "\n\n" + activity3.getString(R.string.cameraPermissionHowAllow);
                                                    DialogBuilder dialogBuilder2 = new DialogBuilder(activity3, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                    String string2 = activity3.getString(R.string.cameraPermissionDialogTitle);
                                                    DialogParams dialogParams2 = (DialogParams) dialogBuilder2.params;
                                                    dialogParams2.title = string2;
                                                    dialogParams2.message = message;
                                                    dialogParams2.iconId = R.drawable.ic_security;
                                                    dialogBuilder2.setPositiveButton(activity3.getString(R.string.allowCameraPermission), new OpenSettingsListener(activity3, 2));
                                                    dialogBuilder2.setNegativeButton(activity3.getString(R.string.cancel), null);
                                                    mainFragment.dialog = dialogBuilder2.create();
                                                    mainFragment.dialog.show();
                                                }
                                                return;
                                            }
                                            AnalyticsTracker.logActivationStatus("permission_granted", null);
                                            if (!Settings.canDrawOverlays(mainFragment.getContext())) {
                                                Activity2 activity4 = mainFragment.getActivity();
                                                DialogBuilder dialogBuilder3 = new DialogBuilder(activity4, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                DialogParams dialogParams3 = (DialogParams) dialogBuilder3.params;
                                                dialogParams3.iconId = R.drawable.ic_security;
                                                // Samsung devices get their own title and second
                                                // step text, matched case-insensitively on the
                                                // manufacturer.
                                                if (StringChecks.matches(Build.MANUFACTURER, "samsung", true)) {
                                                    dialogParams3.title = activity4.getString(R.string.overlayRequiredDialogTitleSamsung);
                                                    dialogParams3.message = activity4.getString(R.string.overlayRequiredDialogDescription) + "\n\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep1) + "\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep2Samsung);
                                                } else {
                                                    dialogParams3.title = activity4.getString(R.string.overlayRequiredDialogTitle);
                                                    dialogParams3.message = activity4.getString(R.string.overlayRequiredDialogDescription) + "\n\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep1) + "\n" + activity4.getString(R.string.overlayRequiredDialogDescriptionStep2);
                                                }
                                                dialogBuilder3.setPositiveButton(activity4.getString(R.string.overlayRequiredDialogAllowButton), new OpenSettingsListener(activity4, 0));
                                                dialogBuilder3.setNegativeButton(activity4.getString(R.string.cancel), null);
                                                mainFragment.dialog = dialogBuilder3.create();
                                                mainFragment.dialog.show();
                                                return;
                                            }
                                            AnalyticsTracker.logActivationStatus("overlay_granted", null);
                                            String miuiVersion = null;
                                            try {
                                                // A non-empty MIUI version property marks a device
                                                // that needs the extra check below; any reflection
                                                // failure leaves it null and skips that check.
                                                miuiVersion = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
                                            } catch (Exception e2) {
                                            }
                                            if (!TextUtils.isEmpty(miuiVersion)) {
                                                Context context4 = mainFragment.getActivity();
                                                try {
                                                    // MIUI-specific app op, checked through the hidden checkOpNoThrow method
                                                    AppOpsManager appOpsManager = (AppOpsManager) context4.getSystemService("appops");
                                                    // App op 10021 is read through reflection; mode 0
                                                    // counts as granted, and an exception is treated as
                                                    // granted too, so the flow never stalls.
                                                    int mode = ((Integer) AppOpsManager.class.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, Integer.valueOf(10021), Integer.valueOf(android.os.Process.myUid()), context4.getPackageName())).intValue();
                                                    if (mode == 0) {
                                                        break checksPassed;
                                                    }
                                                } catch (Exception e3) {
                                                    e3.toString();
                                                    break checksPassed;
                                                }
                                                Activity2 activity5 = mainFragment.getActivity();
                                                DialogBuilder dialogBuilder4 = new DialogBuilder(activity5, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                                String string3 = activity5.getString(R.string.overlayXiaomiRequiredDialogTitle);
                                                DialogParams dialogParams4 = (DialogParams) dialogBuilder4.params;
                                                dialogParams4.title = string3;
                                                dialogParams4.iconId = R.drawable.ic_security;
                                                dialogParams4.message = activity5.getString(R.string.overlayXiaomiRequiredDialogDescription);
                                                dialogBuilder4.setPositiveButton(activity5.getString(R.string.overlayRequiredDialogAllowButton), new OpenSettingsListener(activity5, 1));
                                                dialogBuilder4.setNegativeButton(activity5.getString(R.string.cancel), null);
                                                mainFragment.dialog = dialogBuilder4.create();
                                                mainFragment.dialog.show();
                                                return;
                                            }
                                            break checksPassed;
                                        }
                                    }
                                    // Reached only when notifications are off or the channel is
                                    // muted.
                                    Activity2 activity7 = mainFragment.getActivity();
                                    DialogBuilder dialogBuilder5 = new DialogBuilder(activity7, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered);
                                    String string4 = activity7.getString(R.string.notificationPermissionDialogTitle);
                                    DialogParams dialogParams5 = (DialogParams) dialogBuilder5.params;
                                    dialogParams5.title = string4;
                                    dialogParams5.message = activity7.getString(R.string.notificationPermissionDialogMessage);
                                    dialogParams5.iconId = R.drawable.ic_notifications;
                                    dialogBuilder5.setPositiveButton(activity7.getString(R.string.allowNotifications), new OpenSettingsListener(activity7, 3));
                                    dialogBuilder5.setNegativeButton(activity7.getString(R.string.cancel), null);
                                    mainFragment.dialog = dialogBuilder5.create();
                                    mainFragment.dialog.show();
                                    return;
                                }
                            }
                            SharedPreferences sharedPreferences10 = mainFragment.sharedPref;
                            if (sharedPreferences10 == null) {
                                TypeUtils.throwUninitialized("sharedPref");
                                throw null;
                            }
                            // With disabled hours active, only the flag is raised and the blocking
                            // state is left unchanged.
                            if (BlockingState.isDisabledHoursEnabled(sharedPreferences10)) {
                                BlockingState.setFlag(mainFragment.getActivity(), "main_disabled_hours", true);
                            } else {
                                // Stores the inverse of the current overlay state, so each click
                                // toggles it. Later reads of isOverlayActive therefore see the new
                                // value.
                                boolean blockOverlay = !ResultCallback.isOverlayActive();
                                App app3 = App.instance;
                                AppState.getPrefs().edit().putBoolean("isOverlayBlocked", blockOverlay).commit();
                                AppState.getPrefs().edit().remove("5minuteUnblockPeriod").commit();
                                if (ResultCallback.isOverlayActive()) {
                                    BlockingState.updateBlocking(mainFragment.getActivity(), true);
                                }
                                BlockingState.enqueueUpdate(mainFragment.getContext(), "updateSystemBlockingIfChanged");
                                WorkScheduler.getInstance(mainFragment.requireContext()).cancelUniqueWork("blockAgainWorker");
                                mainFragment.updateBlockingState();
                                AnalyticsTracker.logActivationStatus("successfully_blocked", null);
                                if (AppState.isOfferEligible() && (AppState.getPrefs().getBoolean("isFreeTrialAvailable", false) || AppState.getPrefs().getInt("discountPercentZero", 0) > 0)) {
                                    // The offer flow takes priority over the dialogs below, with
                                    // an 800 ms delay.
                                    new Handler().postDelayed(new FragmentAction(mainFragment, 4), 800L);
                                } else {
                                    if (ResultCallback.isOverlayActive()) {
                                        SharedPreferences sharedPreferences12 = mainFragment.sharedPref;
                                        if (sharedPreferences12 == null) {
                                            TypeUtils.throwUninitialized("sharedPref");
                                            throw null;
                                        }
                                        if (BlockingState.shouldShowDialog(sharedPreferences12, false)) {
                                            new Handler().postDelayed(new FragmentAction(mainFragment, 5), 500L);
                                            return;
                                        }
                                    }
                                    // The test dialog is launched only while blocking is active,
                                    // blocking is not already allowed, the remote flag is on and
                                    // test mode is off.
                                    if (ResultCallback.isOverlayActive() && (BlockingState.isBlockingAllowed().booleanValue() ? false : RemoteFlags.getInstance().getBoolean("is_test_dialog_enabled")) && !TestDialogState.isTestMode) {
                                        CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(mainFragment), null, null, new FragmentCoroutineBlock(mainFragment, null, 5), 3);
                                    }
                                }
                            }
                        }
                    } else {
                        Activity2 activity8 = mainFragment.requireActivity();
                        if (!LinkHelper.isAlreadyShowing(activity8)) {
                            new ActivateBlockingDialog().show(activity8.getSupportFragmentManager(), "ActivateBlockingFragment");
                        }
                    }
                }
                return;
            case 1:
                BlockingState.setFlag(mainFragment.getContext(), "notification_disabled_hours", true);
                return;
            default:
                // Without a flash sale the regular paywall opens. A "trial" offer picks at random,
                // half and half, between the flash-sale paywall and setting the flag; any other
                // offer just sets the flag.
                if (!AppState.isFlashEnabled()) {
                    ((MainActivity) mainFragment.requireActivity()).showPaywall();
                } else {
                    App app4 = App.instance;
                    String discount = AppState.getPrefs().getString("flashDiscountOffer", "standard");
                    discount.getClass();
                    if (discount.equals("trial")) {
                        RandomProvider randomProvider = RandomHolder.instance;
                        if (RandomHolder.instance.getRandom().nextBoolean()) {
                            LinkHelper.openPaywall(mainFragment.requireActivity(), "flash_sale", true, 2);
                        } else {
                            BlockingState.setFlag(mainFragment.requireActivity(), "flash_sale", false);
                        }
                    } else {
                        BlockingState.setFlag(mainFragment.requireActivity(), "flash_sale", false);
                    }
                }
                return;
        }
    }
}
