/*
 * Lets the user configure the camera-lock notification: the icon style, whether the notification
 * is allowed, and the two quick-launch app slots it can show. onCreate reads the "blockCamera"
 * preferences, picks the white or black layout and toolbar, and builds two pairs of parallel
 * name/id lists. Index 0 of each pair holds the saved choice or a placeholder, and every installed
 * app reported by AppUtils.getAppList follows it. Listener objects that are handed this activity
 * are attached to the spinners and buttons, and they can reach its package-visible lists and
 * flags. refreshState redraws icons and texts from preferences, and the static restartNotification
 * redraws the screen and then restarts ServiceLockCamera.
 */
package com.zenromex.camerablockfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationConfig extends Activity {
    /**
     * Assigned in onCreate; refreshState and restartNotification dereference it, so neither may
     * run before onCreate.
     */
    SharedPreferences preferences;
    private View toolbar;
    private LinearLayout firstButton;
    private LinearLayout secondButton;

    /**
     * Each name list is parallel to the id list of the same slot, so one index names one entry.
     * Index 0 is the saved selection or the placeholder, and index k+1 is entry k of
     * AppUtils.getAppList.
     */
    List<String> firstAppNames;
    List<String> secondAppNames;
    List<String> firstAppIds;
    List<String> secondAppIds;

    /**
     * Both flags are reset to false in onCreate before any listener is attached; nothing in this
     * class reads them afterwards.
     */
    Boolean cachedFlag;
    Boolean pendingFlag;

    /**
     * Re-reads the preferences on every call and looks each view up by id, so it is safe to call
     * repeatedly but only after setContentView. For example, notificationStyle 1 (the default) on
     * API 23 with isCameraLocked true selects ic_locked_mini_white2.
     */
    final void refreshState() {
        if (preferences.getInt("notificationStyle", 1) == 0) {
            if (preferences.getBoolean("isCameraLocked", false)) {
                ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_locked_mini_white);
            } else {
                ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_unlocked_mini_white);
            }
        } else {
            // Any style other than 0 takes this branch: API 21 and up use the "2" drawables, and
            // older releases use the main mini drawables.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                if (preferences.getBoolean("isCameraLocked", false)) {
                    ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_locked_mini_white2);
                } else {
                    ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_unlocked_mini_white2);
                }
            } else {
                if (preferences.getBoolean("isCameraLocked", false)) {
                    ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.locked_main_mini);
                } else {
                    ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.unlocked_main_mini);
                }
            }
        }

        // Both quick slots default to enabled when never stored, so a fresh install shows both
        // checked with the enabled title and description.
        if (preferences.getBoolean("notificationFirstAppEnabled", true)) {
            ((ImageView) findViewById(R.id.notiCheckFirstImage)).setImageResource(R.drawable.ic_checked_white);
            ((TextView) findViewById(R.id.notiCheckFirstTitle)).setText(getString(R.string.notificationFirstQuickEnabledTitle));
            ((TextView) findViewById(R.id.notiCheckFirstText)).setText(getString(R.string.notificationFirstQuickEnabledDescribtion));
        } else {
            ((ImageView) findViewById(R.id.notiCheckFirstImage)).setImageResource(R.drawable.ic_unchecked_white);
            ((TextView) findViewById(R.id.notiCheckFirstTitle)).setText(getString(R.string.notificationFirstQuickDisabledTitle));
            ((TextView) findViewById(R.id.notiCheckFirstText)).setText(getString(R.string.notificationFirstQuickDisabledDescribtion));
        }
        if (preferences.getBoolean("notificationSecondAppEnabled", true)) {
            ((ImageView) findViewById(R.id.notiCheckSecondImage)).setImageResource(R.drawable.ic_checked_white);
            ((TextView) findViewById(R.id.notiCheckSecondTitle)).setText(getString(R.string.notificationSecondQuickEnabledTitle));
            ((TextView) findViewById(R.id.notiCheckSecondText)).setText(getString(R.string.notificationSecondQuickEnabledDescribtion));
        } else {
            ((ImageView) findViewById(R.id.notiCheckSecondImage)).setImageResource(R.drawable.ic_unchecked_white);
            ((TextView) findViewById(R.id.notiCheckSecondTitle)).setText(getString(R.string.notificationSecondQuickDisabledTitle));
            ((TextView) findViewById(R.id.notiCheckSecondText)).setText(getString(R.string.notificationSecondQuickDisabledDescribtion));
        }
        // Also defaults to true; only the checkbox icon reflects this setting.
        if (preferences.getBoolean("isNotificationAllowed", true)) {
            ((ImageView) findViewById(R.id.notiNottificationAllowedIcon)).setImageResource(R.drawable.ic_checked_white);
        } else {
            ((ImageView) findViewById(R.id.notiNottificationAllowedIcon)).setImageResource(R.drawable.ic_unchecked_white);
        }
    }

    // Refreshes the screen and restarts the lock service so the notification is rebuilt
    static void restartNotification(NotificationConfig config) {
        // The screen is redrawn from preferences before the existing notification is torn down.
        config.refreshState();
        ((NotificationManager) config.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Cleared together with cancelAll so that no notification from before is kept in AppUtils
        // for the service to reuse.
        AppUtils.cachedNotification = null;
        // One intent serves both calls. They go through the application context, so the
        // stop-then-start sequence does not depend on this activity staying alive.
        Intent intent = new Intent(config.getApplicationContext(), ServiceLockCamera.class);
        config.getApplicationContext().stopService(intent);
        config.getApplicationContext().startService(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context locContext;

        // The base context is replaced by the localized one before the activity uses any
        // resources, so every getString on this screen resolves through it.
        locContext = AppUtils.localizedContext(newBase);
        super.attachBaseContext(locContext);
    }

    /**
     * Takes a View so it fits a click-handler signature; it only finishes the activity.
     */
    public void closeActivity(View view) {
        finish();
    }

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cachedFlag = false;
        pendingFlag = false;
        // WidgetConfigure opens the same preferences file.
        preferences = getSharedPreferences("blockCamera", MODE_PRIVATE);
        // Let the sensor decide the orientation on tablets
        if (getResources().getBoolean(R.bool.isTablet)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // Check which template should be shown
        if (preferences.getString("colorTemplate", "white").equals("white")) {
            // White color template
            setContentView(R.layout.notification_config_white);
            // setStatusBarColor exists only from API 21; older releases keep the theme's status
            // bar color.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.blueMyDarker));
            }
        } else { // Black color template
            setContentView(R.layout.notification_config_black);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
        }

        // Both toolbars are in each layout and only one is shown. The toolbar field points at the
        // visible include so that the lookups below hit its copies of the shared ids.
        if (preferences.getString("colorTemplate", "white").equals("white")) {
            findViewById(R.id.toolbarWhiteInclude).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbarBlackInclude).setVisibility(View.GONE);
            toolbar = findViewById(R.id.toolbarWhiteInclude);
            ((ImageView) toolbar.findViewById(R.id.toolbarMainLeftIcon)).setImageResource(R.drawable.ic_back_black);
        } else {
            findViewById(R.id.toolbarWhiteInclude).setVisibility(View.GONE);
            findViewById(R.id.toolbarBlackInclude).setVisibility(View.VISIBLE);
            toolbar = findViewById(R.id.toolbarBlackInclude);
            ((ImageView) toolbar.findViewById(R.id.toolbarMainLeftIcon)).setImageResource(R.drawable.ic_back_white);
        }
        ((TextView) toolbar.findViewById(R.id.toolbarText)).setText(getString(R.string.notificationSetting));
        ((ImageView) toolbar.findViewById(R.id.toolbarShopIcon)).setVisibility(View.GONE);
        ((ImageView) toolbar.findViewById(R.id.toolbarSettingsIcon)).setVisibility(View.GONE);

        ((ImageView) toolbar.findViewById(R.id.toolbarMainLeftIcon)).setOnClickListener(new NotificationBackListener(this));

        Spinner spinner1 = (Spinner) findViewById(R.id.notiSpinnerFirst);
        Spinner spinner2 = (Spinner) findViewById(R.id.notiSpinnerSecond);

        firstAppNames = new ArrayList<>();
        secondAppNames = new ArrayList<>();
        firstAppIds = new ArrayList<>();
        secondAppIds = new ArrayList<>();

        // The key is read with a null default only to test whether it exists, then read again.
        // When it is absent, a null id is stored at index 0 under the placeholder label, which
        // keeps the lists parallel.
        if (preferences.getString("notificationFirstAppOpenId", null) != null) {
            firstAppIds.add(preferences.getString("notificationFirstAppOpenId", ""));
            firstAppNames.add(preferences.getString("notificationFirstAppOpenName", getString(com.zenromex.camerablockfree.R.string.notificationSelectApplication)));
        } else {
            firstAppIds.add(preferences.getString("notificationFirstAppOpenId", null));
            firstAppNames.add(getString(R.string.notificationSelectApplication));
        }

        // Same scheme as the first slot, except that a stored id without a stored name shows an
        // empty label.
        if (preferences.getString("notificationSecondAppOpenId", null) != null) {
            secondAppIds.add(preferences.getString("notificationSecondAppOpenId", ""));
            secondAppNames.add(preferences.getString("notificationSecondAppOpenName", ""));
        } else {
            secondAppIds.add(preferences.getString("notificationSecondAppOpenId", null));
            secondAppNames.add(getString(R.string.notificationSelectApplication));
        }

        // Both slots are filled from one list, so their indices agree. For example, the third app
        // (list index 2) sits at position 3 in all four lists.
        List<HashMap<String, String>> appList = AppUtils.getAppList(this);

        // The "nameOfApp" value becomes the label and the "description" value becomes the id that
        // is stored for it.
        for (HashMap<String, String> listItem : appList) {
            firstAppNames.add(listItem.get("nameOfApp"));
            firstAppIds.add(listItem.get("description"));
            secondAppNames.add(listItem.get("nameOfApp"));
            secondAppIds.add(listItem.get("description"));
        }

        int listResource;
        int listResourceDropdown;

        // White drawables are the default, and they are replaced only when the template is exactly
        // "black".
        listResource = R.drawable.spinner_white_bold;
        listResourceDropdown = R.drawable.spinner_white;

        if (preferences.getString("colorTemplate", "white").equals("black")) {
            listResource = R.drawable.spinner_black_bold;
            listResourceDropdown = R.drawable.spinner_black;
        }

        // The adapter is built on the same list object held in firstAppNames, so listeners reading
        // the field see the spinner's data.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, listResource, firstAppNames);
        adapter1.setDropDownViewResource(listResourceDropdown);
        spinner1.setAdapter(adapter1);
        spinner1.setOnItemSelectedListener(new NotificationFirstSpinnerListener(this));

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, listResource, secondAppNames);
        adapter2.setDropDownViewResource(listResourceDropdown);
        spinner2.setAdapter(adapter2);
        spinner2.setPrompt("Pick one");
        // Each spinner gets its own listener object, and each listener receives this activity.
        spinner2.setOnItemSelectedListener(new NotificationSecondSpinnerListener(this));

        firstButton = (LinearLayout) findViewById(R.id.notiCheckFirstButton);
        firstButton.setOnClickListener(new NotificationFirstCheckListener(this));

        secondButton = (LinearLayout) findViewById(R.id.notiCheckSecondButton);
        secondButton.setOnClickListener(new NotificationSecondCheckListener(this));

        ((LinearLayout) findViewById(R.id.notiNotificationIconButton)).setOnClickListener(new NotificationIconListener(this));
        ((LinearLayout) findViewById(R.id.notiNotificationAllowedButton)).setOnClickListener(new NotificationAllowedListener(this));

        // Below API 16 both bottom sections are hidden.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            ((LinearLayout) findViewById(R.id.notiBottomLayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.notiBottomImageLayout)).setVisibility(View.GONE);
        }
        // Runs last, once every view is bound, so the first draw reflects the stored preferences.
        refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.a.a.a.p.a((Context) this).a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.a.a.a.p.a((Context) this).a();
    }
}
