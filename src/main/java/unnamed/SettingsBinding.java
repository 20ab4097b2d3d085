/*
 * Groups the settings screen's views into one object of final fields, which SettingsFragment fills
 * through the public constructor. Unlike the other bindings, it has no inflate or bind method, so
 * nothing here checks for null. Whatever views the caller passes are stored as given.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of layout activity_settings_fragment (SettingsFragment, which finds the views and calls the
 * constructor itself), written as the generated class would be.
 */
public final class SettingsBinding {
    public final LinearLayout root;
    public final LinearLayout setAutoblockPeriodButton;
    public final TextView setAutoblockPeriodNumber;
    public final LinearLayout setButtonContact;
    public final LinearLayout setButtonRate;
    public final TextView setBytePioneers;
    public final LinearLayout setConfigureWidget;
    public final LinearLayout setHelpCenterButton;
    public final LinearLayout setNotificationIconButton;
    public final TextView setPrivacyPolicy;
    public final TextView setShowLanguageDescription;
    public final LinearLayout setShowLanguagesViewButton;
    public final LinearLayout setShowListViewButton;
    public final LinearLayout setTempalateSwichButton;
    public final TextView setTermsOfService;
    public final LinearLayout setTestBlocking;
    public final LinearLayout setTrySecondApp;
    public final LinearLayout setTryUntrackApp;
    public final LinearLayout setUninstallButton;
    public final LinearLayout setUpdateToPaid;
    public final TextView setUpdateToPaidDescription;

    /**
     * Parameters are positional and in the same order as the fields. Many neighbours share the
     * LinearLayout type, so swapping two arguments still compiles but wires the wrong view to a
     * field.
     */
    public SettingsBinding(LinearLayout root, LinearLayout setAutoblockPeriodButton, TextView setAutoblockPeriodNumber, LinearLayout setButtonContact, LinearLayout setButtonRate, TextView setBytePioneers, LinearLayout setConfigureWidget, LinearLayout setHelpCenterButton, LinearLayout setNotificationIconButton, TextView setPrivacyPolicy, TextView setShowLanguageDescription, LinearLayout setShowLanguagesViewButton, LinearLayout setShowListViewButton, LinearLayout setTempalateSwichButton, TextView setTermsOfService, LinearLayout setTestBlocking, LinearLayout setTrySecondApp, LinearLayout setTryUntrackApp, LinearLayout setUninstallButton, LinearLayout setUpdateToPaid, TextView setUpdateToPaidDescription) {
        this.root = root;
        this.setAutoblockPeriodButton = setAutoblockPeriodButton;
        this.setAutoblockPeriodNumber = setAutoblockPeriodNumber;
        this.setButtonContact = setButtonContact;
        this.setButtonRate = setButtonRate;
        this.setBytePioneers = setBytePioneers;
        this.setConfigureWidget = setConfigureWidget;
        this.setHelpCenterButton = setHelpCenterButton;
        this.setNotificationIconButton = setNotificationIconButton;
        this.setPrivacyPolicy = setPrivacyPolicy;
        this.setShowLanguageDescription = setShowLanguageDescription;
        this.setShowLanguagesViewButton = setShowLanguagesViewButton;
        this.setShowListViewButton = setShowListViewButton;
        this.setTempalateSwichButton = setTempalateSwichButton;
        this.setTermsOfService = setTermsOfService;
        this.setTestBlocking = setTestBlocking;
        this.setTrySecondApp = setTrySecondApp;
        this.setTryUntrackApp = setTryUntrackApp;
        this.setUninstallButton = setUninstallButton;
        this.setUpdateToPaid = setUpdateToPaid;
        this.setUpdateToPaidDescription = setUpdateToPaidDescription;
    }

    /**
     * Returns the view passed in as root; no lookup happens here.
     */
    public LinearLayout getRoot() {
        return root;
    }

}
