/*
 * Caches subscription status and prices in memory and mirrors them to SharedPreferences. The
 * constructor fills the instance fields from the preferences. The detail setters take Play Billing
 * price offers, convert micros to units, persist the results, and for lifetime offers recompute
 * the discounts. parseSubscription applies a JSON status response key by key. Getters and public
 * fields reflect the last load or update made on this instance, while the static subscriptionState
 * is shared by all instances.
 */
package unnamed;

import android.content.SharedPreferences;

import com.android.billingclient.api.ProductDetails;
import com.zenromex.camerablockfree.App;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class SubscriptionState {
    public boolean freeTrialActive;
    public boolean freeTrialAvailable;
    public boolean monthSubscriptionActive;
    public boolean renewActive;
    /**
     * Seconds since the epoch, as stored under expirationOrRenewDate; it is 0 when nothing has
     * been saved.
     */
    public Long expiration;
    public String expirationDate = "";
    public final SharedPreferences preferences;
    /**
     * NONE is both the initial value and the fallback used when the preference is missing.
     */
    public String priceCurrency = "NONE";
    public String priceMonth = "";
    public float priceMonthValue;
    public String priceYearOne = "";
    public float priceYearOneValue;
    public float priceTrialValue;
    public String priceTrial = "";
    public float priceYearZeroValue;
    public String priceYearZero = "";
    public float priceYearFullValue;
    public String priceYearFull = "";
    public String priceLifetimeFull = "";
    public float priceLifetimeFullValue;
    public String priceLifetimeZero = "";
    public float priceLifetimeZeroValue;
    public String priceLifetimeOne = "";
    public float priceLifetimeOneValue;
    public String priceMonthDiscountedFull = "";
    public String priceMonthCurrency = "";
    public String priceMonthDiscountedZero = "";
    public String priceMonthDiscountedOne = "";
    public int discountPercentZero;
    public int discountPercentOne;
    public int discountLifetimePercentZero;
    public int discountLifetimePercentOne;
    /**
     * Static, so every instance shares it; it is set only by parseSubscription and is not read
     * back in loadFromPreferences.
     */
    public static String subscriptionState;

    public SubscriptionState() {
        App app = App.instance;
        // Fields are filled at once, so a new instance reflects whatever the preferences hold when
        // it is constructed.
        this.preferences = AppState.getSharedPrefs();
        loadFromPreferences();
    }

    public final void loadFromPreferences() {
        SharedPreferences prefs = preferences;
        freeTrialActive = prefs.getBoolean("isFreeTrialActive", false);
        freeTrialAvailable = prefs.getBoolean("isFreeTrialAvailable", false);
        boolean extendedTrialAvailable = prefs.getBoolean("isExtendedTrialAvailable", false);

        // The stored value is in seconds and Date takes milliseconds, hence the factor 1000; with
        // the default 0 the formatted date is the epoch day in the local zone. DateFormat style 1
        // is LONG.
        expiration = Long.valueOf(prefs.getLong("expirationOrRenewDate", 0L));
        Date date = new Date(expiration * 1000);
        expirationDate = DateFormat.getDateInstance(1, Locale.getDefault()).format(date);

        priceCurrency = prefs.getString("priceCurrency", "NONE");
        priceYearFull = prefs.getString("priceYearFull", "");
        priceYearFullValue = prefs.getFloat("priceYearFullValue", 0.0F);
        priceYearZero = prefs.getString("priceYearZero", "");
        priceYearZeroValue = prefs.getFloat("priceYearZeroValue", 0.0F);
        priceTrial = prefs.getString("priceTrial", "");
        priceTrialValue = prefs.getFloat("priceTrialValue", 0.0F);
        priceYearOne = prefs.getString("priceYearOne", "");
        String priceYearOneFull = prefs.getString("priceYearOneFull", "");
        priceYearOneValue = prefs.getFloat("priceYearOneValue", 0.0F);
        priceMonth = prefs.getString("priceMonth", "");
        priceMonthDiscountedFull = prefs.getString("priceMonthDiscountedFull", "");
        priceMonthDiscountedZero = prefs.getString("priceMonthDiscountedZero", "");
        priceMonthDiscountedOne = prefs.getString("priceMonthDiscountedOne", "");
        priceMonthCurrency = prefs.getString("priceMonthCurrency", "");
        priceMonthValue = prefs.getFloat("priceMonthValue", 0.0F);
        priceLifetimeZero = prefs.getString("priceLifetimeZero", "");
        priceLifetimeZeroValue = prefs.getFloat("priceLifetimeZeroValue", 0.0F);
        priceLifetimeOne = prefs.getString("priceLifetimeOne", "");
        priceLifetimeOneValue = prefs.getFloat("priceLifetimeOneValue", 0.0F);
        priceLifetimeFull = prefs.getString("priceLifetimeFull", "");
        priceLifetimeFullValue = prefs.getFloat("priceLifetimeFullValue", 0.0F);

        discountPercentZero = prefs.getInt("discountPercentZero", 0);
        discountPercentOne = prefs.getInt("discountPercentOne", 0);
        discountLifetimePercentZero = prefs.getInt("discountLifetimePercentZero", 0);
        discountLifetimePercentOne = prefs.getInt("discountLifetimePercentOne", 0);

        renewActive = prefs.getBoolean("isRenewActive", false);
        monthSubscriptionActive = prefs.getBoolean("isMonthSubscriptionActive", false);
    }

    public final String getPriceProApp() {
        // Read from preferences on each call rather than cached in a field.
        return preferences.getString("priceProApp", "");
    }

    public final boolean isFreeTrialAvailable() {
        return freeTrialAvailable;
    }

    public final boolean isMonthSubscriptionActive() {
        return monthSubscriptionActive;
    }

    public final String getPriceYearFull() {
        return priceYearFull;
    }

    public final String getPriceTrial() {
        return priceTrial;
    }

    public final String getPriceMonthDiscountedZero() {
        return priceMonthDiscountedZero;
    }

    public final String getPriceMonth() {
        return priceMonth;
    }

    public final String getPriceLifetimeFull() {
        return priceLifetimeFull;
    }

    public final String getPriceLifetimeZero() {
        return priceLifetimeZero;
    }

    public final void setLifetimeFullDetails(ProductDetails.OneTimePurchaseOfferDetails details) {
        if (details != null) {
            priceLifetimeFull = details.getFormattedPrice();
            // Micros convert to units by dividing by one million, so 4,990,000 micros gives 4.99.
            // The new price is persisted before both lifetime discounts are recomputed, and a null
            // offer changes nothing.
            priceLifetimeFullValue = details.getPriceAmountMicros() / 1000000.0f;

            preferences.edit()
                .putString("priceLifetimeFull", priceLifetimeFull)
                .putFloat("priceLifetimeFullValue", priceLifetimeFullValue)
                .apply();

            updateLifetimeDiscounts();
        }
    }

    /**
     * Same conversion and persistence as the full-price setter; the zero and one prices feed the
     * two lifetime discount percentages.
     */
    public final void setLifetimeZeroDetails(ProductDetails.OneTimePurchaseOfferDetails details) {
        if (details != null) {
            priceLifetimeZero = details.getFormattedPrice();
            priceLifetimeZeroValue = details.getPriceAmountMicros() / 1000000.0f;

            preferences.edit()
                .putString("priceLifetimeZero", priceLifetimeZero)
                .putFloat("priceLifetimeZeroValue", priceLifetimeZeroValue)
                .apply();

            updateLifetimeDiscounts();
        }
    }

    /**
     * phase is dereferenced directly, so it must be non-null. The string and the float are saved
     * in two separate edits, and no discount is recomputed.
     */
    public final void setTrialPhaseDetails(ProductDetails.PricingPhase phase) {
        priceTrial = phase.getFormattedPrice();
        priceTrialValue = phase.getPriceAmountMicros() / 1000000.0f;

        preferences.edit().putString("priceTrial", priceTrial).apply();
        preferences.edit().putFloat("priceTrialValue", priceTrialValue).apply();
    }

    public final void setFreeTrialAvailable(boolean available) {
        freeTrialAvailable = available;
        App app = App.instance;
        // The flag is written through AppState.getSharedPrefs() rather than through the
        // preferences field.
        AppState.getSharedPrefs().edit().putBoolean("isFreeTrialAvailable", available).apply();
    }

    /**
     * Static and persistence-only: it updates no field of any instance.
     */
    public static void setExtendedTrialAvailable(boolean available) {
        App app = App.instance;
        AppState.getSharedPrefs().edit().putBoolean("isExtendedTrialAvailable", available).apply();
    }

    public final void setLifetimeOneDetails(ProductDetails.OneTimePurchaseOfferDetails details) {
        if (details != null) {
            priceLifetimeOne = details.getFormattedPrice();
            priceLifetimeOneValue = details.getPriceAmountMicros() / 1000000.0f;

            preferences.edit()
                .putString("priceLifetimeOne", priceLifetimeOne)
                .putFloat("priceLifetimeOneValue", priceLifetimeOneValue)
                .apply();

            updateLifetimeDiscounts();
        }
    }

    /**
     * Each discount is the truncated percentage saved against the full lifetime price. Full 10.0
     * and zero 7.5 give 2.5 * 100 / 10 = 25, and 9.99 against 6.66 gives 33.33, truncated to 33. A
     * pair is skipped when either price is not positive, which keeps the divisor above zero and
     * leaves the old discount in place.
     */
    public final void updateLifetimeDiscounts() {
        if (priceLifetimeZeroValue > 0 && priceLifetimeFullValue > 0) {
            discountLifetimePercentZero = (int) ((priceLifetimeFullValue - priceLifetimeZeroValue) * 100 / priceLifetimeFullValue);

            App app = App.instance;
            AppState.getSharedPrefs().edit()
                .putInt("discountLifetimePercentZero", discountLifetimePercentZero)
                .apply();
        }

        if (priceLifetimeOneValue > 0 && priceLifetimeFullValue > 0) {
            discountLifetimePercentOne = (int) ((priceLifetimeFullValue - priceLifetimeOneValue) * 100 / priceLifetimeFullValue);

            App app = App.instance;
            AppState.getSharedPrefs().edit()
                .putInt("discountLifetimePercentOne", discountLifetimePercentOne)
                .apply();
        }
    }

    public final void parseSubscription(JSONObject response) {
        try {
            // A missing or non-active state only clears freeTrialActive in memory; nothing is
            // persisted, and the other fields keep their values.
            if (!response.has("state") || !response.getString("state").equals("active")) {
                freeTrialActive = false;
                return;
            }

            // Each key below is optional: a present key updates both its field and its preference,
            // and an absent key leaves them unchanged.
            if (response.has("isTrial")) {
                freeTrialActive = response.optBoolean("isTrial");
                preferences.edit().putBoolean("isFreeTrialActive", freeTrialActive).apply();
            }

            // Only a positive expiration is taken, so 0 or a negative value keeps the previous
            // date; like the stored value, it is treated as seconds.
            if (response.has("expiration") && response.optLong("expiration") > 0) {
                expiration = response.getLong("expiration");
                preferences.edit().putLong("expirationOrRenewDate", expiration).apply();

                Date date = new Date(expiration * 1000);
                expirationDate = DateFormat.getDateInstance(1, Locale.getDefault()).format(date);
            }

            if (response.has("isRenewEnabled")) {
                renewActive = response.optBoolean("isRenewEnabled");
                preferences.edit().putBoolean("isRenewActive", renewActive).apply();
            }

            if (response.has("isMonth")) {
                monthSubscriptionActive = response.optBoolean("isMonth");
                preferences.edit().putBoolean("isMonthSubscriptionActive", monthSubscriptionActive).apply();
            }

            // basePlanId has no field in this class; it is only written to preferences under
            // activeBasePlanId.
            if (response.has("basePlanId")) {
                String basePlanId = response.getString("basePlanId");

                App app = App.instance;
                AppState.getSharedPrefs().edit()
                    .putString("activeBasePlanId", basePlanId)
                    .apply();
            }

            if (response.has("subscriptionState")) {
                subscriptionState = response.getString("subscriptionState");

                App app = App.instance;
                // commit() writes synchronously, unlike the apply() calls above, so this value is
                // on disk when the call returns.
                AppState.getSharedPrefs().edit()
                    .putString("subscriptionState", subscriptionState)
                    .commit();
            }

        } catch (Exception e) {
            // Any exception stops processing at the current key; the updates already applied and
            // persisted stay in place.
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // Covers only the status fields; prices and discounts are left out.
        return "isFreeTrialActive=" + freeTrialActive +
            ", isFreeTrialAvailable=" + freeTrialAvailable +
            ", isRenewActive=" + renewActive +
            ", expirationOrRenewDate=" + expiration +
            ", expiration='" + expirationDate + '\'' +
            ", isMonth='" + monthSubscriptionActive + '\'' +
            ", subscriptionState='" + subscriptionState + '\'';
    }
}
