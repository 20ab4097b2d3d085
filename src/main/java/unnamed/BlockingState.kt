/*
 * Holds static helpers that scan installed packages for the camera permission, decide when a
 * rating dialog or promotion may appear, apply a chosen app language, convert dp to pixels, and
 * start ServiceLockCamera or BuyActivity. Several helpers share the private SharedPreferences file
 * "blockCamera": they read installedDate, appLanguageCode and the rating-dialog keys from it and
 * write package counts to it. The timing checks combine stored timestamps with the current clock
 * and local hour, so their answers change over time even when nothing stored changes.
 * isInPromoWindow also feeds into shouldShowRatingDialog, which keeps the two prompts from
 * overlapping.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import androidx.core.content.ContextCompat

import com.zenromex.camerablockfree.BuyActivity
import com.zenromex.camerablockfree.ServiceLockCamera

import java.util.Calendar
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

abstract class BlockingState {

    companion object {
        private const val MILLIS_PER_HOUR = 3600000L
        private const val MILLIS_PER_DAY = 86400000L

        @JvmStatic
        fun getBlockMode(): Int {
            // Returns 0 on API 28 and below and 3 on newer versions, following isLegacySdk.
            return if (isLegacySdk) 0 else 3
        }

        @JvmStatic
        fun getCameraApps(context: Context, trackApps: Boolean): ArrayList<HashMap<String, String>> {
            var cameraAppsWithPermission = 0
            var cameraAppsWithInternet = 0
            val apps: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
            val notGrantedApps: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
            val grantedApps: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
            val packageManager = context.packageManager
            val installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            for (i in installedPackages.indices) {
                val packageInfo = installedPackages[i]
                val permissions = packageInfo.requestedPermissions
                val map = HashMap<String, String>()
                // With trackApps set, packages that have no launcher entry are skipped and the
                // counts are not saved.
                if (trackApps && packageManager.getLaunchIntentForPackage(packageInfo.packageName) == null) {
                    continue
                }
                if (permissions != null) {
                    var hasPermission = false
                    var hasInternet = false
                    for (j in permissions.indices) {
                        if (permissions[j] == Manifest.permission.CAMERA) {
                            hasPermission = true
                        }
                        if (permissions[j] == Manifest.permission.INTERNET) {
                            hasInternet = true
                        }
                    }

                    if (hasPermission) {
                        map["nameOfApp"] = "" + packageManager.getApplicationLabel(packageInfo.applicationInfo)
                        map["description"] = packageInfo.packageName
                        map["isInternet"] = hasInternet.toString()

                        // Requesting the permission is not enough to be counted. Only apps that
                        // hold the grant add to the counters, split by whether they also request
                        // INTERNET.
                        if (packageManager.checkPermission(Manifest.permission.CAMERA, packageInfo.packageName) == PackageManager.PERMISSION_GRANTED) {
                            if (hasInternet) {
                                cameraAppsWithInternet++
                            } else {
                                cameraAppsWithPermission++
                            }
                            map["enabled"] = "true"
                            grantedApps.add(map)
                        } else {
                            map["enabled"] = "false"
                            notGrantedApps.add(map)
                        }
                    }
                }
            }
            apps.addAll(grantedApps)
            apps.addAll(notGrantedApps)

            // Example: three granted apps, two of which request INTERNET, store 3 as
            // appsWithPermissionNumber and 2 under the camera-and-internet key. commit() writes
            // synchronously.
            if (!trackApps) {
                val pref = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putInt("appsWithPermissionNumber", cameraAppsWithPermission + cameraAppsWithInternet)
                editor.putInt("appsWithPermissionNumberCameraAndInternet", cameraAppsWithInternet)
                editor.commit()
            }
            return apps
        }

        @JvmStatic
        fun isRecentInstall(sharedPref: SharedPreferences): Boolean {
            // Always false when the trial flag is on. Otherwise it is true for the first 48 hours
            // (172,800,000 ms) after installedDate; a missing installedDate reads as 0, which puts
            // that window long in the past.
            return if (Flags.isTrialEnabled()) {
                false
            } else System.currentTimeMillis() <= sharedPref.getLong("installedDate", 0) +
                    1000L * 60L * 60L * 24L * 2L
        }

        @JvmStatic
        fun wrapWithAppLocale(base: Context): ContextWrapper {
            var context = base
            val code = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
                .getString("appLanguageCode", "none")
            // The stored value "none" means the system language is followed, and the context is
            // only wrapped.
            if (code != "none") {
                val config: Configuration = context.resources.configuration
                val sdk = Build.VERSION.SDK_INT
                val uiLocale = Locale(code)
                // Locale.setDefault changes the default locale for the whole process, not only for
                // the returned context.
                Locale.setDefault(uiLocale)
                if (sdk >= Build.VERSION_CODES.N) {
                    config.setLocale(uiLocale)
                } else {
                    config.locale = uiLocale
                }
                context = context.createConfigurationContext(config)
            }
            return ContextWrapper(context)
        }

        @JvmStatic
        fun isRightToLeftLocale(): Boolean {
            // Hebrew is checked under both "iw", the legacy code Java's Locale reports, and "he".
            return Locale.getDefault().language == "ar" || Locale.getDefault().language == "iw" || Locale.getDefault().language == "he"
        }

        @JvmStatic
        fun isTiramisuOrLater(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }

        @JvmStatic
        fun isInPromoWindow(sharedPref: SharedPreferences): Boolean {
            val hour_of_day = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            // True from 20:00 to 21:59 local time.
            val isProWindow = hour_of_day >= 20 && hour_of_day < 22
            if (!isProWindow) return false
            if (AppState.isPremiumUser()) {
                return false
            }
            // These reads go to AppState's shared preferences, which need not be the sharedPref
            // passed in.
            if (AppState.getSharedPrefs().getLong("rewardedUntil", 0) > System.currentTimeMillis()) {
                return false
            }

            // The install must be more than one day old with the trial flag on, and more than two
            // days old without it. A missing installedDate counts as a long-past install.
            return if (Flags.isTrialEnabled()) {
                System.currentTimeMillis() > sharedPref.getLong("installedDate", 0) + 1000L * 60L * 60L * 24L
            } else {
                System.currentTimeMillis() > sharedPref.getLong("installedDate", 0) + 1000L * 60L * 60L * 24L * 2L
            }
        }

        @JvmStatic
        fun shouldShowRatingDialog(sharedPref: SharedPreferences, autoShow: Boolean): Boolean {
            val lastShowMs = sharedPref.getLong("last4TimeRatingDialogShown", 0)
            // This is 0 when no dialog has been shown, so a never-show choice keeps blocking the
            // dialog until a show time has been stored.
            val daysSinceLast = if (lastShowMs > 0L) {
                ((System.currentTimeMillis() - lastShowMs) / MILLIS_PER_DAY).toInt()
            } else {
                0
            }

            if (isInPromoWindow(sharedPref)) {
                return false
            } else if (sharedPref.getBoolean("ratingDialogNeverShow", false) && daysSinceLast < 45) {
                return false
            }

            if (sharedPref.getBoolean("rated", false)) {
                return false
            }

            // Within the first hour after install, only an automatic request can pass this check.
            if (System.currentTimeMillis() < sharedPref.getLong("installedDate", 0) + 1000L * 60L * 60L && !autoShow) {
                return false
            }

            // Example: a manual request after 5 shown dialogs waits 5 days after the last one, and
            // after 20 it waits 14 days. When nothing has been shown, lastShowMs is 0, so the
            // delay has already passed.
            val requiredDelayMs = if (autoShow) {
                30L * 60 * 1000L // 30 minutes
            } else {
                val numberOfDialogsShown = sharedPref.getInt("numberOfReviewDialogsShown", 0)
                when {
                    numberOfDialogsShown <= 1 -> 12L * MILLIS_PER_HOUR
                    numberOfDialogsShown <= 3 -> MILLIS_PER_DAY
                    numberOfDialogsShown <= 14 -> numberOfDialogsShown * MILLIS_PER_DAY
                    else -> 14L * MILLIS_PER_DAY
                }
            }

            if (System.currentTimeMillis() < lastShowMs + requiredDelayMs) {
                return false
            }

            return true
        }

        @JvmStatic
        fun openBuyScreen(context: Context, clickedObjName: String, informAboutFree: Boolean) {
            val intent = Intent()
            intent.putExtra("source", clickedObjName)
            // The source extra is always set, while informAboutFreeLimits is added only when
            // requested.
            if (informAboutFree) {
                intent.putExtra("informAboutFreeLimits", true)
            }
            intent.setClass(context, BuyActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun broadcastNotificationClick(context: Context, clickEvent: String) {
            // Sends an implicit broadcast, so receivers registered for this action get the
            // clickEvent extra.
            val intent = Intent("camerafree.notification.clicked")
            intent.putExtra("clickEvent", clickEvent)
            context.sendBroadcast(intent)
        }

        @JvmStatic
        val isLegacySdk: Boolean
            get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P

        /**
         * A null context counts as granted.
         */
        @JvmStatic
        fun isPermissionGranted(context: Context?, permission: String): Boolean {
            return context == null || ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun updateSupportedAppsCount(context: Context) {
            // A fixed set of package names. How many of them are installed is the number that gets
            // stored.
            val supportedPackages = hashSetOf(
                "com.facebook.katana",
                "com.discord",
                "com.instagram.android",
                "com.snapchat.android",
                "com.zhiliaoapp.musically",
                "com.twitter.android",
                "com.google.android.youtube",
                "com.openai.chatgpt",
                "com.anthropic.claude",
                "com.google.android.apps.bard",
                "ai.x.grok",
                "com.whatsapp",
                "com.facebook.orca",
                "org.thoughtcrime.securesms",
                "com.snapchat.android",
                "org.telegram.messenger",
                "com.disney.disneyplus",
                "com.wbd.stream",
                "com.netflix.mediaclient",
                "com.amazon.avod.thirdpartyclient",
                "com.airbnb.android",
                "ee.mtakso.client",
                "com.booking",
                "com.ubercab",
                "com.tripadvisor.tripadvisor",
                "com.google.android.apps.maps",
                "com.waze"
            )
            var packageInstalledCount = 0
            val installedPackages = context.packageManager.getInstalledPackages(0)
            for (pkg in installedPackages) {
                if (supportedPackages.contains(pkg.packageName)) packageInstalledCount++
            }
            val prefs = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE)
            val cachedSupportedApps = prefs.getInt("supportedAppsInUntrackApp", 0)
            prefs.edit().putInt("supportedAppsInUntrackApp", packageInstalledCount).apply()
            // The analytics event fires only when the count differs from the stored value. On the
            // first run the stored default is 0, so any match fires it.
            if (cachedSupportedApps != packageInstalledCount) {
                AnalyticsTracker.logUntrackBadgeGroup()
            }
        }

        @JvmStatic
        fun buildAppInfoJson(): String {
            val obj = JSONObject()
            try {
                // The package name goes under "id" and the version name under "v". A JSON or
                // package lookup failure returns "{}" instead of a partial object.
                obj.put("id", AppState.getApp().getPackageName())
                obj.put("v", AppState.getApp().getPackageManager().getPackageInfo(AppState.getApp().getPackageName(), 0).versionName)
            } catch (ignored: JSONException) {
                return "{}"
            } catch (ignored: PackageManager.NameNotFoundException) {
                return "{}"
            }
            return obj.toString()
        }

        @JvmStatic
        fun startLockService(activity: Activity?, isAfterInAppClick: Boolean) {
            // With no activity, the application from AppState serves as the context.
            if (activity == null) {
                val intent = Intent(AppState.getApp(), ServiceLockCamera::class.java)
                intent.putExtra("isAfterInAppClick", isAfterInAppClick)
                // From API 26 on the service is started in the foreground, and it must then call
                // startForeground within the platform's time limit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(AppState.getApp(), intent)
                } else {
                    AppState.getApp().startService(intent)
                }
                return
            }
            val intent = Intent(activity.applicationContext, ServiceLockCamera::class.java)
            intent.putExtra("isAfterInAppClick", isAfterInAppClick)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(activity, intent)
            } else {
                activity.startService(intent)
            }
        }

        @JvmStatic
        fun dpToPxDefault(dp: Float): Int {
            val density =
                Resources.getSystem().displayMetrics.density // Use Resources.getSystem() for default density if no context is available
            // Truncates toward zero. Example: with density 1.5, 10 dp becomes 15 px and 3 dp
            // becomes 4 px, since 4.5 is cut down.
            return (dp * density).toInt()
        }

        @JvmStatic
        fun dpToPx(context: Context?, dp: Float): Int {
            // A null context falls back to the system density. Otherwise the context's display
            // metrics are used, truncated the same way.
            return if (context == null) {
                dpToPxDefault(dp)
            } else {
                val displayMetrics = context.resources.displayMetrics
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    displayMetrics
                ).toInt()
            }
        }
    }
}
