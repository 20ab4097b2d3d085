/*
 * Reads remote-config experiment values and keeps the local state of discount and trial prompts in
 * shared preferences. Remote strings are accepted only from fixed whitelists, each with a default,
 * and several booleans count as true when isRemoteFlagPresent finds no source for their key. Flash
 * discounts follow one cycle: canShowFlashDiscount applies per-menu cooldowns,
 * activateFlashDiscount stores the start time and display choices and logs an analytics event, and
 * isFlashDiscountActive then stays true for discount_time_limit minutes, 20 by default.
 * getNextDiscountOffer and shouldShowTrialDialog pace later offers using counters kept in the same
 * preferences.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenromex.camerablockfree.App
import java.util.Random

abstract class Flags {
    companion object {
        /**
         * Gives each install one fixed onboarding switch color. The first call draws yellow, blue
         * or green with equal odds and commits it synchronously, and later calls return the stored
         * string.
         */
        @kotlin.jvm.JvmStatic
        fun getOnboardingSwitchColor(): String {
            if (AppState.getSharedPrefs().contains("onboardingSwitchColor")) {
                return AppState.getSharedPrefs().getString("onboardingSwitchColor", when (Random().nextInt(3)) { 0 -> "yellow" 1 -> "blue" else -> "green" })!!
            } else {
                val color = when (Random().nextInt(3)) { 0 -> "yellow" 1 -> "blue" else -> "green" }
                AppState.getSharedPrefs().edit().putString("onboardingSwitchColor", color).commit()
                return color
            }
        }

        /**
         * Uniform choice among three colors; the case order differs from the onboarding pick,
         * which does not change the odds.
         */
        @kotlin.jvm.JvmStatic
        fun pickRandomColor(): String {
            return when (Random().nextInt(3)) {
                0 -> "green"
                1 -> "blue"
                else -> "yellow"
            }
        }

        @kotlin.jvm.JvmStatic
        fun getSubscriptionId(): String {
            return if (FirebaseRemoteConfig.getInstance().getBoolean("is_alternative_pricing_group")) {
                // The remote id is used only when it is longer than 3 characters. Otherwise a fixed id
                // for the pricing group is returned.
                if (FirebaseRemoteConfig.getInstance().getString("subscription_id_alternative").length > 3) {
                    FirebaseRemoteConfig.getInstance().getString("subscription_id_alternative")
                } else "camera.pro2"
            } else if (FirebaseRemoteConfig.getInstance().getString("subscription_id").length > 3) {
                // The standard group follows the same rule: a remote id of three characters or
                // fewer, including an empty one, falls back to the fixed default id.
                FirebaseRemoteConfig.getInstance().getString("subscription_id")
            } else "camera.pro"
        }

        /**
         * Any non-empty remote value is returned as it is, with no whitelist; an empty value gives
         * "1".
         */
        @kotlin.jvm.JvmStatic
        fun getTrialDialogTitleVersion(): String {
            return if (FirebaseRemoteConfig.getInstance().getString("trial_dialog_title_version").length > 0) {
                FirebaseRemoteConfig.getInstance().getString("trial_dialog_title_version")
            } else "1"
        }

        /**
         * True when the remote value is true or the key has no source at all. It is false only
         * when a source exists and its value reads false. isLifetimeDiscountBeforeYear,
         * isModernLifetimePricing and isTrialEnabled follow the same rule.
         */
        @kotlin.jvm.JvmStatic
        fun isDirectTrialInOnboarding(): Boolean {
            val ab = FirebaseRemoteConfig.getInstance().getBoolean("is_direct_trial_in_onboarding")
            return ab || !isRemoteFlagPresent("is_direct_trial_in_onboarding")
        }

        /**
         * A flash discount counts as active for discount_time_limit minutes after
         * flashDiscountActivatedTime, or 20 minutes when the remote value is not positive.
         * Example: activated at T with a limit of 30, the result is true until T + 1,800,000 ms.
         * Premium users always get false, and so does a stored time of 0, which means no
         * activation has been recorded.
         */
        @kotlin.jvm.JvmStatic
        fun isFlashDiscountActive(): Boolean {
            val app = App.instance
            val lastShown = AppState.getSharedPrefs().getLong("flashDiscountActivatedTime", 0L)
            val limit = if (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0) (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit")).toInt() * 60000 else 20 * 60000
            return !AppState.isPremiumUser() && lastShown > 0 && lastShown + limit > System.currentTimeMillis()
        }

        @kotlin.jvm.JvmStatic
        fun isRemoteFlagPresent(key: String): Boolean {
            // Source 2 means an activated value, 1 a default value only, 0 neither. Any non-zero
            // source counts as present.
            return FirebaseRemoteConfig.getInstance().getValue(key).source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        }

        @kotlin.jvm.JvmStatic
        fun isLifetimeDiscountBeforeYear(): Boolean {
            return !isRemoteFlagPresent("is_lifetime_discount_before_year") || FirebaseRemoteConfig.getInstance().getBoolean("is_lifetime_discount_before_year")
        }

        @kotlin.jvm.JvmStatic
        fun isModernLifetimePricing(): Boolean {
            val ab = FirebaseRemoteConfig.getInstance().getBoolean("is_modern_lifetime_pricing")
            return ab || !isRemoteFlagPresent("is_modern_lifetime_pricing")
        }

        @kotlin.jvm.JvmStatic
        fun isMonthlyPriceStyle(): Boolean {
            return FirebaseRemoteConfig.getInstance().getBoolean("is_monthly_price_style")
        }

        /**
         * A remote false returns false on both branches, so the result always equals the remote
         * boolean. An absent key therefore reads as false here, unlike the flags that default to
         * true.
         */
        @kotlin.jvm.JvmStatic
        fun isMonthlyTrial(): Boolean {
            val ab = FirebaseRemoteConfig.getInstance().getBoolean("is_monthly_trial")
            return if (!ab && !isRemoteFlagPresent("is_monthly_trial")) false else ab
        }

        /**
         * True when the remote value is true or the key has no source; only an explicit false from
         * a present source gives false.
         */
        @kotlin.jvm.JvmStatic
        fun isNotificationInOnboardingRequested(): Boolean {
            return !FirebaseRemoteConfig.getInstance().getBoolean("is_notification_in_onboarding_requested") && !isRemoteFlagPresent("is_notification_in_onboarding_requested") || FirebaseRemoteConfig.getInstance().getBoolean("is_notification_in_onboarding_requested")
        }

        /**
         * True as soon as any one of the six listed keys has a value source, whether default or
         * activated. The values themselves are not compared.
         */
        @kotlin.jvm.JvmStatic
        fun hasRemoteConfigOverride(): Boolean {
            if (isRemoteFlagPresent("discount_one_tier_limit") || isRemoteFlagPresent("discount_time_limit") || isRemoteFlagPresent("discount_welcome_wait_time") || isRemoteFlagPresent("second_app_directly_to_store") || isRemoteFlagPresent("api_url") || isRemoteFlagPresent("user_prevention_chance")) return true
            return false
        }

        @kotlin.jvm.JvmStatic
        fun isTrialEnabled(): Boolean {
            val ab = FirebaseRemoteConfig.getInstance().getBoolean("is_trial_enabled")
            return ab || !isRemoteFlagPresent("is_trial_enabled")
        }

        /**
         * commit() writes synchronously, so the offer has been written before this returns.
         */
        @kotlin.jvm.JvmStatic
        fun setDiscountOffer(offer: String) {
            AppState.getSharedPrefs().edit().putString("discountOffer", offer).commit()
        }

        /**
         * Stores the offer for the next main screen only when a flash discount with the checkout
         * cooldown is allowed now; otherwise nothing changes. A null type passed to putString
         * removes the key.
         */
        @kotlin.jvm.JvmStatic
        fun setFlashDiscountToActivate(type: String?) {
            if (canShowFlashDiscount("checkout", type)) {
                AppState.getSharedPrefs().edit().putString("flashDiscountToActivateOnNextMain", type).commit()
            }
        }

        /**
         * Accepts only legacy, new, ntitle or ndesc, compared ignoring case, and returns the
         * remote spelling unchanged, so "NEW" comes back as "NEW". Any other value, or an empty
         * one, gives "legacy". getDiscountVisualType applies the same rule to
         * discount_visual_type.
         */
        @kotlin.jvm.JvmStatic
        fun getTrialVisualType(): String {
            if (FirebaseRemoteConfig.getInstance().getString("trial_visual_type").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("trial_visual_type")
                if (value.equals("legacy", ignoreCase = true) || value.equals("new", ignoreCase = true) || value.equals("ntitle", ignoreCase = true) || value.equals("ndesc", ignoreCase = true)) return value
            }
            return "legacy"
        }

        /**
         * Starts a flash discount when canShowFlashDiscount allows it for this menu. It picks the
         * text version, offer and color, commits them together with the start time in one edit,
         * and logs flash_discount_activated with the same values.
         */
        @kotlin.jvm.JvmStatic
        fun activateFlashDiscount(menu: String, offerHint: String?) {
            if (canShowFlashDiscount(menu, offerHint)) {
                val prefs = AppState.getSharedPrefs()
                val attempt = prefs.getInt("numberOfFlashDiscountShown", 0)
                // The first activation, when the counter is still 0, is always recorded with the
                // source "welcome", whatever menu was passed.
                val source = if (attempt == 0) "welcome" else menu
                val isTrial = (offerHint ?: "").startsWith("trial")
                // Trial offers draw one of "7", "8", "11" or "12", and other offers one of "1" to
                // "4". A welcome activation replaces that draw with "51" or "52" at even odds for
                // trial offers, and with "50" otherwise.
                val textVer = ((if (isTrial) when (Random().nextInt(4) + 1) { 1 -> "7" 2 -> "8" 3 -> "11" else -> "12" } else (Random().nextInt(4) + 1).toString()).let { v -> if (source == "welcome") { if (isTrial) { if (Random().nextInt(100) < 50) "51" else "52" } else "50" } else v })
                val roll = Random().nextInt(100)
                // With no hint, a roll from 51 to 99 (49 of the 100 values) gives "one", and a
                // roll from 0 to 50 gives the other one_ offer string.
                val discount = offerHint ?: if (roll > 50) "one" else "one_\u013eifetime"
                val newAttempt = attempt + 1
                val color = pickRandomColor()
                // Setting wasWelcomeFlashDiscountShown here means shouldShowTrialDialog no longer
                // takes its welcome shortcut.
                prefs.edit()
                    .putLong("flashDiscountActivatedTime", System.currentTimeMillis())
                    .putString("flashDiscountOffer", discount)
                    .putString("flashDiscountColor", color)
                    .putString("flashDiscountTextVersion", textVer)
                    .putBoolean("wasWelcomeFlashDiscountShown", true)
                    .putInt("numberOfFlashDiscountShown", newAttempt)
                    .putString("flashDiscountReason", source)
                    .commit()
                val bundle = Bundle()
                bundle.putString("source2", source)
                bundle.putString("discount", discount)
                bundle.putString("attempt", newAttempt.toString())
                bundle.putString("text_param", textVer)
                bundle.putString("visual_param", color)
                // Converting to milliseconds and back leaves whole minutes; with no positive
                // remote limit this is 20.
                val timeMin = ((if (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0) (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit")).toInt() * 60_000 else 20 * 60_000) / 60_000)
                // Example with defaults: a welcome activation logs "20min-w7min", and any other
                // activation logs "20min".
                bundle.putString("param", if (source == "welcome") "${timeMin}min-w${(if (FirebaseRemoteConfig.getInstance().getLong("discount_welcome_wait_time") > 0) FirebaseRemoteConfig.getInstance().getLong("discount_welcome_wait_time") else 7)}min" else "${timeMin}min")
                FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("flash_discount_activated", bundle)
            }
        }

        /**
         * Only "default" or "girl", compared ignoring case, are accepted; anything else gives
         * "default". The buy_award, buy_scrolled_during_sale and discount_one_time_offer getters
         * below follow the same pattern with their own lists and defaults.
         */
        @kotlin.jvm.JvmStatic
        fun getActivationVisual(): String {
            if (FirebaseRemoteConfig.getInstance().getString("activation_visual").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("activation_visual")
                if (value.equals("default", ignoreCase = true) || value.equals("girl", ignoreCase = true)) return value
            }
            return "default"
        }

        @kotlin.jvm.JvmStatic
        fun getBuyAward(): String {
            if (FirebaseRemoteConfig.getInstance().getString("buy_award").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("buy_award")
                if (value.equals("awbth", ignoreCase = true) || value.equals("awno", ignoreCase = true) || value.equals("awtp", ignoreCase = true) || value.equals("awbt", ignoreCase = true)) return value
            }
            return "awtp"
        }

        @kotlin.jvm.JvmStatic
        fun getBuyScrolledDuringSale(): String {
            if (FirebaseRemoteConfig.getInstance().getString("buy_scrolled_during_sale").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("buy_scrolled_during_sale")
                if (value.equals("sctp", ignoreCase = true) || value.equals("scmd", ignoreCase = true) || value.equals("scbt", ignoreCase = true)) return value
            }
            return "scbt"
        }

        @kotlin.jvm.JvmStatic
        fun getDiscountVisualType(): String {
            if (FirebaseRemoteConfig.getInstance().getString("discount_visual_type").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("discount_visual_type")
                if (value.equals("legacy", ignoreCase = true) || value.equals("new", ignoreCase = true) || value.equals("ntitle", ignoreCase = true) || value.equals("ndesc", ignoreCase = true)) return value
            }
            return "legacy"
        }

        @kotlin.jvm.JvmStatic
        fun getDiscountOneTimeOffer(): String {
            if (FirebaseRemoteConfig.getInstance().getString("discount_one_time_offer").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("discount_one_time_offer")
                if (value.equals("notime", ignoreCase = true) || value.equals("onetime1", ignoreCase = true) || value.equals("onetime2", ignoreCase = true)) return value
            }
            return "notime"
        }

        /**
         * Decides whether a flash discount may start now. It is refused while one is active, for
         * premium users, and for a "trial" hint unless both isFreeTrialAvailable and
         * isExtendedTrialAvailable are true. Otherwise the last activation must be older than a
         * per-menu cooldown plus the discount window: 24 h for welcome, 2 h for checkout, 6 h for
         * blockedHours and after_test, and 12 h for any other menu. auto_discount, onboarding,
         * one_click and beforeDialog skip the time check. Example: checkout with the 20-minute
         * default after an activation at T is allowed only after T + 2 h 20 min.
         */
        @kotlin.jvm.JvmStatic
        fun canShowFlashDiscount(menu: String, offerHint: String?): Boolean {
            val app = App.instance
            // A stored time of 0 means no earlier activation, so the time check passes at once.
            val lastTime = AppState.getSharedPrefs().getLong("flashDiscountActivatedTime", 0L)
            if (isFlashDiscountActive() || AppState.isPremiumUser() || (offerHint == "trial" && (!AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) || !AppState.getSharedPrefs().getBoolean("isExtendedTrialAvailable", false)))) return false
            return when (menu) {
                "welcome" -> 24 * 60 * 60 * 1000L
                "checkout" -> 2 * 60 * 60 * 1000L
                "auto_discount", "onboarding", "one_click", "beforeDialog" -> return true
                "blockedHours", "after_test" -> 6 * 60 * 60 * 1000L
                else -> { 12 * 60 * 60 * 1000L } }.let { limit ->
                    return limit + (if (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0) (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit")).toInt() * 60_000 else 20 * 60_000) + lastTime < System.currentTimeMillis()
                }
        }

        /**
         * Decides whether the trial dialog may be shown; calling it can also use up the one-time
         * welcome slot. Nothing is shown when there is neither a free trial nor a positive
         * discountPercentZero, or while a flash discount is active.
         */
        @kotlin.jvm.JvmStatic
        fun shouldShowTrialDialog(forExtendedTrial: Boolean): Boolean {
            val app = App.instance
            if (!AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false) && AppState.getSharedPrefs().getInt("discountPercentZero", 0) <= 0 || isFlashDiscountActive()) return false
            val lastTime = AppState.getSharedPrefs().getLong("lastTimeTrialDialogShown", 0)
            // Welcome shortcut: when no welcome discount has been recorded and
            // isInstalledLongerThan accepts discount_welcome_wait_time (7 when not positive), the
            // flag is committed and true is returned without the spacing checks below.
            if (!AppState.getSharedPrefs().getBoolean("wasWelcomeFlashDiscountShown", false) && AppState.isInstalledLongerThan(AppState.getSharedPrefs(), if (FirebaseRemoteConfig.getInstance().getLong("discount_welcome_wait_time") > 0) FirebaseRemoteConfig.getInstance().getLong("discount_welcome_wait_time") else 7)) {
                AppState.getSharedPrefs().edit().putBoolean("wasWelcomeFlashDiscountShown", true).commit()
                return true
            }
            if (forExtendedTrial) {
                // An extended trial waits a flat 12 hours after lastTimeTrialDialogShown.
                if (System.currentTimeMillis() <= lastTime + 12 * 60 * 60 * 1000) return false
            } else {
                val num = AppState.getSharedPrefs().getInt("numberOfTrialOrDiscountShown", 0)
                // Other trials are spaced further apart as numberOfTrialOrDiscountShown grows: up
                // to 4 shows wait 6 h, 5 to 6 wait 12 h, 7 to 9 wait 24 h, 10 to 12 wait 48 h, and
                // more wait 72 h. Example: with a count of 8 and the last show at T, the result is
                // true only after T + 24 h.
                val time = when {
                    num <= 4 -> lastTime + 6 * 60 * 60 * 1000L
                    num <= 6 -> lastTime + 12 * 60 * 60 * 1000L
                    num <= 9 -> lastTime + 24 * 60 * 60 * 1000L
                    num <= 12 -> lastTime + 48 * 60 * 60 * 1000L
                    else -> lastTime + 72 * 60 * 60 * 1000L
                }
                if (System.currentTimeMillis() <= time) return false
            }
            return true
        }

        /**
         * Uses the same store-once pattern as the onboarding color. A new color is picked here
         * only when none is stored yet, for example before any activateFlashDiscount call has
         * stored one.
         */
        @kotlin.jvm.JvmStatic
        fun getFlashDiscountColor(): String {
            if (AppState.getSharedPrefs().contains("flashDiscountColor")) {
                return AppState.getSharedPrefs().getString("flashDiscountColor", pickRandomColor())!!
            } else {
                val color = pickRandomColor()
                AppState.getSharedPrefs().edit().putString("flashDiscountColor", color).commit()
                return color
            }
        }

        /**
         * Returns "standard" when no flash discount offer has been stored.
         */
        @kotlin.jvm.JvmStatic
        fun getFlashDiscountOffer(): String {
            return AppState.getSharedPrefs().getString("flashDiscountOffer", "standard")!!
        }

        /**
         * Unlike the other whitelists, this match is case-sensitive; any other value, or an empty
         * one, gives "checkedCountdown".
         */
        @kotlin.jvm.JvmStatic
        fun getFlashTrialVisual(): String {
            if (FirebaseRemoteConfig.getInstance().getString("flash_trial_visual").length > 0) {
                val value = FirebaseRemoteConfig.getInstance().getString("flash_trial_visual")
                return when (value) {
                    "uncheckedCountdown", "checkedNoCountdown", "checkedCountdown", "uncheckedNoCountdown" -> value
                    else -> "checkedCountdown"
                }
            }
            return "checkedCountdown"
        }

        /**
         * Chooses the next offer from numberOfTrialOrDiscountShown, the current offer and whether
         * trials are on. With a count of 0 or 1 the result is "standard" when
         * start_with_discount_dialog is set or withTrial is false, and "trial" otherwise. Counts 2
         * to 4 follow fixed steps driven by the trial-first and lifetime flags, and any path there
         * that returns nothing falls back to "one".
         */
        @kotlin.jvm.JvmStatic
        fun getNextDiscountOffer(offer: String, withTrial: Boolean): String {
            val app = App.instance
            val isTrialAvailable = AppState.getSharedPrefs().getBoolean("isFreeTrialAvailable", false)
            val shownCount = AppState.getSharedPrefs().getInt("numberOfTrialOrDiscountShown", 0)
            if (shownCount > 1) {
                if (shownCount == 2) {
                    // Count 2: a trial comes first when is_trial_before_year_or_lifetime is set
                    // and a free trial remains; otherwise the other one_ offer is chosen if
                    // isLifetimeDiscountBeforeYear is true, and "one" if not.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("is_trial_before_year_or_lifetime") && isTrialAvailable) {
                        return "trial"
                    }
                    if (isLifetimeDiscountBeforeYear()) {
                        return "one_\u013eifetime"
                    }
                } else if (shownCount == 3) {
                    // With trial-first set and a trial available, count 3 gives the other one_
                    // offer when isLifetimeDiscountBeforeYear is true. In every other case it
                    // gives that offer when isLifetimeDiscountBeforeYear is false. Otherwise the
                    // result is "one".
                    if (if (FirebaseRemoteConfig.getInstance().getBoolean("is_trial_before_year_or_lifetime") && isTrialAvailable) isLifetimeDiscountBeforeYear() else !isLifetimeDiscountBeforeYear()) {
                        return "one_\u013eifetime"
                    }
                } else if (shownCount == 4 && isTrialAvailable) {
                    // Count 4 is handled here only when a trial is available; without one, count 4
                    // falls through to the general branch below.
                    if (if (FirebaseRemoteConfig.getInstance().getBoolean("is_trial_before_year_or_lifetime")) isLifetimeDiscountBeforeYear() else !isLifetimeDiscountBeforeYear()) {
                        return "one_\u013eifetime"
                    }
                } else {
                    // Counts of 5 or more, and a count of 4 without a trial, use a tier limit from
                    // discount_one_tier_limit, where 0 means 1.
                    val defaultTierLimit = 1L
                    if (withTrial) {
                        // Within the limit, offers alternate: "standard" is followed by "trial",
                        // and anything else by "standard". Example: count 5 with a limit of 10 and
                        // offer "standard" gives "trial".
                        if (shownCount <= (if (FirebaseRemoteConfig.getInstance().getLong("discount_one_tier_limit") != 0L) FirebaseRemoteConfig.getInstance().getLong("discount_one_tier_limit") else defaultTierLimit)) {
                            if (offer == "standard") {
                                return "trial"
                            }
                            return "standard"
                        }
                        // Past the limit: "one" steps up to the other one_ offer. That offer moves
                        // to "trial" unless BlockingState reports a recent install, in which case
                        // the result is "one". "trial" and "standard" fall to "one", and any
                        // unknown offer goes to "trial".
                        when (offer) {
                            "one" -> return "one_\u013eifetime"
                            "trial" -> {}
                            "one_\u013eifetime" -> if (!BlockingState.isRecentInstall(AppState.getSharedPrefs())) return "trial"
                            "standard" -> {}
                            else -> return "trial"
                        }
                    } else {
                        // Without trials, the limit decides between "standard" and the steps from
                        // "one" to the other one_ offer; any other offer past the limit gives
                        // "one".
                        if (shownCount <= (if (FirebaseRemoteConfig.getInstance().getLong("discount_one_tier_limit") != 0L) FirebaseRemoteConfig.getInstance().getLong("discount_one_tier_limit") else defaultTierLimit)) {
                            return "standard"
                        }
                        if (offer == "one") {
                            return "one_\u013eifetime"
                        }
                    }
                }
                return "one"
            }
            if (FirebaseRemoteConfig.getInstance().getBoolean("start_with_discount_dialog") || !withTrial) {
                return "standard"
            }
            return "trial"
        }
    }
}
