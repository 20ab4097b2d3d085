/*
 * Exercises the rules in BlockingState and Flags against AppState's shared prefs: the evening
 * promo window, the block mode chosen by API level, when the rating dialog may show, and
 * flash-discount timing. Each test starts from cleared prefs, no cached premium value and empty
 * Remote Config defaults. The clock hour is steered by swapping the default time zone through
 * localHourIs rather than by moving the clock. Times are written as offsets from
 * System.currentTimeMillis(), so the rules see ages such as 21 minutes or 46 days.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppState;
import unnamed.BlockingState;
import unnamed.Flags;

/** The rules in BlockingState and Flags that blocking, prompts and offers rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    private SharedPreferences prefs;
    private TimeZone savedZone;

    @Before
    public void freshPrefs() {
        // Saved before any test changes the zone, and restored in @After.
        savedZone = TimeZone.getDefault();
        prefs = AppState.getSharedPrefs();
        // Clears every key, including ones an earlier test in this class wrote.
        prefs.edit().clear().commit();
        // The cached premium value is reset both here and in @After, so a setPremium in one test
        // never leaks into another.
        AppState.premiumCache = null;
        // Empties Remote Config defaults so is_trial_enabled starts unset; the promo test sets it
        // to false partway through.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
        AppState.premiumCache = null;
    }

    /** Sets the default zone so that the local time is {@code hour}:30 now, half an hour from either edge. */
    private static void localHourIs(int hour) {
        // Epoch time counts whole 86,400,000 ms days from midnight UTC, so this is the UTC time of
        // day.
        long millisOfDay = System.currentTimeMillis() % DAY;
        // The offset that moves UTC time to hour:30, folded into [0, DAY) because Java's % keeps
        // the sign. For example, at 22:00 UTC for hour 2: 9,000,000 − 79,200,000 = −70,200,000,
        // and adding DAY gives 16,200,000, that is +4.5 h.
        long offset = ((hour * HOUR + HOUR / 2 - millisOfDay) % DAY + DAY) % DAY;
        // Keeps the offset within 12 h either way. For hour 20 at 02:00 UTC the raw 18.5 h becomes
        // −5.5 h, which lands on the same local 20:30.
        if (offset > 12 * HOUR) offset -= DAY;
        // SimpleTimeZone with no daylight rule, so the local hour is exactly UTC plus the offset.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        // Confirms the zone took effect; the half-hour margin leaves 30 minutes of run time before
        // the hour could roll over.
        assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void promoWindowIsTwentyToTwentyTwoForFreeUsersPastTheInstallGrace() {
        long now = System.currentTimeMillis();
        prefs.edit().putLong("installedDate", now - 3 * DAY).commit();
        // Hour 20 is inside while 19 and 22 are outside, so the window runs from 20:00 up to but
        // not including 22:00.
        localHourIs(20);
        assertTrue(BlockingState.isInPromoWindow(prefs));
        localHourIs(22);
        assertFalse(BlockingState.isInPromoWindow(prefs));
        localHourIs(19);
        assertFalse(BlockingState.isInPromoWindow(prefs));

        localHourIs(21);
        // An active rewardedUntil, one hour in the future, keeps a free user out of the window.
        prefs.edit().putLong("rewardedUntil", now + HOUR).commit();
        assertFalse(BlockingState.isInPromoWindow(prefs));
        prefs.edit().remove("rewardedUntil").commit();

        // An unset "is_trial_enabled" counts as a trial build: one day of grace, else two.
        prefs.edit().putLong("installedDate", now - 36 * HOUR).commit();
        // 36 h lies between the 24 h and 48 h graces, so only the trial default decides this pair;
        // 49 h then clears the longer grace.
        assertTrue(BlockingState.isInPromoWindow(prefs));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("is_trial_enabled", false));
        assertFalse(BlockingState.isInPromoWindow(prefs));
        prefs.edit().putLong("installedDate", now - 49 * HOUR).commit();
        assertTrue(BlockingState.isInPromoWindow(prefs));

        // Premium status overrides both the hour and the grace, and clearing it flips the result
        // back.
        AppState.setPremium();
        assertFalse(BlockingState.isInPromoWindow(prefs));
        AppState.setNotPremium();
        assertTrue(BlockingState.isInPromoWindow(prefs));
    }

    @Test
    public void blockModeIsDevicePolicyUpToApi28AndOverlayAfter() {
        // SDK_INT is a static field shared across the JVM, so the finally block restores it even
        // when an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        try {
            // The unchanged host SDK, above 28, already gives mode 3; 28 and 29 then pin the edge
            // between the two modes.
            assertEquals(3, BlockingState.getBlockMode());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            assertEquals(0, BlockingState.getBlockMode());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
            assertEquals(3, BlockingState.getBlockMode());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void ratingDialogWaitsForInstallAgeAndSpacesItsShows() {
        // 10:00 is outside the evening window, which the last assertion shows would block the
        // dialog.
        localHourIs(10);
        long now = System.currentTimeMillis();
        // Ten minutes after install: too early for a manual show, but passing true lets the
        // automatic one through.
        prefs.edit().putLong("installedDate", now - 10 * 60_000L).commit();
        // In the first hour only the automatic show may appear.
        assertFalse(BlockingState.shouldShowRatingDialog(prefs, false));
        assertTrue(BlockingState.shouldShowRatingDialog(prefs, true));

        // A five-day-old install with one show 13 h ago: that gap is enough while fewer than two
        // shows are recorded.
        prefs.edit().putLong("installedDate", now - 5 * DAY)
                .putLong("last4TimeRatingDialogShown", now - 13 * HOUR)
                .putInt("numberOfReviewDialogsShown", 1).commit();
        assertTrue(BlockingState.shouldShowRatingDialog(prefs, false));
        // After two shows the gap grows to a day.
        prefs.edit().putInt("numberOfReviewDialogsShown", 2).commit();
        assertFalse(BlockingState.shouldShowRatingDialog(prefs, false));

        // "No thanks" holds it back for 45 days after the last show.
        prefs.edit().putBoolean("ratingDialogNeverShow", true)
                .putLong("last4TimeRatingDialogShown", now - 10 * DAY).commit();
        assertFalse(BlockingState.shouldShowRatingDialog(prefs, false));
        // 46 days is past the 45-day hold; 10 days was still inside it.
        prefs.edit().putLong("last4TimeRatingDialogShown", now - 46 * DAY).commit();
        assertTrue(BlockingState.shouldShowRatingDialog(prefs, false));

        // A recorded rating blocks the dialog regardless of every other rule.
        prefs.edit().putBoolean("rated", true).commit();
        assertFalse(BlockingState.shouldShowRatingDialog(prefs, false));

        // Never during the evening promo window.
        prefs.edit().putBoolean("rated", false).commit();
        localHourIs(20);
        assertFalse(BlockingState.shouldShowRatingDialog(prefs, false));
    }

    /** Moves the last flash discount's activation {@code minutes} into the past. */
    private void activatedMinutesAgo(long minutes) {
        prefs.edit().putLong("flashDiscountActivatedTime", System.currentTimeMillis() - minutes * 60_000L).commit();
    }

    @Test
    public void flashDiscountRunsTwentyMinutesThenCoolsDownPerMenu() {
        // Activation also writes the reason, the shown count and the activation time into prefs,
        // which the next lines read and activatedMinutesAgo overwrites.
        Flags.activateFlashDiscount("checkout", null);
        // The first activation ever is the welcome one.
        assertEquals("welcome", prefs.getString("flashDiscountReason", null));
        assertEquals(1, prefs.getInt("numberOfFlashDiscountShown", 0));
        assertTrue(Flags.isFlashDiscountActive());
        // While one discount is active, no other menu can show one.
        assertFalse(Flags.canShowFlashDiscount("onboarding", null));

        // 21 minutes is just past the 20-minute window, so the discount has ended.
        activatedMinutesAgo(21);
        assertFalse(Flags.isFlashDiscountActive());
        assertTrue(Flags.canShowFlashDiscount("onboarding", null));
        // "checkout" waits two hours plus the 20-minute window after the last activation.
        assertFalse(Flags.canShowFlashDiscount("checkout", null));
        // A trial offer needs both trials to be available.
        assertFalse(Flags.canShowFlashDiscount("onboarding", "trial"));

        // 141 minutes clears checkout's wait of 120 + 20 = 140 minutes.
        activatedMinutesAgo(141);
        assertTrue(Flags.canShowFlashDiscount("checkout", null));
        // The second argument becomes the stored offer, which getFlashDiscountOffer reads back.
        Flags.activateFlashDiscount("checkout", "one");
        assertEquals("checkout", prefs.getString("flashDiscountReason", null));
        assertEquals("one", Flags.getFlashDiscountOffer());
        assertTrue(Flags.isFlashDiscountActive());

        // Premium users never get one.
        activatedMinutesAgo(21);
        // Past the window again, so premium status is the only thing left that can block
        // onboarding here.
        AppState.setPremium();
        assertFalse(Flags.canShowFlashDiscount("onboarding", null));
        AppState.setNotPremium();
    }
}
