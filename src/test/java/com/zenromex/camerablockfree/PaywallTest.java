package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AppState;
import unnamed.BillingManager;
import unnamed.TrialDialogFragment;

/**
 * The paywall from its starts: the toolbar's Pro button, a plan tap with no Play Store (billing
 * unavailable), the flash discount on the main screen, and the trial sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest extends HostTest {
    private SharedPreferences prefs;

    @Before
    public void setUpPrefs() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("blockCamera", 0);
        // Prices are stored ahead of time, so the plan labels show without any billing query.
        prefs.edit()
                // A recent install: whatever the hour, no free-window paywall or welcome offer.
                .putLong("installedDate", System.currentTimeMillis() - 3600 * 1000)
                .putBoolean("wasWelcomeFlashDiscountShown", true)
                .putString("priceYearZero", "$19.99")
                .putString("priceYearFull", "$29.99")
                .putString("priceMonth", "$2.99")
                .putString("priceLifetimeFull", "$49.99")
                .putString("priceLifetimeZero", "$39.99")
                .commit();
    }

    @After
    public void dropBillingClient() {
        // The client is static: each test connects its own under its own application.
        BillingManager.billingClient = null;
    }

    private BuyActivity openBuyScreenFromProButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toolbarProButton).performClick();
        // Consumes the start that the Pro button made; the buy screen is then built from that same
        // intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("toolbar", started.getStringExtra("source"));
        return Robolectric.buildActivity(BuyActivity.class, started).setup().get();
    }

    @Test
    public void proButtonOpensTheBuyScreenWithItsPlans() {
        BuyActivity buy = openBuyScreenFromProButton();

        assertEquals(View.VISIBLE, buy.binding.monthlyContainer.getVisibility());
        assertEquals(View.VISIBLE, buy.binding.yearlyContainer.getVisibility());
        assertEquals(View.VISIBLE, buy.binding.lifetimeContainer.getVisibility());
        assertEquals("$2.99", buy.binding.monthPriceLabel.getText().toString());
        // With the lifetime discount first (the default), the year sells at its full price and
        // the lifetime at its discounted one, crossed against the full.
        assertEquals("$29.99", buy.binding.yearPriceLabel.getText().toString());
        assertEquals("$39.99", buy.binding.lifetimePriceLabel.getText().toString());
        assertEquals("$49.99", buy.binding.lifetimePriceCrossedLabel.getText().toString());
        assertEquals(View.GONE, buy.binding.discountCardView.getVisibility());
        assertEquals("One payment, PRO for life.", buy.binding.proLifetimeOrExpirationDetails.getText().toString());
        assertFalse(AppState.isPremiumUser());
    }

    @Test
    public void planTapWithBillingUnavailableKeepsTheUserUnpaidAndShowsTheError() {
        BuyActivity buy = openBuyScreenFromProButton();
        // Lets posted start-up work finish before the plan tap.
        ShadowLooper.idleMainLooper();

        buy.binding.yearlyContainer.performClick();
        ShadowLooper.idleMainLooper();

        // No Play Store to bind: the client never connects.
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, BillingManager.billingClient.getConnectionState());
        assertEquals(buy.getString(R.string.buyCheckoutStartError), ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.isPremiumUser());
        // The backup premium flag must stay unset as well, or the user could come back as paid.
        assertFalse(prefs.getBoolean("isPremiumUserBackup", false));
        assertFalse(buy.isSubscribed);
        assertEquals(View.VISIBLE, buy.binding.yearlyContainer.getVisibility());
    }

    @Test
    public void activeFlashDiscountShowsOnTheMainScreenAndExpiresToHidden() {
        // Activated 19.5 minutes ago: 30 s of its 20 minutes are left. The offer window is read
        // on the wall clock; the countdown then runs on the looper's clock.
        prefs.edit()
                .putLong("flashDiscountActivatedTime", System.currentTimeMillis() - (20 * 60 - 30) * 1000L)
                .putString("flashDiscountOffer", "one")
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = main.findViewById(R.id.discountCardView);
        TextView countdown = main.findViewById(R.id.discountCountdownLabel);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The wall clock runs on while the screen starts: read what is left, then drive the looper.
        int left = Integer.parseInt(countdown.getText().toString().replace("00:", ""));
        assertTrue(left > 10 && left <= 31);

        // idleFor moves only the looper's clock, so the countdown should drop by 10, give or take
        // one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int later = Integer.parseInt(countdown.getText().toString().replace("00:", ""));
        assertTrue(Math.abs(left - 10 - later) <= 1);

        // Running 2 s past the remaining seconds makes sure the expiry tick has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(later + 2));
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(AppState.isPremiumUser());
    }

    @Test
    public void reopenTrialShowsTheTrialSheet() {
        prefs.edit().putBoolean("isFreeTrialAvailable", true).putString("priceTrial", "$19.99").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.reopenTrial(null);
        ShadowLooper.idleMainLooper();

        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("TrialOrDiscountFragment");
        assertTrue(sheet instanceof TrialDialogFragment);
        assertTrue(((TrialDialogFragment) sheet).getDialog().isShowing());
        TrialDialogFragment trial = (TrialDialogFragment) sheet;
        assertEquals(main.getString(R.string.buyTrialTitle, "7"), trial.binding.trialTitle.getText().toString());
        assertEquals(main.getString(R.string.buyTrialPaymentInfo, "7", "$19.99"), trial.binding.trialPaymentInfo.getText().toString());
        // Showing the sheet counts once toward the trial or discount limit.
        assertEquals(1, prefs.getInt("numberOfTrialOrDiscountShown", 0));
        // The sheet cannot be closed until its short countdown has run.
        assertEquals(View.INVISIBLE, trial.binding.closeButton.getVisibility());
        // Five seconds on the looper clock is enough for the close button's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, trial.binding.closeButton.getVisibility());
    }
}
