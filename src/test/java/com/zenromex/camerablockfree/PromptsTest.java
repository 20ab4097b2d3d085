/*
 * Robolectric tests of the review sheet. The @Before starts MainActivity, runs its main looper,
 * then calls DialogLauncher.showReview by hand and runs the looper again, so the sheet tagged
 * "ReviewusFragment" is attached before any test begins. Outcomes are read from the "blockCamera"
 * preferences (shown count, last-shown time, never-show and rated flags), from
 * MainActivity.canShowDialog, and from PlayCore log lines. The in-app review cannot finish on this
 * host.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import dialogs.DialogLauncher;

/** The review prompt that MainActivity's start shows (DialogTask 5 through DialogLauncher.showReview). */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest extends HostTest {
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void mainWithTheReviewPrompt() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("blockCamera", 0);
        // Written before MainActivity is built, so the start already reads a fresh install date.
        prefs.edit().putLong("installedDate", System.currentTimeMillis()).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work the start posted finish before the prompt is shown by hand.
        ShadowLooper.idleMainLooper();
        DialogLauncher.showReview(main, "main");
        ShadowLooper.idleMainLooper();
    }

    private Fragment reviewSheet() {
        // Returns null once the sheet is dismissed, which the no-thanks test relies on.
        return main.getSupportFragmentManager().findFragmentByTag("ReviewusFragment");
    }

    @Test
    public void noThanksRecordsTheAnswerAndHoldsThePromptBack() {
        assertEquals(1, prefs.getInt("numberOfReviewDialogsShown", 0));
        assertTrue(prefs.getLong("lastTimeAnyDialogShown", 0) > 0);
        // One sheet at a time: no second prompt while this one is up.
        assertFalse(main.canShowDialog());

        reviewSheet().requireView().findViewById(R.id.noThanksButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("ratingDialogNeverShow", false));
        assertNull(reviewSheet());
        assertTrue(main.canShowDialog());
    }

    @Test
    public void rateRequestsThePlayInAppReview() {
        // Lets PlayCore's INFO lines be recorded, so the loop below can search them for the
        // requestInAppReview message.
        ShadowLog.setLoggable("PlayCore", Log.INFO);
        assertNotNull(reviewSheet());
        reviewSheet().requireView().findViewById(R.id.rateButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("rated", false));
        boolean requested = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            // The |= keeps the flag true once any line matches, in whatever order the items come.
            requested |= item.msg.contains("requestInAppReview");
        }
        // With no Play Store on this host the request fails; reaching it is what counts here.
        assertTrue(requested);
    }
}
