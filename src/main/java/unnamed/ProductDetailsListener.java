/*
 * Handles the answers to two product-details queries and stores what they return: product details
 * go to static fields of BillingManager, and one-time offers go to the SubscriptionState setters.
 * The subscription's prices are also written to SharedPreferences. The subscription product is
 * matched by its exact ID, and other products are matched by ID suffix. A product matching none of
 * these has its offers sorted into full, zero and one plans by offer ID or tag. The counter and
 * flags are Ref objects passed in from outside, so the instance for each query updates the same
 * state. The callback fires only when that shared counter reaches two.
 */
package unnamed;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Receives both product queries of BillingManager.queryProductDetails (the subscription and the
 * one-time products), keeps the details in BillingManager and stores their prices in the prefs
 * SubscriptionState reads. The callback runs once, after the second answer.
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final SubscriptionState priceManager;
    public final String subscriptionId;
    public final BooleanCallback callback;
    /**
     * Counts answers received, whether or not they succeeded, across every listener given the same
     * IntRef.
     */
    public final Ref.IntRef responses;
    /**
     * Set to true when zero-plan details arrive by either route; this class only writes it.
     */
    public final Ref.BooleanRef zeroDone;
    public final Ref.BooleanRef oneDone;

    public ProductDetailsListener(SubscriptionState priceManager, String subscriptionId, BooleanCallback callback, Ref.IntRef responses, Ref.BooleanRef zeroDone, Ref.BooleanRef oneDone) {
        this.priceManager = priceManager;
        this.subscriptionId = subscriptionId;
        this.callback = callback;
        this.responses = responses;
        this.zeroDone = zeroDone;
        this.oneDone = oneDone;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult details) {
        // A non-OK answer skips all product handling but still counts toward the two responses
        // below.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (ProductDetails product : details.getProductDetailsList()) {
                String id = product.getProductId();
                // The exact subscription ID is tested first, so a subscription ID that happens to
                // end in _full, _zero or _one is still treated as the subscription.
                if (id.equals(subscriptionId)) {
                    BillingManager.subscriptionDetails = product;
                    storeSubscriptionPrices(product);
                } else if (id.endsWith("_full")) {
                    BillingManager.fullDetails = product;
                    priceManager.setLifetimeFullDetails(product.getOneTimePurchaseOfferDetails());
                } else if (id.endsWith("_zero")) {
                    BillingManager.zeroDetails = product;
                    priceManager.setLifetimeZeroDetails(product.getOneTimePurchaseOfferDetails());
                    zeroDone.element = true;
                } else if (id.endsWith("_one")) {
                    BillingManager.oneDetails = product;
                    priceManager.setLifetimeOneDetails(product.getOneTimePurchaseOfferDetails());
                    oneDone.element = true;
                } else {
                    // Modern pricing: one lifetime product whose offers are the plans
                    BillingManager.lifetimeDetails = product;
                    List<ProductDetails.OneTimePurchaseOfferDetails> offers = product.getOneTimePurchaseOfferDetailsList();
                    // continue moves on to the next product, so a product with no one-time offer
                    // list stores only its details.
                    if (offers == null) continue;
                    for (ProductDetails.OneTimePurchaseOfferDetails offer : offers) {
                        String offerId = offer.getOfferId();
                        List<String> tags = offer.getOfferTags();
                        // An offer with a null or empty offer ID, or tagged full-plan, is taken as
                        // the full price; this test comes first, so full-plan wins over any zero
                        // or one marker. An offer matching none of the three tests is ignored.
                        if (offerId == null || offerId.isEmpty() || tags.contains("full-plan")) {
                            priceManager.setLifetimeFullDetails(offer);
                        } else if (offerId.contains("zero-plan") || tags.contains("zero-plan")) {
                            priceManager.setLifetimeZeroDetails(offer);
                            zeroDone.element = true;
                        } else if (offerId.contains("one-plan") || tags.contains("one-plan")) {
                            priceManager.setLifetimeOneDetails(offer);
                            oneDone.element = true;
                        }
                    }
                }
            }
        }
        // The counter is raised even when the answer failed, so a failed query still lets the
        // callback fire.
        responses.element++;
        // The test is equality, so the callback fires exactly once, on the second answer. It
        // reports only that answer's status: if the first answer fails and the second is OK, the
        // callback gets true.
        if (responses.element == 2) {
            callback.invoke(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
        }
    }

    /** Base-plan prices go to priceYearFull/Zero/One and priceMonth; the free offers mark the trials. */
    public void storeSubscriptionPrices(ProductDetails product) {
        // All price keys are gathered in one editor and committed together after the loop.
        SharedPreferences.Editor editor = priceManager.preferences.edit();
        boolean trialAvailable = false;
        boolean extendedTrialAvailable = false;
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        // A null offer list is treated as empty, so the trial flags end up false and no prices are
        // written.
        for (ProductDetails.SubscriptionOfferDetails offer : offers == null ? List.<ProductDetails.SubscriptionOfferDetails>of() : offers) {
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            // The last pricing phase is the recurring price. For a trial offer it is the price
            // charged once the free first phase ends.
            ProductDetails.PricingPhase last = phases.get(phases.size() - 1);
            if (PriceUtils.isTrialOffer(offer)) {
                if (PriceUtils.isExtendedOffer(offer)) {
                    extendedTrialAvailable = true;
                } else {
                    trialAvailable = true;
                    // When several non-extended trial offers exist, each call overwrites the
                    // previous one, so the last such offer in the list wins.
                    priceManager.setTrialPhaseDetails(last);
                }
                continue;
            }
            // Only base-plan offers, those with no offer ID, supply prices; offers that have an ID
            // but are not trials are skipped.
            if (offer.getOfferId() != null) continue;
            String plan = offer.getBasePlanId();
            // Micros are millionths of the currency unit; for example, 29990000 micros becomes
            // 29.99.
            float value = last.getPriceAmountMicros() / 1000000.0f;
            editor.putString("priceCurrency", last.getPriceCurrencyCode());
            if (plan.contains("month")) {
                editor.putString("priceMonth", last.getFormattedPrice()).putFloat("priceMonthValue", value);
            } else if (plan.equals("year-full") || plan.equals("year-zero") || plan.equals("year-one")) {
                // The base plan picks the key suffix, so year-zero writes priceYearZero,
                // priceYearZeroValue and priceMonthDiscountedZero.
                String key = plan.equals("year-full") ? "Full" : plan.equals("year-zero") ? "Zero" : "One";
                editor.putString("priceYear" + key, last.getFormattedPrice())
                        .putFloat("priceYear" + key + "Value", value)
                        .putString("priceMonthDiscounted" + key, perMonth(value, last.getPriceCurrencyCode()));
            }
        }
        // commit writes synchronously, so the values are stored before the savings are computed
        // from these preferences below.
        editor.commit();
        priceManager.setFreeTrialAvailable(trialAvailable);
        SubscriptionState.setExtendedTrialAvailable(extendedTrialAvailable);
        // Savings of the zero and one year plans against the full year price, in whole percents
        SharedPreferences prefs = priceManager.preferences;
        // With no full yearly price stored, the default is 0 and no discounts are computed, which
        // also avoids dividing by zero.
        float full = prefs.getFloat("priceYearFullValue", 0.0f);
        if (full > 0) {
            prefs.edit()
                    .putInt("discountPercentZero", (int) ((full - prefs.getFloat("priceYearZeroValue", full)) * 100 / full))
                    .putInt("discountPercentOne", (int) ((full - prefs.getFloat("priceYearOneValue", full)) * 100 / full))
                    .apply();
        }
        // Runs after both writes so the reload sees the new prices; apply updates the in-memory
        // preferences at once even though its disk write is asynchronous.
        priceManager.loadFromPreferences();
    }

    /**
     * Formats one twelfth of the yearly value in the default locale's currency style; for example,
     * 29.99 gives about 2.50 in that currency. Currency.getInstance throws
     * IllegalArgumentException for an unknown currency code.
     */
    static String perMonth(float yearValue, String currency) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currency));
        return format.format(yearValue / 12);
    }
}
