package com.zenromex.camerablockfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WidgetConfigure extends Activity {
    /**
     * The "blockCamera" file, shared with NotificationConfig; it is assigned in onCreate and must
     * be set before refreshWidgets or any placeWidget handler runs.
     */
    SharedPreferences preferences;
    private View toolbar;

    /**
     * Each of the three previews contains its own widgetAppImage, widgetAppTitle and widgetIcon,
     * and lookups go through the preview view so that the shared ids resolve inside the right one.
     */
    private View defaultWidget;
    private View firstWidget;
    private View secondWidget;

    /**
     * Parallel lists built from AppUtils.getAppList in onCreate, with one entry per app at the
     * same index; they are package-visible for the listener classes.
     */
    List<String> appNames;
    List<String> appDescriptions;

    /**
     * Reset to false in onCreate before the spinner listeners are attached; this class does not
     * read them.
     */
    Boolean pendingFlag1;
    Boolean pendingFlag2;

    /**
     * For each slot, a stored app id brings in that app's icon and name and raises the place
     * button to full opacity. A missing id dims the button to 0.6.
     */
    final void refreshWidgets() {
        if (preferences.getString("defaultCameraAppId", "") == null || preferences.getString("defaultCameraAppId", "").equals("")) {
            findViewById(R.id.widLayout).setVisibility(View.GONE);
        }
        // If the package lookup throws, the icon and title stay unchanged. The button and image
        // still go to alpha 1 because those calls come after the try.
        if (preferences.getString("widgetFirstAppId", null) != null) {
            try {
                ((ImageView) firstWidget.findViewById(R.id.widgetAppImage)).setImageDrawable(getPackageManager().getApplicationIcon(preferences.getString("widgetFirstAppId", "")));
                // From API 25 the widgetIcon marker is shown and the title is the bare name; on
                // older releases a fixed suffix is appended to the title instead.
                if (android.os.Build.VERSION.SDK_INT >= 25) {
                    ((ImageView) firstWidget.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
                    ((TextView) firstWidget.findViewById(R.id.widgetAppTitle)).setText(preferences.getString("widgetFirstAppName", ""));
                } else {
                    ((TextView) firstWidget.findViewById(R.id.widgetAppTitle)).setText(preferences.getString("widgetFirstAppName", "") + "\uD83D\uDEE1");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.widPlaceWidgetButton1)).setAlpha(1f);
            ((ImageView) firstWidget.findViewById(R.id.widgetAppImage)).setAlpha(1f);
        } else {
            ((TextView) findViewById(R.id.widPlaceWidgetButton1)).setAlpha(0.6f);
        }

        // Same handling as the first slot, using the widgetSecond* keys and the second preview.
        if (preferences.getString("widgetSecondAppId", null) != null) {
            try {
                ((ImageView) secondWidget.findViewById(R.id.widgetAppImage)).setImageDrawable(getPackageManager().getApplicationIcon(preferences.getString("widgetSecondAppId", "")));
                if (android.os.Build.VERSION.SDK_INT >= 25) {
                    ((TextView) secondWidget.findViewById(R.id.widgetAppTitle)).setText(preferences.getString("widgetSecondAppName", ""));
                    ((ImageView) secondWidget.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) secondWidget.findViewById(R.id.widgetAppTitle)).setText(preferences.getString("widgetSecondAppName", "") + "\uD83D\uDEE1");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.widPlaceWidgetButton2)).setAlpha(1f);
            ((ImageView) secondWidget.findViewById(R.id.widgetAppImage)).setAlpha(1f);
        } else {
            ((TextView) findViewById(R.id.widPlaceWidgetButton2)).setAlpha(0.6f);
        }
        // Show icon on default widget if OS version is Android 7.1 (API 25) or above
        if (android.os.Build.VERSION.SDK_INT >= 25) {
            ((ImageView) defaultWidget.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the drawable at its intrinsic size onto an ARGB_8888 bitmap. Bitmap.createBitmap
     * throws IllegalArgumentException when either size is zero or below, which happens for
     * drawables reporting no intrinsic size (-1).
     */
    @NonNull
    private static Bitmap toBitmap(@NonNull Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Drawable.draw paints within its bounds, so the bounds must cover the whole canvas;
        // otherwise the icon is clipped or empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @TargetApi(26)
    private void createPinnedShortcut(String id, String appId, String name) {
        // The framework path needs ShortcutManager's pin requests (API 26). From 23 upward the
        // compat path is used instead. Below 23 nothing happens and no message is shown.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The shortcut opens WidgetLaunchShortcutApp with the app id as the "appId" extra,
                // not the target app directly.
                Intent intent = new Intent(WidgetConfigure.this, WidgetLaunchShortcutApp.class);
                intent.putExtra("appId", appId);
                intent.setAction(Intent.ACTION_VIEW);

                // Any existing dynamic shortcut with this id is removed before the new one is
                // added, so repeated placing leaves one dynamic shortcut per id.
                shortcutManager.removeDynamicShortcuts(Arrays.asList(id));

                // The bundled app icon is set first, so a missing package still yields a usable
                // shortcut icon.
                Icon actionIcon = Icon.createWithResource(this, R.drawable.app_icon);
                try {
                    actionIcon = Icon.createWithBitmap(toBitmap(getPackageManager().getApplicationIcon(appId)));
                } catch (PackageManager.NameNotFoundException e) {
                    // Keep the app icon as fallback
                }

                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(WidgetConfigure.this, id)
                        .setShortLabel(name)
                        .setLongLabel("Unlock camera and start: " + name)
                        .setIcon(actionIcon)
                        .setIntent(intent)
                        .build();

                // Published as a dynamic shortcut, then pinned. The null callback means no result
                // comes back to this activity.
                shortcutManager.addDynamicShortcuts(Arrays.asList(pinShortcutInfo));
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
            } else {
                // Shown when the launcher does not accept pin requests; nothing is added in that
                // case.
                Toast.makeText(this, getString(R.string.launcherNotSupported), Toast.LENGTH_SHORT).show();
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
                Intent intent = new Intent(WidgetConfigure.this, WidgetLaunchShortcutApp.class);
                intent.putExtra("appId", appId);
                intent.setAction(Intent.ACTION_VIEW);

                // The compat path mirrors the framework one but does not touch dynamic shortcuts.
                IconCompat actionIcon = IconCompat.createWithResource(this, R.drawable.app_icon);
                try {
                    actionIcon = IconCompat.createWithBitmap(toBitmap(getPackageManager().getApplicationIcon(appId)));
                } catch (PackageManager.NameNotFoundException e) {
                    // Keep the app icon as fallback
                }

                getSystemService(ShortcutManagerCompat.class);

                // Only this path appends the suffix to the short label, matching the titles shown
                // before API 25.
                ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(WidgetConfigure.this, id)
                        .setShortLabel(name + "\uD83D\uDEE1")
                        .setLongLabel("Unlock camera and start: " + name)
                        .setIntent(intent)
                        .setIcon(actionIcon)
                        .build();

                ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);
                // This is true only at API 23, because 26 and above take the branch above. It
                // tells users who may see no pin confirmation dialog.
                if (android.os.Build.VERSION.SDK_INT <= 23) {
                    Toast.makeText(this, getString(R.string.widgetAddedToHomescreen), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.launcherNotSupported), Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        Context locContext;

        locContext = AppUtils.localizedContext(newBase);
        super.attachBaseContext(locContext);
    }

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("blockCamera", MODE_PRIVATE);
        // Let the sensor decide the orientation on tablets
        if (getResources().getBoolean(R.bool.isTablet)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Seeds the default camera id only when the key is absent. commit writes synchronously, so
        // the reads later in onCreate already see the value.
        if (preferences.getString("defaultCameraAppId", null) == null) {
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("defaultCameraAppId", AppUtils.getDefaultCameraAppId(this));

            editor.commit();
        }
        // Check which template should be shown
        if (preferences.getString("colorTemplate", "white").equals("white")) { // White color template
            setContentView(R.layout.widget_config_white);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.blueMyDarker));
            }
        } else { // Black color template
            setContentView(R.layout.widget_config_black);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
        }

        // Any template value other than "white" shows the black toolbar; the toolbar field then
        // points at the visible include.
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
        ((TextView) toolbar.findViewById(R.id.toolbarText)).setText(getString(R.string.widgetTitle));
        ((ImageView) toolbar.findViewById(R.id.toolbarShopIcon)).setVisibility(View.GONE);
        ((ImageView) toolbar.findViewById(R.id.toolbarSettingsIcon)).setVisibility(View.GONE);
        ((ImageView) toolbar.findViewById(R.id.toolbarMainLeftIcon)).setOnClickListener(new WidgetBackListener(this));

        // The three previews are bound once here, and refreshWidgets relies on these fields.
        defaultWidget = findViewById(R.id.wid);
        firstWidget = findViewById(R.id.wid1);
        secondWidget = findViewById(R.id.wid2);

        // If the default app id is empty or not installed, the lookup throws and the whole default
        // preview is hidden. The API 25 split matches refreshWidgets.
        try {
            if (android.os.Build.VERSION.SDK_INT >= 25) {
                ((TextView) defaultWidget.findViewById(R.id.widgetAppTitle)).setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(preferences.getString("defaultCameraAppId", ""), 0)).toString());
            } else {
                ((TextView) defaultWidget.findViewById(R.id.widgetAppTitle)).setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(preferences.getString("defaultCameraAppId", ""), 0)) + "\uD83D\uDEE1");
            }
            ((ImageView) defaultWidget.findViewById(R.id.widgetAppImage)).setImageDrawable(getPackageManager().getApplicationIcon(preferences.getString("defaultCameraAppId", "")));
            ((ImageView) defaultWidget.findViewById(R.id.widgetAppImage)).setAlpha(1f);
        } catch (PackageManager.NameNotFoundException e) {
            defaultWidget.setVisibility(View.GONE);
        }

        // Clicks on the two preview images go to separate listeners that receive this activity.
        firstWidget.findViewById(R.id.widgetAppImage).setOnClickListener(new WidgetFirstClickListener(this));
        secondWidget.findViewById(R.id.widgetAppImage).setOnClickListener(new WidgetSecondClickListener(this));

        Spinner spinner1 = (Spinner) findViewById(R.id.widSpinner1);
        Spinner spinner2 = (Spinner) findViewById(R.id.widSpinner2);
        pendingFlag1 = false;
        pendingFlag2 = false;

        appNames = new ArrayList<String>();
        appDescriptions = new ArrayList<String>();

        // This list only fills the two package-visible lists. The spinners get their data from
        // separate getAppList calls below, so positions line up only while those calls return the
        // same order.
        List<HashMap<String, String>> appList = AppUtils.getAppList(this);

        for (HashMap<String, String> listItem : appList) {
            appNames.add(listItem.get("nameOfApp"));
            appDescriptions.add(listItem.get("description"));
        }

        // Prepare dropdown menu view binds
        String[] from = {"nameOfApp", "description"};
        int[] to = {R.id.dropdown_title, R.id.dropdown_image};
        SimpleAdapter dropdownMenuAdapter;

        // Check which color template we should use for the dropdown menu
        if (preferences.getString("colorTemplate", "white").equals("white")) { // White color template
            dropdownMenuAdapter = new SimpleAdapter(this, AppUtils.getAppList(this), R.layout.dropdown_white, from, to);
        } else { // Black color template
            dropdownMenuAdapter = new SimpleAdapter(this, AppUtils.getAppList(this), R.layout.dropdown_white, from, to);
        }
        // Imageview binder
        dropdownMenuAdapter.setViewBinder(new WidgetSimpleViewBinder(this));
        // Adapter for both drop down menus
        spinner1.setAdapter(dropdownMenuAdapter);
        // Both spinners share one adapter, so they list the same apps at the same positions.
        spinner2.setAdapter(dropdownMenuAdapter);

        spinner1.setOnItemSelectedListener(new WidgetFirstSpinnerListener(this));
        spinner2.setOnItemSelectedListener(new WidgetSecondSpinnerListener(this));

        // Runs after both spinners are wired, so the previews reflect the stored choices on first
        // display.
        refreshWidgets();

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

    /**
     * The label comes from the package manager rather than preferences. If the default app is not
     * installed, nothing is pinned and no message is shown.
     */
    @TargetApi(26)
    public void placeWidget0(View view) {
        // Add a pinned shortcut to the home screen without any further actions
        try {
            createPinnedShortcut("id0", preferences.getString("defaultCameraAppId", ""), getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(preferences.getString("defaultCameraAppId", ""), 0)).toString());
        } catch (PackageManager.NameNotFoundException e) {
            // Default camera app is not installed, nothing to pin
        }
    }

    @TargetApi(26)
    public void placeWidget1(View view) {
        // With no first app chosen, a message is shown and the first spinner is opened so the user
        // can pick one.
        if (preferences.getString("widgetFirstAppId", null) == null) {
            Toast.makeText(this, getString(R.string.widgetAppNotChosen), Toast.LENGTH_SHORT).show();
            ((Spinner) findViewById(R.id.widSpinner1)).performClick();
        } else {
            // Add a pinned shortcut to the home screen without any further actions
            createPinnedShortcut("id1", preferences.getString("widgetFirstAppId", ""), preferences.getString("widgetFirstAppName", ""));
        }
    }

    @TargetApi(26)
    public void placeWidget2(View view) {
        // Same guard for the second slot, opening the second spinner instead.
        if (preferences.getString("widgetSecondAppId", null) == null) {
            Toast.makeText(this, getString(R.string.widgetAppNotChosen), Toast.LENGTH_SHORT).show();
            ((Spinner) findViewById(R.id.widSpinner2)).performClick();
        } else {
            // Add a pinned shortcut to the home screen without any further actions
            createPinnedShortcut("id2", preferences.getString("widgetSecondAppId", ""), preferences.getString("widgetSecondAppName", ""));
        }
    }

    /**
     * Opens the first spinner's dropdown as if it had been tapped.
     */
    public void spinner1Show(View view) {
        ((Spinner) findViewById(R.id.widSpinner1)).performClick();
    }

    /**
     * Opens the second spinner's dropdown as if it had been tapped.
     */
    public void spinner2Show(View view) {
        ((Spinner) findViewById(R.id.widSpinner2)).performClick();
    }
}
