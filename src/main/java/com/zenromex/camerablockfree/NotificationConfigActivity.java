/*
 * Screen for setting up the two quick-launch actions and the icon style of the camera-lock
 * notification. onCreate seeds each spinner list with the saved choice or a placeholder, binds the
 * spinners, and queues LoadAppsTask on a single-thread executor that onDestroy shuts down.
 * updateStatusViews reads the shared "blockCamera" preferences to pick the preview icon and the
 * enabled or disabled texts for each slot. refreshNotification re-runs that update, calls
 * BlockingState.startLockService when this app has no active notification with id 247, and then
 * broadcasts "updateNotification". The preference keys match the ones ServiceLockCamera reads when
 * it builds its notification actions.
 */
package com.zenromex.camerablockfree;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BlockingState;
import unnamed.SpinnerSelectListener;
import unnamed.NavClickListener;
import unnamed.LoadAppsTask;

public class NotificationConfigActivity extends AppCompatActivity {

    /**
     * Opened in onCreate; updateStatusViews and refreshNotification read it, so neither may run
     * before onCreate.
     */
    public SharedPreferences prefs;
    public Boolean unusedFlagOne;
    public Boolean unusedFlagTwo;
    /**
     * Index 0 of each name list is set in onCreate to the saved app name or the placeholder text,
     * and the id lists keep the same order; the spinner adapters wrap these name lists directly.
     */
    public ArrayList<String> firstAppNames;
    public ArrayList<String> secondAppNames;
    /**
     * Index 0 holds the saved id, or null when none has been saved.
     */
    public ArrayList<String> firstAppIds;
    public ArrayList<String> secondAppIds;
    /**
     * One background thread, so tasks queued here run one after another; shutdown in onDestroy
     * refuses new tasks but lets a running one finish.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so Runnables posted through it run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Refreshes the on-screen preview first, then makes sure the service notification exists
     * before the update broadcast goes out.
     */
    public static void refreshNotification(NotificationConfigActivity activity) {
        activity.updateStatusViews();

        // getActiveNotifications lists only this app's own notifications, and ServiceLockCamera
        // posts its foreground notification with id 247.
        Iterator<StatusBarNotification> statusBarIterator =
                Arrays.asList(((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()).iterator();

        // Looks for the service notification (id 247)
        while (true) {
            if (!statusBarIterator.hasNext()) {
                // Reached only after every active notification was checked without a match.
                BlockingState.startLockService(activity, false);
                break;
            }

            if (statusBarIterator.next().getId() == 247) {
                break;
            }
        }

        // Sent whether or not startLockService was called, so the notification is asked to update
        // in both cases.
        BlockingState.broadcastNotificationClick(activity, "updateNotification");
    }

    @Override
    public final void attachBaseContext(Context newBaseContext) {
        // Resources of this activity resolve through the context returned by
        // BlockingState.wrapWithAppLocale.
        super.attachBaseContext(BlockingState.wrapWithAppLocale(newBaseContext));
    }

    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * The public void method taking a View fits an android:onClick handler.
     */
    public void closeActivity(View view) {
        finish();
    }

    public final void updateStatusViews() {
        // Style 0 picks the first icon set; any other value, including the default 1, picks the
        // "2" variants, the same icons ServiceLockCamera sets on the notification.
        int notificationStyle = prefs.getInt("notificationStyle", 1);
        boolean isCameraLocked = prefs.getBoolean("isCameraLocked", false);

        if (notificationStyle == 0) {
            if (isCameraLocked) {
                ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_locked_mini_white);
            } else {
                ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_unlocked_mini_white);
            }
        } else if (isCameraLocked) {
            ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_locked_mini_white2);
        } else {
            ((ImageView) findViewById(R.id.notiNottificationIcon)).setImageResource(R.drawable.ic_unlocked_mini_white2);
        }

        // Both slot flags default to true, so a slot counts as enabled until the user turns it
        // off.
        if (prefs.getBoolean("notificationFirstAppEnabled", true)) {
            ((ImageView) findViewById(R.id.notiCheckFirstImage)).setImageResource(R.drawable.ic_checked_white);
            ((TextView) findViewById(R.id.notiCheckFirstTitle)).setText(getString(R.string.notificationFirstQuickEnabledTitle));
            ((TextView) findViewById(R.id.notiCheckFirstText)).setText(getString(R.string.notificationQuickEnabledDescribtion));
        } else {
            ((ImageView) findViewById(R.id.notiCheckFirstImage)).setImageResource(R.drawable.ic_unchecked_white);
            ((TextView) findViewById(R.id.notiCheckFirstTitle)).setText(getString(R.string.notificationFirstQuickDisabledTitle));
            ((TextView) findViewById(R.id.notiCheckFirstText)).setText(getString(R.string.notificationQuickDisabledDescribtion));
        }
        if (prefs.getBoolean("notificationSecondAppEnabled", true)) {
            ((ImageView) findViewById(R.id.notiCheckSecondImage)).setImageResource(R.drawable.ic_checked_white);
            ((TextView) findViewById(R.id.notiCheckSecondTitle)).setText(getString(R.string.notificationSecondQuickEnabledTitle));
            ((TextView) findViewById(R.id.notiCheckSecondText)).setText(getString(R.string.notificationQuickEnabledDescribtion));
            // The return skips the disabled texts below, which act as the else branch for the
            // second slot.
            return;
        }
        ((ImageView) findViewById(R.id.notiCheckSecondImage)).setImageResource(R.drawable.ic_unchecked_white);
        ((TextView) findViewById(R.id.notiCheckSecondTitle)).setText(getString(R.string.notificationSecondQuickDisabledTitle));
        ((TextView) findViewById(R.id.notiCheckSecondText)).setText(getString(R.string.notificationQuickDisabledDescribtion));
    }

    public final void setupSpinners() {
        int resourceDropDown;
        int resourceNormal;

        Spinner spinnerFirst = (Spinner) findViewById(R.id.notiSpinnerFirst);
        Spinner spinnerSecond = (Spinner) findViewById(R.id.notiSpinnerSecond);

        // RTL locales get mirrored spinner backgrounds for both the closed view and the dropdown
        // rows.
        if(BlockingState.isRightToLeftLocale()) {
            resourceDropDown = R.drawable.spinner_rtl;
            resourceNormal = R.drawable.spinner_bold_rtl;
        } else {
            resourceDropDown = R.drawable.spinner;
            resourceNormal = R.drawable.spinner_bold;
        }

        // ArrayAdapter keeps a reference to firstAppNames, not a copy, so items added to that list
        // later appear after notifyDataSetChanged.
        ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(this, resourceNormal, firstAppNames);
        firstAdapter.setDropDownViewResource(resourceDropDown);
        spinnerFirst.setAdapter(firstAdapter);
        spinnerFirst.setOnItemSelectedListener(new SpinnerSelectListener(0, this));

        ArrayAdapter<String> secondAdapter = new ArrayAdapter<>(this, resourceNormal, secondAppNames);
        secondAdapter.setDropDownViewResource(resourceDropDown);
        spinnerSecond.setAdapter(secondAdapter);
        spinnerSecond.setPrompt("Pick one");
        spinnerSecond.setOnItemSelectedListener(new SpinnerSelectListener(1, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Up to API 34 EdgeToEdge.enable configures the bars; on later releases only the bar icon
        // appearance is set here, and all of it runs before super.onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
        } else {
            // Bar appearance follows the night mode of the theme
            int uiMode = getResources().getConfiguration().uiMode;
            // Masking uiMode keeps only the night bits; in a night theme this yields
            // UI_MODE_NIGHT_YES, light-bar appearance is turned off, and the bars show light
            // icons.
            boolean isNightMode = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            // Get appropriate controller
            Window window = getWindow();
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, getWindow().getDecorView());

            // Light status bar appearance outside night mode
            insetsController.setAppearanceLightStatusBars(!isNightMode);

            // Light navigation bar appearance outside night mode
            insetsController.setAppearanceLightNavigationBars(!isNightMode);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the system can draw a contrast scrim behind the navigation bar; turning
            // enforcement off keeps the bar transparent over the content.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        super.onCreate(savedInstanceState);

        this.unusedFlagOne = false;
        this.unusedFlagTwo = false;

        // Opened before any view work, because the list seeding below and updateStatusViews read
        // it.
        this.prefs = getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
        setContentView(R.layout.notification_config);

        View toolbar = findViewById(R.id.toolbar_activity);
        ((TextView) toolbar.findViewById(R.id.toolbarText)).setText(getString(R.string.notificationSetting));
        ((ImageView) toolbar.findViewById(R.id.toolbarBackIcon)).setOnClickListener(new NavClickListener(this, 0));

        // Rotating the back arrow by 180 degrees makes it point the right way in RTL layouts.
        if(BlockingState.isRightToLeftLocale()) {
            ((ImageView) toolbar.findViewById(R.id.toolbarBackIcon)).setRotation(180);
        }

        // Pads mainView by the union of system bars and display cutout, and returns the insets
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainView), (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });

        // Created before setupSpinners, because the adapters wrap these exact list objects.
        firstAppNames = new ArrayList<>();
        secondAppNames = new ArrayList<>();
        firstAppIds = new ArrayList<>();
        secondAppIds = new ArrayList<>();

        // Load saved preferences for first app
        String firstAppId = prefs.getString("notificationFirstAppOpenId", null);
        // With a saved id, slot 0 shows the saved name, or the placeholder if no name was stored.
        if(firstAppId != null) {
            firstAppIds.add(prefs.getString("notificationFirstAppOpenId", ""));
            firstAppNames.add(prefs.getString("notificationFirstAppOpenName", getString(R.string.notificationSelectApplication)));
        } else {
            // With no saved id, slot 0 holds null beside the placeholder name, so ids and names
            // stay at the same index.
            firstAppIds.add(prefs.getString("notificationFirstAppOpenId", null));
            firstAppNames.add(getString(R.string.notificationSelectApplication));
        }

        // Load saved preferences for second app
        String secondAppId = prefs.getString("notificationSecondAppOpenId", null);
        if(secondAppId != null) {
            secondAppIds.add(prefs.getString("notificationSecondAppOpenId", ""));
            // Unlike the first slot, a missing saved name here falls back to an empty string
            // rather than the placeholder.
            secondAppNames.add(prefs.getString("notificationSecondAppOpenName", ""));
        } else {
            secondAppIds.add(prefs.getString("notificationSecondAppOpenId", null));
            secondAppNames.add(getString(R.string.notificationSelectApplication));
        }

        setupSpinners();
        // Queued only after the spinners and their adapters exist, and it runs on the executor's
        // single thread.
        executor.execute(new LoadAppsTask(this, 0));

        ((LinearLayout) findViewById(R.id.notiCheckFirstButton)).setOnClickListener(new NavClickListener(this, 1));
        ((LinearLayout) findViewById(R.id.notiCheckSecondButton)).setOnClickListener(new NavClickListener(this, 2));
        ((LinearLayout) findViewById(R.id.notiNotificationIconButton)).setOnClickListener(new NavClickListener(this, 3));

        // Same check as in refreshNotification: when none of this app's active notifications has
        // id 247, BlockingState.startLockService is called.
        Iterator<StatusBarNotification> statusBarIterator = Arrays.asList(((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()).iterator();

        while (true) {
            if (!statusBarIterator.hasNext()) {
                BlockingState.startLockService(this, false);
                break;
            } else if (statusBarIterator.next().getId() == 247) {
                break;
            }
        }

        // Runs last, after setContentView, so every view it changes has been inflated.
        updateStatusViews();
    }
}
