package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.util.HashSet;
import java.util.Set;

import unnamed.AppListViewBinder;
import unnamed.AppState;
import unnamed.BlockingState;
import unnamed.TaggedCallback;

/**
 * Lists the apps that request the camera permission (BlockingState.getCameraApps), those that
 * hold it first. Apps that the permission scan (CameraPermissionWorker) stored as new are marked;
 * tapping a row opens that app's system settings page, where its camera access can be taken away.
 */
public class ListOfAppsActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public ListView listView;
    /** The camera is blocked now: rows of apps holding the permission are dimmed. */
    public boolean isBlocked;
    /** The packages the scan had stored as new when the screen opened. */
    public Set<String> appsWithPermission;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before attach, so every resource lookup, setContentView
        // included, goes through the wrapped context.
        super.attachBaseContext(BlockingState.wrapWithAppLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("blockCamera", MODE_PRIVATE);
        setContentView(R.layout.activity_list_of_apps);

        View toolbar = findViewById(R.id.toolbar_activity);
        ((TextView) toolbar.findViewById(R.id.toolbarText)).setText(getString(R.string.appsWithPermissionTitle));
        toolbar.findViewById(R.id.toolbarBackIcon).setOnClickListener(v -> finish());
        if (BlockingState.isRightToLeftLocale()) {
            // The back arrow is turned to point the other way in right-to-left layouts.
            toolbar.findViewById(R.id.toolbarBackIcon).setRotation(180);
        }

        listView = findViewById(R.id.listView);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainView), new TaggedCallback(11, this));

        // The new marks are shown once: now they are seen, the scan's new set and its count (the
        // main screen's badge) start again from empty.
        appsWithPermission = new HashSet<>(prefs.getStringSet("appsWithPermissionListNewOne", new HashSet<>()));
        // commit writes synchronously and replaces the stored set, so the copy above must be taken
        // first.
        prefs.edit().putStringSet("appsWithPermissionListNewOne", new HashSet<>()).putInt("appsWithPermissionNumberNewOne", 0).commit();

        // A row's tag is its package (AppListViewBinder). The scan does not report an app the user
        // opened from here as new when it is granted the camera afterwards.
        listView.setOnItemClickListener((parent, row, position, id) -> {
            String packageName = (String) row.getTag();
            // Stored with commit before leaving, so the package is written before the settings
            // page opens.
            prefs.edit().putString("lastOpenedApp", packageName).commit();
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
        });
    }

    /** Lists the apps again on every return, as from an app's settings page. */
    @Override
    protected void onResume() {
        super.onResume();
        // The lock state the widget shows: the mode's flag, never in the free window.
        if (prefs.getInt("blockingMode", BlockingState.getBlockMode()) == 0) {
            isBlocked = prefs.getBoolean("isCameraLocked", false);
        } else {
            // Any mode other than 0 reads the overlay flag from AppState's preferences, not from
            // blockCamera.
            isBlocked = AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false);
        }
        isBlocked = isBlocked && !BlockingState.isInPromoWindow(prefs);

        // "description" is bound twice, to the icon and to the new card. SimpleAdapter pairs each
        // key with the view id at the same position, so both views receive the same value and the
        // binder tells them apart by id.
        SimpleAdapter adapter = new SimpleAdapter(this, BlockingState.getCameraApps(this, false), R.layout.list_row,
                new String[]{"nameOfApp", "isInternet", "description", "description", "enabled"},
                new int[]{R.id.list_row_title, R.id.list_row_text, R.id.list_row_icon, R.id.list_row_new_card, R.id.list_row_switch});
        adapter.setViewBinder(new AppListViewBinder(this));
        listView.setAdapter(adapter);
    }
}
