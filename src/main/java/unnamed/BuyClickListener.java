/*
 * Handles clicks on the purchase screen with one listener class, and the index given at
 * construction picks the action. Most actions call back into BuyActivity to buy a plan or open
 * subscription management. The plan is chosen from the activity's offer type, its flash-discount
 * state, a remote-config flag and Flags. Store actions log to analytics first, then try a market:
 * URI and fall back to a web URL.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zenromex.camerablockfree.BuyActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

import dialogs.DialogLauncher;

public final class BuyClickListener implements View.OnClickListener {
    public final BuyActivity activity;
    /**
     * Fixed per instance. Values 0 to 13 select an action, and any other value reaches the default
     * branch.
     */
    public final int index;

    public BuyClickListener(BuyActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This plan is kept when neither test in case 2 or 3 matches. For example, in case 2 offer
        // type trial with Flags false leaves it as zero.
        String plan = "zero";
        // one shared listener class; index selects which button was clicked
        switch (this.index) {
            case 0:
                this.activity.purchaseLifetime(false);
                break;
            case 1:
                BuyActivity buy1 = this.activity;
                // Resubscribe opens only for a subscribed user whose renewal is off and who has no
                // lifetime purchase; otherwise the click does nothing. Case 4 repeats this test.
                if (buy1.isSubscribed && !buy1.priceData.renewActive && !buy1.isLifetimePurchased) {
                    buy1.openSubscriptionManagement("resubscribe");
                    break;
                }
                break;
            case 2:
                // Example: offer type one with a flash discount buys plan one. Any non-trial offer
                // type with a flash discount that fails the first test buys full.
                if ((Objects.equals(activity.offerType, "one") || (FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount") && Objects.equals(activity.offerType, "one_\u013eifetime"))) && activity.flashDiscountActive) {
                    plan = "one";
                } else if ((!Objects.equals(activity.offerType, "trial") || Flags.isLifetimeDiscountBeforeYear()) && (activity.flashDiscountActive || Flags.isLifetimeDiscountBeforeYear())) {
                    plan = "full";
                }
                activity.purchaseSubscription(plan, false);
                break;
            case 3:
                BuyActivity activity1 = this.activity;
                // Mirrors case 2 with the offer types swapped and the Flags result negated, and
                // buys with true. Example: offer type trial, Flags false and no flash discount
                // gives full here, while case 2 keeps zero.
                if ((Objects.equals(activity1.offerType, "one_\u013eifetime") || (FirebaseRemoteConfig.getInstance().getBoolean("is_dual_flash_discount") && Objects.equals(activity1.offerType, "one"))) && activity1.flashDiscountActive) {
                    plan = "one";
                } else if ((!Objects.equals(activity1.offerType, "trial") || !Flags.isLifetimeDiscountBeforeYear()) && (activity1.flashDiscountActive || !Flags.isLifetimeDiscountBeforeYear())) {
                    plan = "full";
                }
                activity1.purchaseSubscription(plan, true);
                break;
            case 4:
                BuyActivity buy2 = this.activity;
                if (buy2.isSubscribed && !buy2.priceData.renewActive && !buy2.isLifetimePurchased) {
                    buy2.openSubscriptionManagement("resubscribe");
                    break;
                }
                break;
            case 5:
                this.activity.purchaseSubscription("month", false);
                break;
            case 6:
                BuyActivity activity2 = this.activity;
                // Only this exact offer type buys full; any other value, null included, buys
                // month.
                if (Objects.equals(activity2.offerType, "one_\u013eifetime")) {
                    activity2.purchaseSubscription("full", false);
                } else {
                    activity2.purchaseSubscription("month", false);
                }
                break;
            case 7:
                BuyActivity buy = this.activity;
                String offerType = buy.offerType;
                // One buys plan one, trial buys lifetime with true, and any other value, null
                // included, buys plan one with true.
                if (Objects.equals(offerType, "one")) {
                    buy.purchaseSubscription("one", false);
                } else if (Objects.equals(offerType, "trial")) {
                    buy.purchaseLifetime(true);
                } else {
                    buy.purchaseSubscription("one", true);
                }
                break;
            case 8:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 9:
                String source = activity.source;
                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                bundle.putString("source_fix", source);
                FirebaseAnalytics.getInstance(activity).logEvent("buy_open_pro_app", bundle);
                // Any exception from starting the market intent switches to the web URL, which is
                // built with the false suffix flag.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=com.zenromex.camerablock".concat(DialogLauncher.campaignSuffix(null, true))));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("https://product.example".concat(DialogLauncher.campaignSuffix(null, false))));
                    activity.startActivity(intent2);
                }
                break;
            case 10:
                // Cases 10 to 12 differ only in the target-app and device-supported flags.
                openPurchasePage(this.activity, false, true, this.activity.source, "buy", null);
                break;
            case 11:
                openPurchasePage(this.activity, false, false, this.activity.source, "buy", null);
                break;
            case 12:
                openPurchasePage(this.activity, true, true, this.activity.source, "buy", null);
                break;
            case 13:
                if (this.activity.isSubscribed) {
                    this.activity.openSubscriptionManagement("year");
                    return;
                }
                return;
            default:
                // Any index outside 0 to 13 opens management with trial.
                this.activity.openSubscriptionManagement("trial");
                break;
        }
    }

    /** Logs the store visit and opens the second app's (or Untrack's) store page. */
    static void openPurchasePage(BuyActivity activity, boolean isUntrack, boolean deviceSupported, String source, String campaign, String textParam) {
        String appId = isUntrack ? DialogLauncher.UNTRACK_APP_ID : DialogLauncher.SECOND_APP_ID;
        AnalyticsTracker.logStoreOpened(activity, isUntrack, deviceSupported, source, campaign, textParam, null);
        try {
            // Logging happens before either launch, so the event is recorded even if a start
            // fails.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId + DialogLauncher.campaignSuffix(campaign, true))));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId + DialogLauncher.campaignSuffix(campaign, true))));
        }
    }
}
