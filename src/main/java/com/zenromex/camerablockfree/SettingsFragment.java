/*
 * Builds and drives the settings screen: onCreateView inflates the layout, checks that each
 * required view exists, wraps the found views in a SettingsBinding, reads the "blockCamera"
 * preferences and the block mode, then hides rows or attaches a SettingsClickListener to them.
 * updateSettingsViews fills the two texts that can change, the autoblock period and the paid-plan
 * description, and runs at creation and again from onHiddenChanged when the fragment is shown.
 * sharedPref and binding must be set by onCreateView before updateSettingsViews runs;
 * onDestroyView dismisses any open dialog and drops the binding.
 */
package com.zenromex.camerablockfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.UninitializedPropertyAccessException;

import unnamed.AppState;
import unnamed.BlockingState;
import unnamed.SettingsBinding;
import unnamed.SettingsClickListener;

public final class SettingsFragment extends Fragment {
    /**
     * Holds the views found in onCreateView; it is null before that and again after onDestroyView,
     * so any use outside that span throws NullPointerException.
     */
    public SettingsBinding binding;

    /**
     * Dismissed in onDestroyView when non-null, so that it does not stay on screen after the
     * fragment's view is gone.
     */
    public AlertDialog dialog;

    /**
     * Starts at 3 and is replaced in onCreateView by BlockingState.getBlockMode(); it
     * decides whether the autoblock row is hidden.
     */
    public int blockingMode = 3;

    /**
     * The "blockCamera" preferences, set at the start of onCreateView; each reader checks for null
     * and throws UninitializedPropertyAccessException instead of reading from it.
     */
    public SharedPreferences sharedPref;

    /**
     * Toolbar of the host activity, looked up in onCreateView; it stays null when there was no
     * activity or the activity has no such view, and then no back-icon listener is set.
     */
    public View toolbar;

    /**
     * Reads "autoblockPeriod" (5 when unset) and the premium flag and writes them into two text
     * views. It needs both sharedPref and binding, so it may only run between onCreateView and
     * onDestroyView.
     */
    public final void updateSettingsViews() {
        SharedPreferences sharedPreferences = this.sharedPref;
        if (sharedPreferences != null) {
            // A period of 0 means autoblock is off, so the label shows the disabled string at 22sp
            // instead of a number.
            if (sharedPreferences.getInt("autoblockPeriod", 5) == 0) {
                this.binding.setAutoblockPeriodNumber.setText(getString(R.string.disabled));
                this.binding.setAutoblockPeriodNumber.setTextSize(22.0f);
            } else {
                SharedPreferences sharedPreferences2 = this.sharedPref;
                if (sharedPreferences2 != null) {
                    // Any other value goes on two lines, so 5 becomes "5\nmin", in the smaller
                    // 13sp size so both lines fit.
                    int period = sharedPreferences2.getInt("autoblockPeriod", 5);
                    this.binding.setAutoblockPeriodNumber.setText(period + "\nmin");
                    this.binding.setAutoblockPeriodNumber.setTextSize(13.0f);
                } else {
                    throw new UninitializedPropertyAccessException("lateinit property sharedPref has not been initialized");
                }
            }
            // Premium users get the subscription-management text and other users the unlock text;
            // each return ends the method once the description is set.
            if (AppState.isPremiumUser()) {
                this.binding.setUpdateToPaidDescription.setText(getString(R.string.buyManageSubscription));
                return;
            }
            this.binding.setUpdateToPaidDescription.setText(getString(R.string.unlock_bonus_features));
            return;
        }
        // Reached only when sharedPref is null, that is before onCreateView has run.
        throw new UninitializedPropertyAccessException("lateinit property sharedPref has not been initialized");
    }

    /**
     * Restarts the main screen after a save. Only requestCode 599 with a non-null intent, non-null
     * extras and a true "saved" extra qualifies; the && chain stops at the first failing check, so
     * a null intent or missing extras never throws. A new MainActivity is started and the current
     * host finished, if one is still attached.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bundle extras;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 599 && intent != null && (extras = intent.getExtras()) != null && extras.getBoolean("saved")) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        MainActivity activity;
        super.onHiddenChanged(hidden);
        // Refreshing happens when this fragment is shown again, so that it shows state the user
        // may have changed elsewhere. isAdded() guards against calls after the fragment has been
        // detached.
        if (!hidden && isAdded()) {
            // The toolbar refresh runs only when the host is a MainActivity; any other host still
            // gets updateSettingsViews.
            Activity hostActivity = getActivity();
            if (hostActivity instanceof MainActivity) {
                activity = (MainActivity) hostActivity;
            } else {
                activity = null;
            }
            if (activity != null) {
                activity.updateToolbar();
            }
            updateSettingsViews();
        }
    }

    /**
     * Inflates the layout without attaching it, since the container does that, and returns the
     * binding's root LinearLayout once every row is set up.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // WidgetCameraLock reads this same "blockCamera" file, so
        // the key names must match in both places.
        SharedPreferences preferences = requireContext().getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
        this.sharedPref = preferences;
        getResources().getBoolean(R.bool.isTablet);
        View view = layoutInflater.inflate(R.layout.activity_settings_fragment, viewGroup, false);
        // Holds the id being checked, so after a break it names the view that was missing.
        int id;
        // Every view of the layout must be present; the first missing one is reported below
        missingId:
        {
            // This id and the next three, like setBottomLayout, setNotificationCategoryTitle and
            // settingsTrialCardView below, are only checked for presence and are not passed to
            // SettingsBinding.
            id = R.id.buyStarTrialPaymentInfo;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            id = R.id.buyStartTrialButton;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            id = R.id.buyStartTrialDescription;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            id = R.id.buyStartTrialTitle;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            id = R.id.setAutoblockPeriodButton;
            LinearLayout setAutoblockPeriodButton = view.findViewById(id);
            if (setAutoblockPeriodButton == null) {
                break missingId;
            }
            id = R.id.setAutoblockPeriodNumber;
            TextView setAutoblockPeriodNumber = view.findViewById(id);
            if (setAutoblockPeriodNumber == null) {
                break missingId;
            }
            id = R.id.setBottomLayout;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            id = R.id.setButtonContact;
            LinearLayout setButtonContact = view.findViewById(id);
            if (setButtonContact == null) {
                break missingId;
            }
            // Example: if the layout lacked setButtonRate, every check above passes, id becomes
            // R.id.setButtonRate, the break leaves the block and the exception message ends with
            // that view's resource name.
            id = R.id.setButtonRate;
            LinearLayout setButtonRate = view.findViewById(id);
            if (setButtonRate == null) {
                break missingId;
            }
            id = R.id.setBytePioneers;
            TextView setBytePioneers = view.findViewById(id);
            if (setBytePioneers == null) {
                break missingId;
            }
            id = R.id.setConfigureWidget;
            LinearLayout setConfigureWidget = view.findViewById(id);
            if (setConfigureWidget == null) {
                break missingId;
            }
            id = R.id.setHelpCenterButton;
            LinearLayout setHelpCenterButton = view.findViewById(id);
            if (setHelpCenterButton == null) {
                break missingId;
            }
            id = R.id.setNotificationCategoryTitle;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            id = R.id.setNotificationIconButton;
            LinearLayout setNotificationIconButton = view.findViewById(id);
            if (setNotificationIconButton == null) {
                break missingId;
            }
            id = R.id.setPrivacyPolicy;
            TextView setPrivacyPolicy = view.findViewById(id);
            if (setPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.setShowLanguageDescription;
            TextView setShowLanguageDescription = view.findViewById(id);
            if (setShowLanguageDescription == null) {
                break missingId;
            }
            id = R.id.setShowLanguagesViewButton;
            LinearLayout setShowLanguagesViewButton = view.findViewById(id);
            if (setShowLanguagesViewButton == null) {
                break missingId;
            }
            id = R.id.setShowListViewButton;
            LinearLayout setShowListViewButton = view.findViewById(id);
            if (setShowListViewButton == null) {
                break missingId;
            }
            id = R.id.setTempalateSwichButton;
            LinearLayout setTempalateSwichButton = view.findViewById(id);
            if (setTempalateSwichButton == null) {
                break missingId;
            }
            id = R.id.setTermsOfService;
            TextView setTermsOfService = view.findViewById(id);
            if (setTermsOfService == null) {
                break missingId;
            }
            id = R.id.setTestBlocking;
            LinearLayout setTestBlocking = view.findViewById(id);
            if (setTestBlocking == null) {
                break missingId;
            }
            id = R.id.setTrySecondApp;
            LinearLayout setTrySecondApp = view.findViewById(id);
            if (setTrySecondApp == null) {
                break missingId;
            }
            id = R.id.setTryUntrackApp;
            LinearLayout setTryUntrackApp = view.findViewById(id);
            if (setTryUntrackApp == null) {
                break missingId;
            }
            id = R.id.setUninstallButton;
            LinearLayout setUninstallButton = view.findViewById(id);
            if (setUninstallButton == null) {
                break missingId;
            }
            id = R.id.setUpdateToPaid;
            LinearLayout setUpdateToPaid = view.findViewById(id);
            if (setUpdateToPaid == null) {
                break missingId;
            }
            id = R.id.setUpdateToPaidDescription;
            TextView setUpdateToPaidDescription = view.findViewById(id);
            if (setUpdateToPaidDescription == null) {
                break missingId;
            }
            id = R.id.settingsTrialCardView;
            if (view.findViewById(id) == null) {
                break missingId;
            }
            // The root view is cast to LinearLayout, so the layout's top element must be one or a
            // ClassCastException follows.
            this.binding = new SettingsBinding((LinearLayout) view, setAutoblockPeriodButton,
                    setAutoblockPeriodNumber, setButtonContact, setButtonRate, setBytePioneers, setConfigureWidget,
                    setHelpCenterButton, setNotificationIconButton, setPrivacyPolicy, setShowLanguageDescription,
                    setShowLanguagesViewButton, setShowListViewButton, setTempalateSwichButton, setTermsOfService,
                    setTestBlocking, setTrySecondApp, setTryUntrackApp, setUninstallButton, setUpdateToPaid,
                    setUpdateToPaidDescription);
            // The toolbar lives in the host activity, not in this layout, so it is found through
            // getActivity() and may be null.
            Activity hostActivity = getActivity();
            View toolbarView = null;
            if (hostActivity != null) {
                toolbarView = hostActivity.findViewById(R.id.toolbar);
            }
            this.toolbar = toolbarView;
            // Read before the listeners below, because the autoblock row's visibility depends on
            // it.
            this.blockingMode = BlockingState.getBlockMode();
            updateSettingsViews();
            View currentToolbar = this.toolbar;
            if (currentToolbar != null) {
                currentToolbar.findViewById(R.id.toolbarBackIcon).setOnClickListener(new SettingsClickListener(this, 11));
                // In right-to-left locales the back icon is turned 180 degrees so that it points
                // the other way.
                if (BlockingState.isRightToLeftLocale()) {
                    currentToolbar.findViewById(R.id.toolbarBackIcon).setRotation(180.0f);
                }
            }
            // Each row gets a SettingsClickListener holding this fragment and an integer; the
            // integer is the only thing that tells these listeners apart.
            this.binding.setTempalateSwichButton.setOnClickListener(new SettingsClickListener(this, 0));
            // The autoblock row stays only for premium users or in mode 3: a non-premium user in
            // mode 0 gets it hidden with no listener, while a premium user gets the listener in
            // any mode.
            if (!AppState.isPremiumUser() && this.blockingMode != 3) {
                this.binding.setAutoblockPeriodButton.setVisibility(View.GONE);
            } else {
                this.binding.setAutoblockPeriodButton.setOnClickListener(new SettingsClickListener(this, 9));
            }
            this.binding.setShowListViewButton.setOnClickListener(new SettingsClickListener(this, 12));
            this.binding.setConfigureWidget.setOnClickListener(new SettingsClickListener(this, 18));
            this.binding.setNotificationIconButton.setOnClickListener(new SettingsClickListener(this, 1));
            this.binding.setUpdateToPaid.setOnClickListener(new SettingsClickListener(this, 2));
            this.binding.setShowLanguagesViewButton.setOnClickListener(new SettingsClickListener(this, 3));
            this.binding.setTestBlocking.setOnClickListener(new SettingsClickListener(this, 4));
            // The test row always gets a listener but is hidden for premium users and whenever the
            // remote-config flag "is_test_dialog_enabled" is false.
            if (AppState.isPremiumUser() || !FirebaseRemoteConfig.getInstance().getBoolean("is_test_dialog_enabled")) {
                this.binding.setTestBlocking.setVisibility(View.GONE);
            }
            this.binding.setHelpCenterButton.setOnClickListener(new SettingsClickListener(this, 5));
            this.binding.setButtonContact.setOnClickListener(new SettingsClickListener(this, 6));
            this.binding.setButtonRate.setOnClickListener(new SettingsClickListener(this, 7));
            SharedPreferences sharedPreferences = this.sharedPref;
            if (sharedPreferences != null) {
                // The rate row is hidden (GONE) when blocking is unavailable and shown (VISIBLE)
                // otherwise. It is set both ways because the layout's default is not
                // relied on.
                if (BlockingState.isInPromoWindow(sharedPreferences)) {
                    this.binding.setButtonRate.setVisibility(View.GONE);
                } else {
                    this.binding.setButtonRate.setVisibility(View.VISIBLE);
                }
                // On Android 12 (API 31, VERSION_CODES.S) and later the uninstall row is hidden;
                // below that it gets a click listener.
                boolean isAndroid12OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
                if (isAndroid12OrAbove) {
                    this.binding.setUninstallButton.setVisibility(View.GONE);
                } else {
                    this.binding.setUninstallButton.setOnClickListener(new SettingsClickListener(this, 8));
                }
                this.binding.setTrySecondApp.setOnClickListener(new SettingsClickListener(this, 13));
                this.binding.setTryUntrackApp.setOnClickListener(new SettingsClickListener(this, 14));
                this.binding.setBytePioneers.setOnClickListener(new SettingsClickListener(this, 15));
                this.binding.setTermsOfService.setOnClickListener(new SettingsClickListener(this, 16));
                this.binding.setPrivacyPolicy.setOnClickListener(new SettingsClickListener(this, 17));
                // getString places 27 into the changeLanguageAbout format string.
                this.binding.setShowLanguageDescription.setText(getString(R.string.changeLanguageAbout, 27));
                LinearLayout root = this.binding.root;
                return root;
            }
            throw new UninitializedPropertyAccessException("lateinit property sharedPref has not been initialized");
        }
        // Throws with the resource name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Dismisses any dialog first so it does not outlive the view it was shown over, then nulls
     * binding to release the view tree; sharedPref and toolbar keep their values.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppCompatDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        this.binding = null;
    }
}
