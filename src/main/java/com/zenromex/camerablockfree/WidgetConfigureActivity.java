package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseWindowController;
import unnamed.Api26WindowController;
import unnamed.Strings;
import unnamed.WindowController;
import unnamed.Logger;
import unnamed.ShortcutHelper;
import unnamed.Analytics;
import unnamed.Api30WindowController;
import unnamed.Api35WindowController;
import unnamed.ToolbarClickListener;
import unnamed.BlockingState;
import unnamed.ShortcutApi33Helper;
import unnamed.ScanInstalledAppsTask;
import unnamed.ProtoLog;
import unnamed.Activity2;
import unnamed.LauncherSupportHelper;
import unnamed.ShortcutLongLivedHelper;
import unnamed.ShortcutManagerHelper;
import unnamed.DecorViewWrapper;
import unnamed.WindowCompatHelper;
import unnamed.ViewTagsHelper;
import unnamed.ViewInsetsHelper;

/**
 * Settings screen for up to three home-screen shortcuts, each of which launches a chosen app
 * through WidgetLaunchShortcutApp. Slot state lives in the "blockCamera" preferences under
 * widgetFirst/Second/ThirdAppId and the matching AppName keys.
 */
public class WidgetConfigureActivity extends Activity2 {
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SharedPreferences widgetPrefs;
    public static final int DEFAULT_FLAGS = 0;
    public View widgetView;
    public View widgetView2;
    public View widgetView3;
    public Boolean dialogShown;
    public Boolean dialogShown2;
    public Boolean dialogShown3;
    public ArrayList defaultBrowserIds;
    public ArrayList defaultBrowserNames;

    /**
     * Renders any drawable, including adaptive icons that are not BitmapDrawables, onto an
     * ARGB_8888 bitmap of its intrinsic size. Bitmap.createBitmap throws if either intrinsic
     * dimension is zero or negative, as it is for color drawables.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // The base context is wrapped before anything else reads resources, so strings and layout
        // direction follow BlockingState's choice.
        super.attachBaseContext(BlockingState.a0(context));
    }

    /**
     * Pins a shortcut for one slot. id is the stable slot key ("id1" to "id3"), appId is the
     * package launched on tap, and appName becomes the label.
     */
    public final void createShortcut(String id, String appId, String appName) {
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(ShortcutManager.class);
            // If the launcher refuses pinning, nothing is created and only a toast is shown.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(this, WidgetLaunchShortcutApp.class);
                shortcutIntent.putExtra("appId", appId);
                shortcutIntent.setAction("android.intent.action.VIEW");
                String shortcutId = id;
                // Removes any dynamic shortcut with the same id first, so re-pinning a slot with a
                // different app does not collide with the earlier entry.
                shortcutManager.removeDynamicShortcuts(Arrays.asList(shortcutId));
                Icon icon = Icon.createWithResource(this, R.drawable.app_icon);

                // Falls back to this app's own icon if the target package has been uninstalled.
                try {
                    PackageManager pm = this.getPackageManager();
                    Bitmap bitmapAppIcon = drawableToBitmap(pm.getApplicationIcon(appId));
                    icon = Icon.createWithBitmap(bitmapAppIcon);
                } catch (PackageManager.NameNotFoundException e) {
                }

                ShortcutInfo pinShortcutInfo = ShortcutHelper.f(this, id).setShortLabel(appName).setLongLabel("Unlock camera and start: " + appName).setIcon(icon).setIntent(shortcutIntent).build();
                ShortcutHelper.u(shortcutManager, Arrays.asList(pinShortcutInfo));
                ShortcutManagerHelper.i(shortcutManager, pinShortcutInfo);
            } else {
                Toast.makeText(this, this.getString(R.string.launcherNotSupported), Toast.LENGTH_SHORT).show();
            }
        } else if (!LauncherSupportHelper.r(this)) {
            Toast.makeText(this, this.getString(R.string.launcherNotSupported), Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, WidgetLaunchShortcutApp.class);
            shortcutIntent.putExtra("appId", appId);
            shortcutIntent.setAction("android.intent.action.VIEW");
            IconCompat iconResource = IconCompat.b(this.getResources(), this.getPackageName(), R.drawable.app_icon);

            PackageManager pm;
            try {
                pm = this.getPackageManager();
                Bitmap bitmapAppIcon = drawableToBitmap(pm.getApplicationIcon(appId));
                bitmapAppIcon.getClass();
                // Type 1 is the bitmap kind, the same value the icon switch below sends as a raw
                // bitmap extra.
                IconCompat iconCompat = new IconCompat(1);
                iconCompat.b = bitmapAppIcon;
                iconResource = iconCompat;
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (this.getSystemService(LauncherSupportHelper.class) != null) {
                Logger.c();
            } else {
                // The shield is appended to the label because this path has no separate badge
                // view, matching the pre-25 title text in refreshWidgetViews.
                String label = Strings.o(appName, "\ud83d\udee1");
                String longLabel = Analytics.l("Unlock camera and start: ", appName);
                Intent[] intentsArray = new Intent[]{shortcutIntent};
                // Both guards mirror the builder's own preconditions. With one fixed intent and a
                // suffixed label they cannot fail here, but they stop silently rather than
                // throwing.
                if (TextUtils.isEmpty(label)) {
                    Logger.l("Shortcut must have a non-empty label");
                    return;
                } else if (intentsArray.length == 0) {
                    Logger.l("Shortcut must have an intent");
                    return;
                } else if (Build.VERSION.SDK_INT >= 26) {
                    ShortcutManager shortcutManager = (ShortcutManager) getSystemService(ShortcutManager.class);
                    ShortcutHelper.j();
                    ShortcutInfo.Builder ret = ShortcutHelper.f(this, id).setShortLabel(label).setIntents(intentsArray);
                    Icon adaptiveBitmap = iconResource.f(this);
                    ShortcutHelper.l(ret, adaptiveBitmap);
                    if (!TextUtils.isEmpty(longLabel)) {
                        ShortcutHelper.n(ret, longLabel);
                    }

                    // This is always false because the argument is a literal null, so the branch
                    // never runs.
                    if (!TextUtils.isEmpty((CharSequence) null)) {
                        ShortcutHelper.t(ret);
                    }

                    ShortcutHelper.k(ret);
                    // From API 29 the long-lived flag is set on the builder; older releases get it
                    // as an extra instead, set to false.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ShortcutLongLivedHelper.j(ret);
                    } else {
                        PersistableBundle extras = new PersistableBundle();
                        extras.putBoolean("extraLongLived", false);
                        ShortcutHelper.m(ret, extras);
                    }

                    if (Build.VERSION.SDK_INT >= 33) {
                        ShortcutApi33Helper.d(ret);
                    }

                    ShortcutInfo shortcutInfo = ret.build();
                    ShortcutManagerHelper.q(shortcutManager, shortcutInfo);
                } else if (LauncherSupportHelper.r(this)) {
                    // Legacy pinning uses only the last intent of the array, which here is the
                    // single shortcutIntent.
                    Intent shortcutIntent1 = (new Intent("com.android.launcher.action.INSTALL_SHORTCUT")).putExtra("android.intent.extra.shortcut.INTENT", intentsArray[intentsArray.length - 1]).putExtra("android.intent.extra.shortcut.NAME", label.toString());

                    // a resource icon stored by name ("package:type/entry") gets its id looked up again
                    Resources resources = null;
                    // Type 2 is the resource kind. Its name has the form "package:type/entry", so
                    // "pkg:drawable/app_icon" gives type "drawable", entry "app_icon", and package
                    // "pkg".
                    if (iconResource.a == 2) {
                        Object iconObject = iconResource.b;
                        if (iconObject != null) {
                            String resourceName = (String) iconObject;
                            if (resourceName.contains(":")) {
                                String typeAndEntry = resourceName.split(":", -1)[1];
                                String resourceType = typeAndEntry.split("/", -1)[0];
                                String entryName = typeAndEntry.split("/", -1)[1];
                                String resourcePackage = resourceName.split(":", -1)[0];
                                if (!"0_resource_name_obfuscated".equals(entryName)) {
                                    String iconPackage = iconResource.d();
                                    if ("android".equals(iconPackage)) {
                                        // System resources are used for the "android" package, and
                                        // installed-app resources are used for every other
                                        // package.
                                        resources = Resources.getSystem();
                                    } else {
                                        PackageManager pm2 = this.getPackageManager();
                                        try {
                                            ApplicationInfo appInfo = pm2.getApplicationInfo(iconPackage, 8192);
                                            if (appInfo != null) {
                                                resources = pm2.getResourcesForApplication(appInfo);
                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                        }
                                    }
                                    // If the package lookup fails, resources is still null and
                                    // this line throws.
                                    int identifier = resources.getIdentifier(entryName, resourceType, resourcePackage);
                                    // The id is re-resolved by name because a stored numeric id
                                    // may not match the resources currently installed.
                                    if (iconResource.e != identifier) {
                                        iconResource.e = identifier;
                                    }
                                }
                            }
                        }
                    }

                    Bitmap bitmap;
                    switch (iconResource.a) {
                        case 1:
                            bitmap = (Bitmap) iconResource.b;
                            shortcutIntent1.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                            break;
                        case 2:
                            try {
                                Context remoteContext = this.createPackageContext(iconResource.d(), 0);
                                shortcutIntent1.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(remoteContext, iconResource.e));
                                break;
                            } catch (PackageManager.NameNotFoundException e) {
                                // If the icon's package disappeared, the error is raised rather
                                // than silently sending a shortcut with no icon.
                                throw new IllegalArgumentException("Can't find package " + iconResource.b, e);
                            }
                        case 3:
                        case 4:
                        case 6:
                        // Only bitmap types 1 and 5 and resource type 2 can be sent in the legacy
                        // broadcast. Any other type aborts without sending.
                        default:
                            Logger.l("Icon type not supported for intent shortcuts");
                            return;
                        case 5:
                            // Type 5 is passed through IconCompat.a with true before being sent as
                            // a bitmap extra.
                            bitmap = IconCompat.a((Bitmap) iconResource.b, true);
                            shortcutIntent1.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                    }

                    this.sendBroadcast(shortcutIntent1);
                }

                // The confirmation toast is shown only up to API 23, on the legacy and helper
                // paths.
                if (Build.VERSION.SDK_INT <= 23) {
                    Toast.makeText(this, this.getString(R.string.widgetAddedToHomescreen), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Redraws all three slot previews from preferences. A slot with no stored id only has its
     * place button dimmed to 0.6.
     */
    public final void refreshWidgetViews() {
        // A null default is used here to tell "never set" apart from an empty id. The empty string
        // saved by onCreate counts as set.
        if (this.widgetPrefs.getString("widgetFirstAppId", (String) null) != null) {
            try {
                PackageManager pm = this.getPackageManager();
                ((ImageView) this.widgetView.findViewById(R.id.widgetAppImage)).setImageDrawable(pm.getApplicationIcon(this.widgetPrefs.getString("widgetFirstAppId", "")));
                // From API 25 a separate shield icon view is shown. Earlier releases append the
                // shield character to the title instead.
                if (Build.VERSION.SDK_INT >= 25) {
                    ((ImageView) this.widgetView.findViewById(R.id.widgetIcon)).setVisibility(View.VISIBLE);
                    ((TextView) this.widgetView.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetFirstAppName", ""));
                } else {
                    ((TextView) this.widgetView.findViewById(R.id.widgetAppTitle)).setText(this.widgetPrefs.getString("widgetFirstAppName", "") + "\ud83d\udee1");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the stored app was uninstalled, its icon and title are left unchanged, but
                // the slot still shows as fully opaque below.
                e.printStackTrace();
            }

            ((TextView) this.findViewById(R.id.widPlaceWidgetButton1)).setAlpha(1.0F);
            ((ImageView) this.widgetView.findViewById(R.id.widgetAppImage)).setAlpha(1.0F);
        } else {
            ((TextView) this.findViewById(R.id.widPlaceWidgetButton1)).setAlpha(0.6F);
        }

        if (this.widgetPrefs.getString("widgetSecondAppId", (String) null) != null) {
            try {
                PackageManager pm = this.getPackageManager();
                ((ImageView) this.widgetView2.findViewById(R.id.widgetAppImage)).setImageDrawable(pm.getApplicationIcon(this.widgetPrefs.getString("widgetSecondAppId", "")));
                if (Build.VERSION.SDK_INT >= 25) {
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

        if (this.widgetPrefs.getString("widgetThirdAppId", (String) null) != null) {
            try {
                PackageManager pm = this.getPackageManager();
                ((ImageView) this.widgetView3.findViewById(R.id.widgetAppImage)).setImageDrawable(pm.getApplicationIcon(this.widgetPrefs.getString("widgetThirdAppId", "")));
                if (Build.VERSION.SDK_INT >= 25) {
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Up to API 34, EdgeToEdge handles system bar setup. Later releases set bar appearance
        // directly through a version-specific controller.
        if (sdkInt <= 34) {
            EdgeToEdge.enable(this);
        } else {
            // night mode bits of the UI mode set to "yes"
            boolean nightMode = (getResources().getConfiguration().uiMode & 0x30) == 32;
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            DecorViewWrapper decorViewWrapper = new DecorViewWrapper(decorView);
            int currentSdk = Build.VERSION.SDK_INT;
            WindowController windowController;
            if (currentSdk >= 35) {
                windowController = new Api35WindowController(window, decorViewWrapper);
            } else if (currentSdk >= 30) {
                windowController = new Api30WindowController(window, decorViewWrapper);
            } else if (currentSdk >= 26) {
                windowController = new Api26WindowController(window, decorViewWrapper);
            } else {
                windowController = new BaseWindowController(window, decorViewWrapper);
            }
            boolean lightBars = !nightMode;
            windowController.t(lightBars);
            windowController.s(lightBars);
        }
        if (sdkInt >= 29) {
            WindowCompatHelper.w(getWindow());
        }
        widgetPrefs = this.getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
        this.setContentView(R.layout.widget_config);
        View toolbar = this.findViewById(R.id.toolbar_activity);
        ((TextView) toolbar.findViewById(R.id.toolbarText)).setText(this.getString(R.string.widgetTitle));
        ((ImageView) toolbar.findViewById(R.id.toolbarBackIcon)).setOnClickListener(new ToolbarClickListener(this, 0));
        // The back arrow is flipped when BlockingState.J() is true, as for right-to-left layouts.
        if (unnamed.BlockingState.J()) {
            ((ImageView) toolbar.findViewById(R.id.toolbarBackIcon)).setRotation(180.0F);
        }
        View widgetViewParent = this.findViewById(R.id.mainView);
        // window insets for the main view
        ProtoLog insetsListener = new ProtoLog();
        WeakHashMap viewTags = ViewTagsHelper.a;
        unnamed.ViewInsetsHelper.j(widgetViewParent, insetsListener);
        widgetView = this.findViewById(R.id.wid1);
        widgetView2 = this.findViewById(R.id.wid2);
        widgetView3 = this.findViewById(R.id.wid3);
        // The first slot is seeded only once. Once a value is committed, even an empty one, this
        // search is skipped on every later launch.
        if (widgetPrefs.getString("widgetFirstAppId", null) == null) {
            SharedPreferences.Editor editor = widgetPrefs.edit();
            // GET_PERMISSIONS is required, because requestedPermissions is null without it.
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
            // prefer a well-known camera app, else the first camera-named app asking for the camera permission
            String selectedCameraApp = null;
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals("com.sec.android.app.camera") || packageInfo.packageName.equals("com.huawei.camera") || packageInfo.packageName.equals("com.google.android.GoogleCamera") || packageInfo.packageName.equals("com.android.camera")) {
                    selectedCameraApp = packageInfo.packageName.toString();
                    break;
                }
            }

            // This fallback matches package names containing "camera" or "Camera" only. If nothing
            // qualifies, an empty id is stored.
            if (selectedCameraApp == null) {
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

            // commit writes synchronously, so refreshWidgetViews below reads the new value.
            editor.putString("widgetFirstAppId", selectedCameraApp).commit();
        }

        widgetView.findViewById(R.id.widgetAppImage).setOnClickListener(
                new ToolbarClickListener(this, 1)
        );
        widgetView2.findViewById(R.id.widgetAppImage).setOnClickListener(
                new ToolbarClickListener(this, 2)
        );
        widgetView3.findViewById(R.id.widgetAppImage).setOnClickListener(
                new ToolbarClickListener(this, 3)
        );
        // These must be reset before the scan task starts, because the task runs on the background
        // executor and may use them.
        dialogShown = Boolean.FALSE;
        dialogShown2 = Boolean.FALSE;
        dialogShown3 = Boolean.FALSE;
        defaultBrowserIds = new ArrayList();
        defaultBrowserNames = new ArrayList();
        backgroundExecutor.execute(
                new ScanInstalledAppsTask(
                        24,
                        this
                )
        );
        // This runs before the background scan finishes, so it shows only what preferences already
        // hold.
        refreshWidgetViews();
    }

    /**
     * An empty slot opens its app picker. A filled slot pins the shortcut. The " " defaults never
     * apply, because the null check already passed.
     */
    public void placeWidget1(View v) {
        if (this.widgetPrefs.getString("widgetFirstAppId", (String) null) == null) {
            ((Spinner) this.findViewById(R.id.widSpinner1)).performClick();
        } else {
            this.createShortcut("id1", this.widgetPrefs.getString("widgetFirstAppId", " "), this.widgetPrefs.getString("widgetFirstAppName", " "));
        }

    }

    public void placeWidget2(View v) {
        if (this.widgetPrefs.getString("widgetSecondAppId", (String) null) == null) {
            ((Spinner) this.findViewById(R.id.widSpinner2)).performClick();
        } else {
            this.createShortcut("id2", this.widgetPrefs.getString("widgetSecondAppId", " "), this.widgetPrefs.getString("widgetSecondAppName", " "));
        }

    }

    public void placeWidget3(View v) {
        if (this.widgetPrefs.getString("widgetThirdAppId", (String) null) == null) {
            ((Spinner) this.findViewById(R.id.widSpinner3)).performClick();
        } else {
            this.createShortcut("id3", this.widgetPrefs.getString("widgetThirdAppId", " "), this.widgetPrefs.getString("widgetThirdAppName", " "));
        }

    }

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
