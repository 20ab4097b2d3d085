/*
 * Turns up to three saved app choices into pinned home-screen shortcuts that relaunch through
 * WidgetLaunchShortcutApp. onCreate sets up the window bars and loads the "blockCamera"
 * preferences. If slot one has no app yet, it picks a default camera package, wires each slot
 * image to its spinner, queues a ScanInstalledAppsTask on the single-thread executor, and finally
 * draws the slots with refreshWidgetViews. The three slots share preference keys of the form
 * "widgetFirst/Second/ThirdAppId" and "...AppName". placeWidget1 to placeWidget3 either open the
 * slot's spinner when its id is unset or pass the stored id and name to createShortcut under ids
 * "id1" to "id3".
 */
package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BlockingState;
import unnamed.ScanInstalledAppsTask;

public class WidgetConfigureActivity extends AppCompatActivity {
    /**
     * Tasks run one at a time off the main thread; onDestroy shuts this executor down.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runnables posted here run on the UI thread, where views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in onCreate before anything reads it, so refreshWidgetViews and the placeWidget
     * methods must not run before onCreate.
     */
    public SharedPreferences widgetPrefs;
    /**
     * The three slot layouts wid1 to wid3. Each holds the widgetAppImage, widgetAppTitle and
     * widgetIcon children that refreshWidgetViews fills.
     */
    public View widgetView;
    public View widgetView2;
    public View widgetView3;
    /**
     * Each flag is reset to FALSE on every onCreate.
     */
    public Boolean dialogShown;
    public Boolean dialogShown2;
    public Boolean dialogShown3;
    /**
     * Raw lists, created empty in onCreate just before the scan task that receives this activity
     * is queued.
     */
    public ArrayList cameraAppIds;
    public ArrayList cameraAppNames;

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. The drawable must
     * report a positive width and height, because createBitmap rejects sizes of zero or less, and
     * getIntrinsicWidth returns -1 for drawables with no natural size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty, so without this it would draw nothing into the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Runs before any resource lookup, so every getString in this activity, the toast texts
        // included, goes through the wrapped context.
        super.attachBaseContext(BlockingState.wrapWithAppLocale(context));
    }

    /**
     * API 26 and up uses the platform ShortcutManager, adding a dynamic shortcut and then asking
     * to pin it. Older versions go through ShortcutManagerCompat. On both paths the tap intent
     * carries appId to WidgetLaunchShortcutApp, and the icon falls back to app_icon when the
     * package cannot be found.
     */
    public final void createShortcut(String id, String appId, String appName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(this, WidgetLaunchShortcutApp.class);
                shortcutIntent.putExtra("appId", appId);
                shortcutIntent.setAction("android.intent.action.VIEW");
                // Drops any earlier dynamic shortcut under this slot id, so the one added below
                // carries the current app and label.
                shortcutManager.removeDynamicShortcuts(Arrays.asList(id));
                // Kept as the icon when the lookup below throws NameNotFoundException, for example
                // because the chosen package is no longer installed.
                Icon icon = Icon.createWithResource(this, R.drawable.app_icon);

                try {
                    PackageManager pm = this.getPackageManager();
                    Bitmap bitmapAppIcon = drawableToBitmap(pm.getApplicationIcon(appId));
                    icon = Icon.createWithBitmap(bitmapAppIcon);
                } catch (PackageManager.NameNotFoundException e) {
                }

                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, id).setShortLabel(appName).setLongLabel("Unlock camera and start: " + appName).setIcon(icon).setIntent(shortcutIntent).build();
                // The pin request passes a null callback, so nothing is reported back here; the
                // launcher shows its own confirmation.
                shortcutManager.addDynamicShortcuts(Arrays.asList(pinShortcutInfo));
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
            } else {
                Toast.makeText(this, this.getString(R.string.launcherNotSupported), Toast.LENGTH_SHORT).show();
            }
        } else if (!ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            Toast.makeText(this, this.getString(R.string.launcherNotSupported), Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, WidgetLaunchShortcutApp.class);
            shortcutIntent.putExtra("appId", appId);
            shortcutIntent.setAction("android.intent.action.VIEW");
            IconCompat iconResource = IconCompat.createWithResource(this, R.drawable.app_icon);

            PackageManager pm;
            try {
                pm = this.getPackageManager();
                Bitmap bitmapAppIcon = drawableToBitmap(pm.getApplicationIcon(appId));
                iconResource = IconCompat.createWithBitmap(bitmapAppIcon);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // Only this path appends a fixed suffix character to the short label; the API 26 and
            // up path uses the plain name.
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, id)
                    .setShortLabel(appName + "\ud83d\udee1")
                    .setLongLabel("Unlock camera and start: " + appName)
                    .setIcon(iconResource)
                    .setIntent(shortcutIntent)
                    .build();
            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);

            // The confirmation toast is shown only up to API 23, on this compat path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Toast.makeText(this, this.getString(R.string.widgetAddedToHomescreen), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Each slot is handled the same way. A set id key gets the app icon, a title from the name key
     * and a full-alpha place button; an unset id leaves the button dimmed to 0.6. For example, if
     * only widgetFirstAppId is "com.android.camera", slot one shows that icon with button1 at 1.0,
     * and buttons 2 and 3 stay at 0.6.
     */
    public final void refreshWidgetViews() {
        if (this.widgetPrefs.getString("widgetFirstAppId", null) != null) {
            try {
                PackageManager pm = this.getPackageManager();
                ((ImageView) this.widgetView.findViewById(R.id.widgetAppImage)).setImageDrawable(pm.getApplicationIcon(this.widgetPrefs.getString("widgetFirstAppId", "")));
                // From API 25 the separate widgetIcon badge is made visible and the title is
                // plain. Below that, the title carries the suffix character instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ((ImageView) this.widgetView.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
                    ((TextView) this.widgetView.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetFirstAppName", ""));
                } else {
                    ((TextView) this.widgetView.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetFirstAppName", "") + "\ud83d\udee1");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup keeps the previous image, yet the slot is still marked active
                // below.
                e.printStackTrace();
            }

            ((TextView) this.findViewById(R.id.widPlaceWidgetButton1)).setAlpha(1.0F);
            ((ImageView) this.widgetView.findViewById(R.id.widgetAppImage)).setAlpha(1.0F);
        } else {
            ((TextView) this.findViewById(R.id.widPlaceWidgetButton1)).setAlpha(0.6F);
        }

        // Same steps for slot two, using the "Second" keys and widgetView2.
        if (this.widgetPrefs.getString("widgetSecondAppId", null) != null) {
            try {
                PackageManager pm = this.getPackageManager();
                ((ImageView) this.widgetView2.findViewById(R.id.widgetAppImage)).setImageDrawable(pm.getApplicationIcon(this.widgetPrefs.getString("widgetSecondAppId", "")));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ((TextView) this.widgetView2.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetSecondAppName", ""));
                    ((ImageView) this.widgetView2.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) this.widgetView2.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetSecondAppName", "") + "\ud83d\udee1");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ((TextView) this.findViewById(R.id.widPlaceWidgetButton2)).setAlpha(1.0F);
            ((ImageView) this.widgetView2.findViewById(R.id.widgetAppImage)).setAlpha(1.0F);
        } else {
            ((TextView) this.findViewById(R.id.widPlaceWidgetButton2)).setAlpha(0.6F);
        }

        // Same steps for slot three, using the "Third" keys and widgetView3.
        if (this.widgetPrefs.getString("widgetThirdAppId", null) != null) {
            try {
                PackageManager pm = this.getPackageManager();
                ((ImageView) this.widgetView3.findViewById(R.id.widgetAppImage)).setImageDrawable(pm.getApplicationIcon(this.widgetPrefs.getString("widgetThirdAppId", "")));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ((TextView) this.widgetView3.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetThirdAppName", ""));
                    ((ImageView) this.widgetView3.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) this.widgetView3.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetThirdAppName", "") + "\ud83d\udee1");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ((TextView) this.findViewById(R.id.widPlaceWidgetButton3)).setAlpha(1.0F);
            ((ImageView) this.widgetView3.findViewById(R.id.widgetAppImage)).setAlpha(1.0F);
        } else {
            ((TextView) this.findViewById(R.id.widPlaceWidgetButton3)).setAlpha(0.6F);
        }

    }

    @Override
    public final void onDestroy() {
        // shutdown lets a task that is already queued or running finish, but refuses new ones; it
        // does not interrupt the task.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Up to API 34 edge-to-edge is turned on here. Above that, only the bar icon colours are
        // set.
        if (sdkInt <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
        } else {
            // night mode bits of the UI mode set to "yes"
            boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat windowController = WindowCompat.getInsetsController(window, decorView);
            // In day mode the bars get dark icons for a light background; in night mode they get
            // light icons.
            boolean lightBars = !nightMode;
            windowController.setAppearanceLightStatusBars(lightBars);
            windowController.setAppearanceLightNavigationBars(lightBars);
        }
        if (sdkInt >= Build.VERSION_CODES.Q) {
            // Turns off the scrim the system draws behind the navigation bar from API 29, so
            // content drawn behind the bar is not tinted.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // Loaded before the default-app step and the refresh at the end, both of which read it.
        widgetPrefs = this.getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
        this.setContentView(R.layout.widget_config);
        View toolbar = this.findViewById(R.id.toolbar_activity);
        ((TextView) toolbar.findViewById(R.id.toolbarText)).setText(this.getString(R.string.widgetTitle));
        ((ImageView) toolbar.findViewById(R.id.toolbarBackIcon)).setOnClickListener(v -> finish());
        // The back arrow is flipped for right-to-left layouts.
        if (BlockingState.isRightToLeftLocale()) {
            ((ImageView) toolbar.findViewById(R.id.toolbarBackIcon)).setRotation(180.0F);
        }
        // The inset listener below pads this view rather than each slot.
        View widgetViewParent = this.findViewById(R.id.mainView);
        // window insets for the main view
        ViewCompat.setOnApplyWindowInsetsListener(widgetViewParent, (view, windowInsets) -> {
            // Pads by system bars and display cutout so content is not hidden under them. The
            // insets are returned unconsumed so child views still receive them.
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });
        widgetView = this.findViewById(R.id.wid1);
        widgetView2 = this.findViewById(R.id.wid2);
        widgetView3 = this.findViewById(R.id.wid3);
        // Runs only while slot one has no id. This step writes only the id, never
        // widgetFirstAppName.
        if (widgetPrefs.getString("widgetFirstAppId", null) == null) {
            SharedPreferences.Editor editor = widgetPrefs.edit();
            // GET_PERMISSIONS fills in requestedPermissions, which the fallback search reads;
            // without the flag that field is null.
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
            // prefer a well-known camera app, else the first camera-named app asking for the camera permission
            String selectedCameraApp = null;
            // The first package in list order that matches any of the four names wins; there is no
            // priority among the names. If two of them are installed, whichever
            // getInstalledPackages returns first is chosen.
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals("com.sec.android.app.camera") || packageInfo.packageName.equals("com.huawei.camera") || packageInfo.packageName.equals("com.google.android.GoogleCamera") || packageInfo.packageName.equals("com.android.camera")) {
                    selectedCameraApp = packageInfo.packageName.toString();
                    break;
                }
            }

            // This fallback matches package names containing "camera" or "Camera" only. If nothing
            // qualifies, nothing is stored and slot one stays unset.
            if (selectedCameraApp == null) {
                // The empty string marks "not found" for the isEmpty check below. The labeled
                // break leaves both loops on the first match.
                selectedCameraApp = "";
                search:
                for (PackageInfo packageInfo : packages) {
                    String[] permissions = packageInfo.requestedPermissions;
                    if (permissions != null) {
                        for (int i = 0; i < permissions.length; ++i) {
                            String permission = permissions[i];
                            if (permission.equals("android.permission.CAMERA") && (packageInfo.packageName.toString().contains("camera") || packageInfo.packageName.toString().contains("Camera"))) {
                                selectedCameraApp = packageInfo.packageName.toString();
                                break search;
                            }
                        }
                    }
                }
            }

            // commit writes synchronously. Putting null removes the key, so slot one stays unset
            // when nothing matched.
            editor.putString("widgetFirstAppId", selectedCameraApp.isEmpty() ? null : selectedCameraApp).commit();
        }

        // Tapping a slot's image opens that slot's spinner, as placeWidget does for an unset slot.
        widgetView.findViewById(R.id.widgetAppImage).setOnClickListener(
                v -> spinner1Show(v)
        );
        widgetView2.findViewById(R.id.widgetAppImage).setOnClickListener(
                v -> spinner2Show(v)
        );
        widgetView3.findViewById(R.id.widgetAppImage).setOnClickListener(
                v -> spinner3Show(v)
        );
        dialogShown = Boolean.FALSE;
        dialogShown2 = Boolean.FALSE;
        dialogShown3 = Boolean.FALSE;
        cameraAppIds = new ArrayList();
        cameraAppNames = new ArrayList();
        // The task runs on backgroundExecutor with this activity passed in, and is queued only
        // after the fields above are set. The refresh below runs on the main thread without
        // waiting for the task.
        backgroundExecutor.execute(
                new ScanInstalledAppsTask(
                        24,
                        this
                )
        );
        // Draws the slots from the preferences as they stand now, including any default picked
        // above.
        refreshWidgetViews();
    }

    /**
     * An unset slot opens its spinner so an app can be chosen; a set slot creates shortcut "id1".
     * If widgetFirstAppName is absent, the label becomes a single space.
     */
    public void placeWidget1(View v) {
        if (this.widgetPrefs.getString("widgetFirstAppId", null) == null) {
            ((Spinner) this.findViewById(R.id.widSpinner1)).performClick();
        } else {
            this.createShortcut("id1", this.widgetPrefs.getString("widgetFirstAppId", " "), this.widgetPrefs.getString("widgetFirstAppName", " "));
        }

    }

    /**
     * Same as placeWidget1, for slot two and shortcut id "id2".
     */
    public void placeWidget2(View v) {
        if (this.widgetPrefs.getString("widgetSecondAppId", null) == null) {
            ((Spinner) this.findViewById(R.id.widSpinner2)).performClick();
        } else {
            this.createShortcut("id2", this.widgetPrefs.getString("widgetSecondAppId", " "), this.widgetPrefs.getString("widgetSecondAppName", " "));
        }

    }

    /**
     * Same as placeWidget1, for slot three and shortcut id "id3".
     */
    public void placeWidget3(View v) {
        if (this.widgetPrefs.getString("widgetThirdAppId", null) == null) {
            ((Spinner) this.findViewById(R.id.widSpinner3)).performClick();
        } else {
            this.createShortcut("id3", this.widgetPrefs.getString("widgetThirdAppId", " "), this.widgetPrefs.getString("widgetThirdAppName", " "));
        }

    }

    /**
     * performClick opens the spinner's choices directly; the view argument is ignored.
     */
    public void spinner1Show(View view) {
        ((Spinner) this.findViewById(R.id.widSpinner1)).performClick();
    }

    public void spinner2Show(View view) {
        ((Spinner) this.findViewById(R.id.widSpinner2)).performClick();
    }

    public void spinner3Show(View view) {
        ((Spinner) this.findViewById(R.id.widSpinner3)).performClick();
    }
}
