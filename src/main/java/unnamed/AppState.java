/*
 * Static helpers for app-wide state. They reach the application instance and its plain shared
 * preferences, and lazily create an encrypted preferences store. Premium status is cached in
 * memory, read from the encrypted store and mirrored to a plain backup flag for when encryption is
 * unavailable. Other helpers decide whether discount or prevention dialogs should show, combining
 * stored timestamps and counters with Firebase Remote Config values and a random roll.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenromex.camerablockfree.App;

import java.io.IOException;
import java.security.GeneralSecurityException;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppState {
    public static Boolean firstBlockingCache;
    /**
     * null means not loaded yet. volatile makes a value written on one thread visible to readers
     * on others.
     */
    public static volatile Boolean premiumCache;
    public static EncryptedSharedPreferences encryptedPrefs;



    /**
     * Fails with an uninitialized-property error when the application instance has not been set.
     */
    public static App getApp() {
        App app = App.instance;
        if (app != null) {
            return app;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    /**
     * synchronized so concurrent first calls create one store. Key errors are only printed, and
     * creation is still attempted. If creation fails, null is returned and nothing is cached, so
     * the next call tries again.
     */
    public static synchronized SharedPreferences getEncryptedPrefs() {
        if (encryptedPrefs == null) {
            String str = null;
            try {
                str = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
            try {
                App app = App.instance;
                EncryptedSharedPreferences created = EncryptedSharedPreferences.create(str, getApp());
                encryptedPrefs = created;
            } catch (GeneralSecurityException | IOException e) {
                return null;
            }
        }

        return encryptedPrefs;
    }

    public static SharedPreferences getSharedPrefs() {
        SharedPreferences prefs = App.prefs;
        if (prefs != null) {
            return prefs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
        throw null;
    }

    /**
     * A missing installedDate reads as 0, so the app counts as installed long ago. For 10 minutes
     * the margin is 600000 ms.
     */
    public static boolean isInstalledLongerThan(SharedPreferences sharedPreferences, long minutes) {
        long currentTime = System.currentTimeMillis();
        long installDate = sharedPreferences.getLong("installedDate", 0L);
        return currentTime > installDate + (minutes * 60 * 1000);
    }

    public static boolean isLargeFontScale(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale >= 1.3f;
    }

    /**
     * Never shown once already shown, to premium users, or after 3 trial or discount showings.
     * Otherwise it shows unless the Remote Config flag is present and false.
     */
    public static boolean shouldShowDiscountDialog() {
        App app = App.instance;
        if (getSharedPrefs().getBoolean("discountDialogShowedAtLeastOnce", false) || isPremiumUser() || getSharedPrefs().getInt("numberOfTrialOrDiscountShown", 0) >= 3) {
            return false;
        }
        return !Flags.isRemoteFlagPresent("discount_after_first_blocking") || FirebaseRemoteConfig.getInstance().getBoolean("discount_after_first_blocking");
    }

    public static boolean shouldShowPreventionDialog() {
        boolean result = false;
        // The trial route needs no dialog in the last minute and an install older than 10 minutes;
        // if those fail, the random path below is still tried.
        if (Flags.shouldShowTrialDialog(false)) {
            long oneMinuteAgo = System.currentTimeMillis() - 60000L;
            if (getSharedPrefs().getLong("lastTimeAnyDialogShown", 0L) <= oneMinuteAgo && isInstalledLongerThan(getSharedPrefs(), 10L)) {
                return true;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        // No prevention dialog within 2 minutes (120000 ms) of opening the main screen, or within
        // the first day after install.
        if (currentTimeMillis < getSharedPrefs().getLong("lastTimeWeOpenedMain", 0L) + 120000L) {
            return false;
        }
        SharedPreferences preferences = getSharedPrefs();
        if (System.currentTimeMillis() <= preferences.getLong("installedDate", 0L) + 86400000L) {
            return result;
        }
        // The roll is 0 to 100. With a configured chance of 20 and 5 days since install, rolls 0
        // to 24 show the dialog.
        long roll = Math.round(Math.random() * 100.0);
        int daysSinceInstall = (int) ((System.currentTimeMillis() - getSharedPrefs().getLong("installedDate", 0L)) / 86400000L);
        int cappedDays = daysSinceInstall > 15 ? 15 : daysSinceInstall;
        long configuredChance = FirebaseRemoteConfig.getInstance().getLong("user_prevention_chance");
        // the chance is the configured percentage (15 when out of range) plus one per day since install, up to 15
        if (roll >= (1L <= configuredChance && configuredChance < 100L ? (int) FirebaseRemoteConfig.getInstance().getLong("user_prevention_chance") : 15) + cappedDays) {
            return result;
        }
        return true;
    }

    public static boolean isPremiumUser()        {
        if (premiumCache != null) {
            return premiumCache;
        }

        // Falls back to the plain backup flag when the encrypted store is unavailable. That answer
        // is not cached, so the encrypted store is tried again next time.
        EncryptedSharedPreferences prefs = (EncryptedSharedPreferences)getEncryptedPrefs();

        if (prefs == null) {
            App app = App.instance;
            return getSharedPrefs().getBoolean("isPremiumUserBackup", false);
        }

        premiumCache = Boolean.valueOf(prefs.getBoolean("isPremiumUser", false));

        return premiumCache;
    }

    public static boolean wasFirstBlockingReached() {
        // Legacy SDKs, and installs where Remote Config does not require first blocking, count as
        // reached.
        if (!BlockingState.isLegacySdk()) {
            boolean flag = true;
            if (!(BlockingState.isLegacySdk())) {
                flag = FirebaseRemoteConfig.getInstance().getBoolean("is_first_blocking_required");
            }
            if (flag) {
                // The first time successfully_blocked is found, wasFirstBlockingReached is saved
                // with commit, so later calls skip the check.
                if (!getSharedPrefs().getBoolean("wasFirstBlockingReached", false)) {
                    if (!getSharedPrefs().getBoolean("successfully_blocked", false)) {
                        return false;
                    }
                    getSharedPrefs().edit().putBoolean("wasFirstBlockingReached", true).commit();
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * The cache changes first. The backup flag is written asynchronously with apply, and the
     * encrypted entry is removed synchronously with commit.
     */
    public static void setNotPremium() {
        premiumCache = Boolean.valueOf(false);
        App app = App.instance;
        getSharedPrefs().edit().putBoolean("isPremiumUserBackup", false).apply();
        SharedPreferences prefs = getEncryptedPrefs();
        if (prefs != null) {
            prefs.edit().remove("isPremiumUser").commit();
        }
    }

    /**
     * Mirrors setNotPremium: cache first, then the backup flag via apply, then the encrypted flag
     * via commit when that store exists.
     */
    public static void setPremium() {
        premiumCache = Boolean.valueOf(true);
        App app = App.instance;
        getSharedPrefs().edit().putBoolean("isPremiumUserBackup", true).apply();
        SharedPreferences prefs = getEncryptedPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean("isPremiumUser", true).commit();
        }
    }

}
