package unnamed;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Finds the subscription offer a plan is sold under. Base plans "year-zero", "year-one" and
 * "year-full" are the yearly prices, a base plan whose id contains "month" the monthly one; a
 * trial is an offer (offer id set) whose first phase is free, and an extended trial is one tagged
 * or named "extended". Each returns -1 when no offer matches.
 */
public final class PriceUtils {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PriceUtils() {
    }

    /**
     * A null id gives false; any id beginning with "l_pro" counts, whatever follows.
     */
    public static boolean isLifetimeProduct(String productId) {
        return productId != null && productId.startsWith("l_pro");
    }

    public static int getFullOfferIndex(ProductDetails details) {
        return findOffer(details, "year-full", false, false);
    }

    public static int getZeroOfferIndex(ProductDetails details) {
        return findOffer(details, "year-zero", false, false);
    }

    public static int getOneOfferIndex(ProductDetails details) {
        return findOffer(details, "year-one", false, false);
    }

    public static int getMonthOfferIndex(ProductDetails details) {
        return findOffer(details, "month", false, false);
    }

    public static int getYearTrialOfferIndex(ProductDetails details) {
        return findOffer(details, "year-zero", true, false);
    }

    public static int getMonthTrialOfferIndex(ProductDetails details) {
        return findOffer(details, "month", true, false);
    }

    public static int getExtendedYearTrialOfferIndex(ProductDetails details) {
        return findOffer(details, "year-zero", true, true);
    }

    public static int getExtendedMonthTrialOfferIndex(ProductDetails details) {
        return findOffer(details, "month", true, true);
    }

    /**
     * A base plan (no offer id) is never a trial, even when free, and neither is an offer with no
     * pricing phases.
     */
    static boolean isTrialOffer(ProductDetails.SubscriptionOfferDetails offer) {
        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
        return offer.getOfferId() != null && !phases.isEmpty() && phases.get(0).getPriceAmountMicros() == 0;
    }

    /**
     * Call only after isTrialOffer returned true, because that check guarantees the offer id here
     * is non-null.
     */
    static boolean isExtendedOffer(ProductDetails.SubscriptionOfferDetails offer) {
        return offer.getOfferTags().contains("extended") || offer.getOfferId().contains("extended");
    }

    /**
     * Returns the first matching index in list order, or -1 when the product has no subscription
     * offers. "month" matches any base plan id containing it, while year plans must match exactly.
     * Without trial, only the base plan itself (null offer id) matches. With trial, the extended
     * flag must match exactly, so a plain trial lookup skips extended trials.
     */
    private static int findOffer(ProductDetails details, String basePlan, boolean trial, boolean extended) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null) return -1;
        for (int i = 0; i < offers.size(); i++) {
            ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
            boolean planMatches = basePlan.equals("month") ? offer.getBasePlanId().contains("month") : offer.getBasePlanId().equals(basePlan);
            if (!planMatches) continue;
            if (!trial && offer.getOfferId() == null) return i;
            if (trial && isTrialOffer(offer) && isExtendedOffer(offer) == extended) return i;
        }
        return -1;
    }
}
