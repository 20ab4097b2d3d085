package pricing;

import android.content.SharedPreferences;

import unnamed.AppState;

/**
 * The discount percentage the main screen and onboarding show for an offer name, from the
 * percentages the billing code stores when it loads the prices (plan year-zero for the standard
 * offer and the trial, year-one for the one-time and special offers, lifetime-one for the lifetime
 * one-time offer). 0 while no prices are known.
 */
public final class Discounts {
    private Discounts() {
    }

    /**
     * offer must be non-null: a Java switch on a null String throws NullPointerException.
     */
    public static int percentFor(String offer) {
        SharedPreferences prefs = AppState.getSharedPrefs();
        switch (offer) {
            case "one":
            case "special":
            case "specialYear":
                return prefs.getInt("discountPercentOne", 0);
            // This literal must match the one BuyBillingCallback stores for kind 1, character for
            // character.
            case "one_\u013eifetime":
                return prefs.getInt("discountLifetimePercentOne", 0);
            // "trial" and any unrecognised name fall here.
            default:
                return prefs.getInt("discountPercentZero", 0);
        }
    }
}
