/*
 * Sends Firebase Analytics events and user properties from static helpers that take no instance
 * state. Each helper fills a Bundle from its arguments, shared preferences, Remote Config values
 * and checks on Flags, Features and BlockingState. It then passes the Bundle to logEvent, or a
 * built string to setUserProperty, on the FirebaseAnalytics instance for AppState.getApp(). Shared
 * preferences are the only state written here: logActivationStatus and trackFirstOpen store flags
 * so that some events go out only once. logAbTestGroups builds the ab_test_group properties from
 * Remote Config, falling back to defaults when values are out of range, and calls
 * logUntrackBadgeGroup and, when not loaded, logSubscriptionStatus along the way.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.zenromex.camerablockfree.BuyActivity;
import com.zenromex.camerablockfree.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds only static methods, so callers use it without creating an instance; nothing is cached
 * between calls.
 */
public class AnalyticsTracker
{
	/**
	 * Maps a billing response code to a readable name for the billing events below; codes outside
	 * the table come back with their number, so 12 gives "NETWORK_ERROR" and 9 gives "UNKNOWN_9".
	 */
	public static String responseCodeName(int code)
	{
		switch (code)
		{
			case -3: return "SERVICE_TIMEOUT";
			case -2: return "FEATURE_NOT_SUPPORTED";
			case -1: return "SERVICE_DISCONNECTED";
			case 0: return "OK";
			case 1: return "USER_CANCELED";
			case 2: return "SERVICE_UNAVAILABLE";
			case 3: return "BILLING_UNAVAILABLE";
			case 4: return "ITEM_UNAVAILABLE";
			case 5: return "DEVELOPER_ERROR";
			case 6: return "ERROR";
			case 7: return "ITEM_ALREADY_OWNED";
			case 8: return "ITEM_NOT_OWNED";
			case 12: return "NETWORK_ERROR";
		}

		return "UNKNOWN_" + code;
	}

	/**
	 * Sends source under both "source" and "source_fix", as most event helpers here do, and sends
	 * attempt as a string rather than a number.
	 */
	public static void logReviewDialogCanceled(int attempt, String value, String source)
	{
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("source_fix", source);
		params.putString("value", value);
		params.putString("attempt", String.valueOf(attempt));

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("review_dialog_canceled", params);
	}

	public static void logReviewDialogInAppFailed(String source, String code)
	{
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("source_fix", source);
		params.putString("method", code);

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("review_dialog_in_app_failed", params);
	}

	/**
	 * Picks "method" by priority: isLegacy wins, then source "after_blocked", then the API level.
	 * Above P the overlay pref decides, and on P or lower the camera lock pref decides. source
	 * must be non-null whenever isLegacy is false, because equals is called on it.
	 */
	public static void logReviewDialogShown(String source, boolean isLegacy, int attempt)
	{
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("source_fix", source);

		String method = null;

		if (isLegacy)
		{
			method = "legacy_review_dialog";
		}
		else
		{
			if (source.equals("after_blocked"))
				method = "after_blocked";
			else
			{
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
				{
					// Starts as true so that a NullPointerException from the prefs lookup, which
					// is caught, still reports "overlay_blocked"; a missing key reads as false and
					// reports "overlay_unblocked".
					boolean isBlocked = true;

					try
					{
						isBlocked = AppState.getSharedPrefs().getBoolean("isOverlayBlocked", false);
					}
					catch (NullPointerException e) {}

					if (isBlocked)
						method = "overlay_blocked";
					else
						method = "overlay_unblocked";
				}
				else
				{
					// This branch has no catch, unlike the overlay branch above.
					if (AppState.getSharedPrefs().getBoolean("isCameraLocked", false))
						method = "legacy_blocked";
					else
						method = "legacy_unblocked";
				}
			}
		}

		params.putString("method", method);
		params.putString("attempt", String.valueOf(attempt));

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("review_dialog_shown", params);
	}

	public static void logUntrackBadgeGroup()
	{
		// Builds the value as color, "_untrck", badge code, "_", app count bucket; for example
		// badge type 2 with 13 apps gives "<color>_untrck2_10".
		String abTest9Value = Flags.getOnboardingSwitchColor() + "_untrck";

		int code = 0;

		// only badge types 0..2 are reported, anything else counts as 0
		long badgeType = FirebaseRemoteConfig.getInstance().getLong("untrack_badge_type");
		if (badgeType >= 0L && badgeType < 3L)
			code = (int) FirebaseRemoteConfig.getInstance().getLong("untrack_badge_type");

		abTest9Value += code;

		int installedAppsCount = AppState.getSharedPrefs().getInt("supportedAppsInUntrackApp", 0);
		// Integer division truncates toward zero, so counts fall into steps of five: 13 becomes 10
		// and 4 becomes 0. Results below one, including any negative count, are then raised to 1.
		installedAppsCount = (installedAppsCount / 5) * 5;
		if (installedAppsCount < 1)
			installedAppsCount = 1;

		abTest9Value += "_" + installedAppsCount;

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group9", abTest9Value);
	}

	/**
	 * Combines plan and billing state into one property, for example a premium user with an active
	 * trial and both discount prefs at 0 gives "trial_billing_not_loaded".
	 */
	public static void logSubscriptionStatus()
	{
		String subscriptionStatus = null;

		if (!AppState.isPremiumUser())
			subscriptionStatus = "free";
		else subscriptionStatus = AppState.getSharedPrefs().getBoolean("isFreeTrialActive", false) ? "trial" : "pro";

		// Both discount percentages at 0, or absent, are read as billing data not yet loaded;
		// either one nonzero counts as loaded.
		if ((AppState.getSharedPrefs().getInt("discountPercentZero", 0) == 0) && (AppState.getSharedPrefs().getInt("discountLifetimePercentZero", 0) == 0))
		{
			subscriptionStatus += "_billing_not_loaded";
		}
		else subscriptionStatus += "_billing_ok";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("subscription_status", subscriptionStatus);
	}

	/**
	 * lang is sent whenever context is non-null, even without text_param; source must be non-null
	 * for the flash_sale check.
	 */
	public static void logTrialDialogReopened(Context context, String source, int attempt, boolean isDark, String visualParam, String param, String textParam, String priceParam, String localized)
	{
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("source_fix", source);
		params.putString("attempt", String.valueOf(attempt));

		params.putString("price_param", priceParam);
		params.putString("lang", context != null ? context.getString(R.string.lang) : null);

		// visual_param is always present: an empty or null visualParam leaves only the theme
		// suffix, so a dark theme gives "drkl" and "x" gives "x_drkl".
		if (visualParam != null && visualParam.length() != 0)
			params.putString("visual_param", visualParam + "_" + (isDark ? "drkl" : "whtl"));
		else
			params.putString("visual_param", isDark ? "drkl" : "whtl");

		if (param != null && param.length() != 0)
			params.putString("param", param);

		if (textParam != null && textParam.length() != 0)
			params.putString("text_param", textParam);

		// For flash sales the stored discount reason is added as source2; it may be null if the
		// pref was never written.
		if (source.equals("flash_sale"))
			params.putString("source2", AppState.getSharedPrefs().getString("flashDiscountReason", null));

		if (localized != null)
			params.putString("localized", localized);

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("trial_dialog_reopened", params);
	}

	/**
	 * Unlike the reopened variant, text_param and lang are sent only together, and only when
	 * textParam is non-empty and context is non-null. The event name is "trial_dialog_show".
	 */
	public static void logTrialDialogShown(Context context, String source, int attempt, boolean isDark, String visualParam, String param, String textParam, String priceParam, String localized)
	{
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("source_fix", source);
		params.putString("attempt", String.valueOf(attempt));

		params.putString("price_param", priceParam);

		if (textParam != null && textParam.length() != 0 && context != null)
		{
			params.putString("text_param", textParam);
			params.putString("lang", context.getString(R.string.lang));
		}

		if (localized != null)
			params.putString("localized", localized);

		if (visualParam != null && visualParam.length() != 0)
			params.putString("visual_param", visualParam + "_" + (isDark ? "drkl" : "whtl"));
		else
			params.putString("visual_param", isDark ? "drkl" : "whtl");

		if (param != null && param.length() != 0)
			params.putString("param", param);

		if (source.equals("flash_sale"))
			params.putString("source2", AppState.getSharedPrefs().getString("flashDiscountReason", null));

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("trial_dialog_show", params);
	}

	public static void logAbTestGroups(boolean isLoaded)
	{
		// The subscription status property is refreshed only when isLoaded is false.
		if (!isLoaded) logSubscriptionStatus();

		int blockingModeId = BlockingState.getBlockMode();
		String visualType = "legacy";
		// Any block mode other than 0 is reported as "overlay".
		String blockingMode = blockingModeId == 0 ? "legacy" : "overlay";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("blocking_mode", blockingMode);
		// This group has a fixed value, the same for every user.
		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group", "with_icons_trial");

		// countdown time outside 0..10 is reported as 0
		int countdownTime;
		// The assignment inside the condition runs only when the first test fails, so
		// countdownTime is set before the range checks; 12 gives 0 and 7 gives 7, which with the
		// default place yields "countdown7_main".
		if (FirebaseRemoteConfig.getInstance().getLong("discount_countdown_time") <= 0L
				|| (countdownTime = (int) FirebaseRemoteConfig.getInstance().getLong("discount_countdown_time")) > 10
				|| countdownTime < 0)
			countdownTime = 0;

		int countdownSource = FirebaseRemoteConfig.getInstance().getValue("discount_countdown_where").getSource();
		String countdownWhere = "main";

		// FirebaseRemoteConfig numbers its sources static, default, remote in rising order, so
		// this reads the string only when a default or fetched value exists. Only "all" or "main"
		// are kept, matched case-insensitively but stored as given, so "ALL" is sent as "ALL".
		if (countdownSource > FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
		{
			String where = FirebaseRemoteConfig.getInstance().getString("discount_countdown_where");
			if (where.equalsIgnoreCase("all") || where.equalsIgnoreCase("main"))
				countdownWhere = where;
		}

		String abTest1Value = "countdown" + countdownTime + "_" + countdownWhere;

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group1", abTest1Value);

		String abTestValue;

		// Three independent switches concatenate into one label, for example
		// "alt_subs_stnd_onetime_modern".
		abTestValue = FirebaseRemoteConfig.getInstance().getBoolean("is_alternative_pricing_group") ? "alt_subs" : "stnd_subs";

		abTestValue += FirebaseRemoteConfig.getInstance().getBoolean("is_alternative_pricing_onetime") ? "_alt_onetime" : "_stnd_onetime";

		abTestValue += Flags.isModernLifetimePricing() ? "_modern" : "_legacy";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group2", abTestValue);

		// Converts minutes to milliseconds and back, so a positive setting is sent as the same
		// number of minutes, while zero or less falls back to 1200000 ms, that is 20.
		int discountLimitMinutes = (FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") > 0L
				? (int) FirebaseRemoteConfig.getInstance().getLong("discount_time_limit") * 60000 : 1200000) / 60000;

		// Each segment has a fallback. Tier limit 0 becomes 1, though a negative value is kept,
		// and welcome wait and review wait at 0 or less become 7 and 60. With the trial flag on
		// and nothing else set this gives "tf_t1_1_dw7_dl20_rw60".
		final String abTest3Value =
				(FirebaseRemoteConfig.getInstance().getBoolean("is_trial_before_year_or_lifetime") ? "tf" : Flags.isLifetimeDiscountBeforeYear() ? "lf" : "yf")
				+ "_t1_" + (FirebaseRemoteConfig.getInstance().getLong("discount_one_tier_limit") == 0L ? 1L : FirebaseRemoteConfig.getInstance().getLong("discount_one_tier_limit"))
				+ "_dw" + (FirebaseRemoteConfig.getInstance().getLong("discount_welcome_wait_time") > 0L ? FirebaseRemoteConfig.getInstance().getLong("discount_welcome_wait_time") : 7L)
				+ "_dl" + discountLimitMinutes
				+ "_rw" + (FirebaseRemoteConfig.getInstance().getLong("review_dialog_wait_time") > 0L ? FirebaseRemoteConfig.getInstance().getLong("review_dialog_wait_time") : 60L);

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group3", abTest3Value);

		String abTest4Value;

		// On a legacy SDK the first blocking switch is always reported off, whatever Remote Config
		// says.
		if (BlockingState.isLegacySdk() ? false : FirebaseRemoteConfig.getInstance().getBoolean("is_first_blocking_required"))
			abTest4Value = "2h_fblck_on";
		else
			abTest4Value = "2h_fblck_off";

		if (FirebaseRemoteConfig.getInstance().getBoolean("review_is_inapp_dialog"))
			abTest4Value += "_inapp_review";
		else
			abTest4Value += "_our_review";

		abTest4Value += FirebaseRemoteConfig.getInstance().getBoolean("is_first_day_trial_in_main") ? "_fdtrl" : "_nofdtrl";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group4", abTest4Value);

		// prevention chance is used only within 1..99, otherwise 15
		int preventionMin;

		long preventionChance = FirebaseRemoteConfig.getInstance().getLong("user_prevention_chance");
		if (preventionChance >= 1L && preventionChance < 100L)
			preventionMin = (int) FirebaseRemoteConfig.getInstance().getLong("user_prevention_chance");
		else
			preventionMin = 15;

		// The upper bound is always 15 above the lower, so the fallback 15 yields "15_30%".
		String abTest5Value = preventionMin + "_" + (preventionMin + 15) + "%";

		if (Flags.isDirectTrialInOnboarding())
		{
			abTest5Value += "_trl_onbdrct";
		}
		else
		{
			abTest5Value += "_trl_onbmdl";
		}

		if (FirebaseRemoteConfig.getInstance().getBoolean("is_direct_trial_in_main"))
		{
			abTest5Value += "_trl_maindrct";
		}
		else
		{
			abTest5Value += "_trl_mainlgc";
		}

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group5", abTest5Value);

		// Joining with an empty delimiter just concatenates the three strings. Any activation
		// visual other than exactly "girl" is sent as "default", and a one-time limit of 0 or less
		// is sent as 5, for example "girl_5<offer>_f<visual>".
		abTestValue = String.join("", (!Flags.getActivationVisual().equals("girl") ? "default" : "girl") + "_"
				+ (FirebaseRemoteConfig.getInstance().getLong("discount_one_time_limit") > 0L ? (int) FirebaseRemoteConfig.getInstance().getLong("discount_one_time_limit") : 5)
				+ Flags.getDiscountOneTimeOffer(), "_f", Flags.getFlashTrialVisual());

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group6", abTestValue);

		// Builds group 7 from five yes/no switches, each adding a fixed suffix.
		abTestValue = FirebaseRemoteConfig.getInstance().getBoolean("is_monthly_price_style") ? "mp" : "yp";
		abTestValue += FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount") ? "_duald" : "_singled";
		abTestValue += Features.isBigValue() ? "_bval" : "_sval";
		abTestValue += Features.isLowestPrice() ? "_lwst" : "_nlwst";
		abTestValue += Features.isWelcomeOffer() ? "_wlcm" : "_nwlcm";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group7", abTestValue);

		final String saleGroupPrefix = Flags.getBuyScrolledDuringSale();

		// a flag without a remote value counts as enabled
		boolean buyTrialDuringSale = FirebaseRemoteConfig.getInstance().getBoolean("buy_trial_during_sale");

		// getBoolean returns false both for a stored false and for a missing key, so the presence
		// check tells the two apart. "_trno" is reported only when the key is present and false.
		if (!buyTrialDuringSale && !Flags.isRemoteFlagPresent("buy_trial_during_sale") ? true : buyTrialDuringSale)
			abTestValue = saleGroupPrefix.concat("_try");
		else
			abTestValue = saleGroupPrefix.concat("_trno");

		boolean buySecondAppShown = FirebaseRemoteConfig.getInstance().getBoolean("buy_second_app_shown");

		// Same rule as above: a missing key gives "_say", and only an explicit false gives
		// "_sano".
		if (!buySecondAppShown && !Flags.isRemoteFlagPresent("buy_second_app_shown") ? true : buySecondAppShown)
			abTestValue += "_say";
		else
			abTestValue += "_sano";

		abTestValue = String.join("", abTestValue, "_", Flags.getBuyAward());

		// Uses the same three-way notification choice that logActivationDialog sends as item_id,
		// so the two reports line up.
		if (!BlockingState.isTiramisuOrLater())
			abTestValue += "_nauto";
		else
		{
			if (Flags.isNotificationInOnboardingRequested())
				abTestValue = abTestValue + "_nonbor";
			else
				abTestValue = abTestValue + "_nactiv";
		}

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group8", abTestValue);

		// Group 9 is set by the separate helper, so the numbering continues with group 10 below.
		logUntrackBadgeGroup();

		// The auto-start switch has priority. Otherwise discount_after_first_blocking decides, and
		// a missing key counts as true, giving "normal_flshd".
		if (FirebaseRemoteConfig.getInstance().getBoolean("discount_flash_auto_start"))
		{
			abTestValue = "auto_flshd";
		}
		else if (Flags.isRemoteFlagPresent("discount_after_first_blocking") ? FirebaseRemoteConfig.getInstance().getBoolean("discount_after_first_blocking") : true)
		{
			abTestValue = "normal_flshd";
		}
		else
		{
			abTestValue = "wait_flshd";
		}

		// The test dialog is always reported off on a legacy SDK; "_personal" can only follow
		// "_testd_on".
		if (!BlockingState.isLegacySdk() ? FirebaseRemoteConfig.getInstance().getBoolean("is_test_dialog_enabled") : false)
		{
			abTestValue += "_testd_on";
			if (FirebaseRemoteConfig.getInstance().getBoolean("is_personalized_test_dialog"))
				abTestValue += "_personal";
		}
		else
			abTestValue += "_testd_off";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group10", abTestValue);

		// visualType keeps its "legacy" default unless the configured text is one of the four
		// accepted values, matched case-insensitively and sent as typed.
		if (FirebaseRemoteConfig.getInstance().getString("discount_visual_type").length() > 0)
		{
			String configuredType = FirebaseRemoteConfig.getInstance().getString("discount_visual_type");
			if (configuredType.equalsIgnoreCase("legacy") || configuredType.equalsIgnoreCase("new")
					|| configuredType.equalsIgnoreCase("ntitle") || configuredType.equalsIgnoreCase("ndesc"))
				visualType = configuredType;
		}

		abTestValue = "discount_".concat(visualType);

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group11", abTestValue);

		// Group 12 always ends in the fixed "_nosett" suffix, after the trial visual type and
		// title version.
		abTestValue = "trial";

		abTestValue += "_" + Flags.getTrialVisualType();

		abTestValue += "_title" + Flags.getTrialDialogTitleVersion();
		abTestValue += "_nosett";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group12", abTestValue);

		if (Flags.isMonthlyTrial())
			abTestValue = "month_trial";
		else
			abTestValue = "year_trial";

		// "_extended" can follow either the monthly or the yearly label.
		if (FirebaseRemoteConfig.getInstance().getBoolean("trial_is_extended_offer_enabled"))
			abTestValue += "_extended";

		FirebaseAnalytics.getInstance(AppState.getApp()).setUserProperty("ab_test_group13", abTestValue);
	}

	/**
	 * event must be non-null. Only "activation_dialog_shown" adds the permission summary under
	 * "param". Any other event is sent as "method" with just the visual param and item_id.
	 */
	public static void logActivationDialog(String event, boolean notifyGranted, boolean cameraGranted, boolean overlayGranted, String param)
	{
		if (event.equals("activation_dialog_shown"))
		{
			Bundle params = new Bundle();

			String permissionState = "";

			// Checks three denials first, then pairs, then singles, so each combination maps to
			// one label. Notifications granted with camera and overlay denied gives
			// "cam_over_denied".
			if (!notifyGranted && !cameraGranted && !overlayGranted) permissionState = "all_denied";
			else if (!notifyGranted && !cameraGranted) permissionState = "not_cam_denied";
			else if (!notifyGranted && !overlayGranted) permissionState = "not_over_denied";
			else if (!cameraGranted && !overlayGranted) permissionState = "cam_over_denied";
			else if (!notifyGranted) permissionState = "not_denied";
			else if (!cameraGranted) permissionState = "cam_denied";
			else if (!overlayGranted) permissionState = "over_denied";
			else permissionState = "all_granted";

			params.putString("method", "dialog_shown");
			params.putString("param", permissionState);

			if (param != null)
				params.putString("visual_param", param);

			if (!BlockingState.isTiramisuOrLater())
				params.putString("item_id", "nauto");
			else if (Flags.isNotificationInOnboardingRequested())
				params.putString("item_id", "nonbor");
			else
				params.putString("item_id", "nactiv");

			FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("activation_dialog", params);
		}
		else
		{
			Bundle params = new Bundle();

			params.putString("method", event);

			if (param != null)
				params.putString("visual_param", param);

			if (!BlockingState.isTiramisuOrLater())
				params.putString("item_id", "nauto");
			else if (Flags.isNotificationInOnboardingRequested())
				params.putString("item_id", "nonbor");
			else
				params.putString("item_id", "nactiv");

			FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("activation_dialog", params);
		}
	}

	/**
	 * Each of the twelve listed events is sent at most once per install. A pref named after the
	 * event is checked first and set in the switch before logging. Any other event passes through
	 * every time with only "method" set. event must be non-null, because the switch would throw on
	 * null.
	 */
	public static void logActivationStatus(String event, String source)
	{
		if ("welcome_continue_clicked".equals(event) && AppState.getSharedPrefs().getBoolean("welcome_continue_clicked", false)) return;
		if ("create_account_clicked".equals(event) && AppState.getSharedPrefs().getBoolean("create_account_clicked", false)) return;
		if ("reload_required".equals(event) && AppState.getSharedPrefs().getBoolean("reload_required", false)) return;
		if ("create_account_after_trial".equals(event) && AppState.getSharedPrefs().getBoolean("create_account_after_trial", false)) return;
		if ("account_created".equals(event) && AppState.getSharedPrefs().getBoolean("account_created", false)) return;
		if ("first_main_open".equals(event) && AppState.getSharedPrefs().getBoolean("first_main_open", false)) return;
		if ("first_block_attempt_clicked".equals(event) && AppState.getSharedPrefs().getBoolean("first_block_attempt_clicked", false)) return;
		if ("activation_dialog_shown".equals(event) && AppState.getSharedPrefs().getBoolean("activation_dialog_shown", false)) return;
		if ("notification_permission_granted".equals(event) && AppState.getSharedPrefs().getBoolean("notification_permission_granted", false)) return;
		if ("permission_granted".equals(event) && AppState.getSharedPrefs().getBoolean("permission_granted", false)) return;
		if ("overlay_granted".equals(event) && AppState.getSharedPrefs().getBoolean("overlay_granted", false)) return;
		if ("successfully_blocked".equals(event) && AppState.getSharedPrefs().getBoolean("successfully_blocked", false)) return;

		Bundle params = new Bundle();
		params.putString("method", event);

		switch (event)
		{
			case "reload_required":
				// "reload_required" writes its pref directly and also passes the source as
				// "param". The other events store only their flag, below.
				AppState.getSharedPrefs().edit().putBoolean("reload_required", true).apply();
				params.putString("param", source);
				break;

			case "create_account_clicked":
				// apply() updates the in-memory prefs at once, so a repeat call right after this
				// is already suppressed even before the disk write ends.
				AppState.getSharedPrefs().edit().putBoolean("create_account_clicked", true).apply();
				break;
			case "create_account_after_trial":
				AppState.getSharedPrefs().edit().putBoolean("create_account_after_trial", true).apply();
				break;
			case "welcome_continue_clicked":
				AppState.getSharedPrefs().edit().putBoolean("welcome_continue_clicked", true).apply();
				break;

			case "account_created":
				AppState.getSharedPrefs().edit().putBoolean("account_created", true).apply();
				break;
			case "first_main_open":
				AppState.getSharedPrefs().edit().putBoolean("first_main_open", true).apply();
				break;

			case "activation_dialog_shown":
				AppState.getSharedPrefs().edit().putBoolean("activation_dialog_shown", true).apply();
				break;
			case "notification_permission_granted":
				AppState.getSharedPrefs().edit().putBoolean("notification_permission_granted", true).apply();
				break;
			case "permission_granted":
				AppState.getSharedPrefs().edit().putBoolean("permission_granted", true).apply();
				break;
			case "overlay_granted":
				AppState.getSharedPrefs().edit().putBoolean("overlay_granted", true).apply();
				break;

			case "first_block_attempt_clicked":
				AppState.getSharedPrefs().edit().putBoolean("first_block_attempt_clicked", true).apply();
				break;

			case "successfully_blocked":
				AppState.getSharedPrefs().edit().putBoolean("successfully_blocked", true).apply();
				break;
		}

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("activation_status", params);

		// The first successful block also sends a parameterless "first_blocking" event, and only
		// once, because of the check above.
		if (event.equals("successfully_blocked"))
		{
			FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("first_blocking", null);
		}
	}

	public static void logBillingEvent(String source, Integer responseCode, String source2, String param, int mask)
	{
		// Mask bits clear optional fields: 2 drops the response code, 32 drops source2 and 64
		// drops param. Other bits have no effect here.
		if ((mask & 2) != 0) responseCode = null;
		if ((mask & 32) != 0) source2 = null;
		if ((mask & 64) != 0) param = null;

		Bundle params = new Bundle();
		params.putString("source", source);

		if (source2 != null && source2.length() != 0)
			params.putString("source2", source2);

		// For code 7 with mask 0 and no param this sends state "7" and param "ITEM_ALREADY_OWNED".
		if (responseCode != null)
		{
			params.putString("state", responseCode.toString());
			params.putString("param", responseCodeName(responseCode));
		}

		// Put after the code name, so a non-null param replaces it under the same key.
		if (param != null) params.putString("param", param);

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("billing_event", params);
	}

	/**
	 * source is sent both as "source" and "source2", and content joins the code and its name, for
	 * example "7_ITEM_ALREADY_OWNED".
	 */
	public static void logBillingFailed(String state, Integer responseCode, String screenName, String source, String itemId, String offerId, String param)
	{
		Bundle params = new Bundle();

		params.putString("screen_name", screenName);
		params.putString("source", source);
		params.putString("source2", source);
		params.putString("state", state);

		if (responseCode != null)
		{
			String name = responseCodeName(responseCode);
			params.putString("content", responseCode + "_" + name);
		}

		if (param != null)
			params.putString("param", param);

		if (itemId != null) params.putString("item_id", itemId);
		if (offerId != null) params.putString("offer_id", offerId);

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("billing_failed", params);
	}

	public static void logBillingFailedWithDefaults(String state, String screenName, String source, String itemId, String param, int mask)
	{
		// Always passes no response code and no offer id. Mask bit 0x10 drops itemId and 0x40
		// drops param, so a mask of 0x50 drops both.
		logBillingFailed(state, null, screenName, source, (mask & 0x10) != 0 ? null : itemId, null, (mask & 0x40) != 0 ? null : param);
	}

	/**
	 * buyActivity is used only for the lang string, and only when textParam is non-null, so it may
	 * be null otherwise.
	 */
	public static void logBuyActivity(BuyActivity buyActivity, String source, int attempt, String discount, String priceParam, String visualParam, String textParam)
	{
		Bundle params = new Bundle();

		params.putString("source", source);
		params.putString("source_fix", source);

		params.putString("price_param", priceParam);

		params.putString("attempt", String.valueOf(attempt));

		if (AppState.isPremiumUser())
			params.putString("state", "pro_user");
		else
			params.putString("state", "free_user");

		// A non-null discount always adds the stored discount reason as source2. The value
		// "standard" itself is not sent.
		if (discount != null)
		{
			params.putString("source2", AppState.getSharedPrefs().getString("flashDiscountReason", null));

			if (!discount.equals("standard"))
				params.putString("discount", discount);
		}

		if (visualParam != null)
			params.putString("visual_param", visualParam);

		if (textParam != null)
		{
			params.putString("text_param", textParam);
			params.putString("lang", buyActivity.getString(R.string.lang));
		}

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("buy_activity", params);
	}

	public static void logBuyCheckoutCanceled(String itemId, String offerId, boolean isTrial, String method, String screenName, String source, String discount)
	{
		Bundle params = new Bundle();
		params.putString("item_id", itemId);
		if (offerId != null)
			params.putString("offer_id", offerId);
		// is_trial is the only value put as a boolean; every other entry here is a string.
		params.putBoolean("is_trial", isTrial);
		params.putString("method", method);
		params.putString("screen_name", screenName);
		params.putString("source", source);
		params.putString("source_fix", source);

		if (discount != null)
		{
			params.putString("discount", discount);
		}

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("buy_checkout_canceled", params);
	}

	/**
	 * source must be non-null. visualParam is not checked for null or empty, so the theme suffix
	 * is always appended to whatever it holds.
	 */
	public static void logDiscountDialogShown(Context context, String source, int attempt, String discount, String param, boolean isDark, String visualParam, String textParam, String priceParam, String localized)
	{
		Bundle params = new Bundle();
		params.putString("source", source);
		params.putString("source_fix", source);
		params.putString("attempt", String.valueOf(attempt));

		params.putString("visual_param", visualParam + "_" + (isDark ? "drkl" : "whtl"));

		params.putString("discount", discount);

		params.putString("param", param);
		params.putString("price_param", priceParam);

		if (textParam != null && textParam.length() != 0 && context != null)
		{
			params.putString("text_param", textParam);
			params.putString("lang", context.getString(R.string.lang));
		}

		if (localized != null) params.putString("localized", localized);

		if (source.equals("flash_sale") || source.equals("main_flash_sale"))
			params.putString("source2", AppState.getSharedPrefs().getString("flashDiscountReason", null));

		// A "main_flash_sale" source sends the same bundle twice, once under this extra event name
		// and once as the ordinary discount dialog event.
		if (source.equals("main_flash_sale"))
			FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("flash_discount_dialog_show", params);

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("discount_dialog_show", params);
	}

	public static void trackFirstOpen()
	{
		// The pref is set only after the event is logged, so "my_first_open" goes out once per
		// install unless the prefs are cleared.
		if (!AppState.getSharedPrefs().getBoolean("isMyFirstOpenTracked", false))
		{
			FirebaseAnalytics.getInstance(AppState.getApp()).logEvent("my_first_open", null);
			AppState.getSharedPrefs().edit().putBoolean("isMyFirstOpenTracked", true).apply();
		}
	}

	/**
	 * context must be non-null for the lang lookup. item_id is "free" when the device is supported
	 * and "pro" otherwise, and isUntracker chooses which store event name is used.
	 */
	public static void logStoreOpened(Context context, boolean isUntracker, boolean deviceSupported, String source, String campaign, String textParam, String param)
	{
		Bundle params = new Bundle();
		String itemId = deviceSupported ? "free" : "pro";

		params.putString("item_id", itemId);
		params.putString("source", source);
		params.putString("source_fix", source);
		params.putString("lang", context.getString(R.string.lang));

		if (textParam != null)
			params.putString("text_param", textParam);

		params.putString("campaign", campaign);
		if (param != null)
			params.putString("param", param);

		String eventName = isUntracker ? "untrack_opened_store" : "second_app_opened_store";

		FirebaseAnalytics.getInstance(AppState.getApp()).logEvent(eventName, params);
	}

}
