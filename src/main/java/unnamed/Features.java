package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote-config switches of the paywall's price presentation that AnalyticsTracker reports in
 * ab_test_group7. Each reads its boolean key, named as the app's other "is_..." flags are; an
 * unset key reads as false.
 */
public final class Features {
    /**
     * Holds only static reads and is never instantiated.
     */
    private Features() {}

    /**
     * Reads the activated values, so fetched values that are not yet activated are not seen here.
     */
    public static boolean isBigValue() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_big_value");
    }

    public static boolean isLowestPrice() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_lowest_price");
    }

    public static boolean isWelcomeOffer() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_welcome_offer");
    }
}
