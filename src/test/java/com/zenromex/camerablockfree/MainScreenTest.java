/*
 * Walks MainActivity from a first run through OnboardingActivity and back. It then checks a later
 * run's two ViewPager pages, the toolbar and back handling, and two start-time prompts: a pending
 * flash discount and the one-minute hold after any dialog. State lives in App.prefs. Whether
 * onboarding runs depends on installedDate, which is written only once the permission answer
 * arrives. texts flattens a view tree into bracketed strings so a whole screen can be matched at
 * once.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's first run through onboarding, the main screen's two pages and its start prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HostTest {
    private static final long DAY = 24L * 3600 * 1000;
    private App app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // UTC, so the clock-driven parts of the screens read the same hour whatever the host's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = (App) RuntimeEnvironment.getApplication();
        // The app's static prefs handle, the same store the screens read.
        prefs = App.prefs;
    }

    @Test
    public void firstRunGoesThroughOnboardingToTheMainScreen() {
        // There is no installedDate yet, so MainActivity finishes at once and hands off to
        // onboarding.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // Five Continue clicks, idling after each, bring the pager to the offer step where
        // Continue is hidden.
        for (int page = 1; page < 6; page++) {
            onboarding.findViewById(R.id.onboardingContinue).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Without a free trial, page 5 offers the discount.
        View offerPage = onboarding.page(5).requireView();
        assertEquals("Special discount", ((TextView) offerPage.findViewById(R.id.welcomeTitle)).getText().toString());
        assertEquals("Get PRO for life at a lower price. No ads.",
                ((TextView) offerPage.findViewById(R.id.welcomeText)).getText().toString());
        assertEquals(View.GONE, onboarding.findViewById(R.id.onboardingContinue).getVisibility());
        // welcomeStartUse sits on page 6 and starts the app.
        onboarding.page(6).requireView().findViewById(R.id.welcomeStartUse).performClick();
        // The offer reload gets 7 s, then the start goes on and asks for the permissions.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // Request code 73 asks for notifications and the camera together, in that order.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(onboarding).getLastRequestedPermission();
        assertEquals(73, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA),
                Arrays.asList(request.requestedPermissions));
        // installedDate is still unset here; only the permission answer below writes it.
        assertEquals(0, prefs.getLong("installedDate", 0));

        Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED for both permissions, and the shadow grant above
        // makes the app's own permission checks agree.
        onboarding.onRequestPermissionsResult(73, request.requestedPermissions, new int[] {0, 0});
        // Written at the moment of the answer, so it is within 1000 ms of now.
        assertEquals(System.currentTimeMillis(), prefs.getLong("installedDate", 0), 1000);
        assertTrue(onboarding.isFinishing());
        next = Shadows.shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The same intent onboarding sent; with installedDate set, MainActivity now stays open and
        // shows its pager.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.viewPager));
    }

    @Test
    public void laterRunShowsBothPagesWithTheirTexts() {
        // Installed 5 minutes ago: neither the badge's nor the toolbar's clock-driven rotation has
        // begun, so what shows does not depend on the hour.
        prefs.edit().putLong("installedDate", System.currentTimeMillis() - 5 * 60 * 1000).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Two pages: the main page at index 0 and settings at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem returns the page fragment the adapter holds for that position.
        View mainPage = ((MainFragment) pager.getAdapter().instantiateItem(pager, 0)).requireView();
        assertTrue(texts(mainPage).contains("[Unblocked]"));
        assertTrue(texts(mainPage).contains("[Tap to block the camera]"));
        // The count of apps with camera access, from the fragment's own scan of the installed apps.
        assertTrue(texts(mainPage), texts(mainPage).matches(".*\\[\\d+\\]\\[Apps with camera access\\].*"));
        // The unpaid toolbar offers PRO (no price known: no discount button).
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbarProButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbarReopenDiscount).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbarSecondApp).getVisibility());

        // The settings icon moves the pager to page 1 and turns the toolbar into a titled bar with
        // a back icon.
        main.findViewById(R.id.toolbarSettingsIcon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        View settingsPage = ((SettingsFragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        assertTrue(texts(settingsPage).contains("[Language][Choose from 27 languages]"));
        assertTrue(texts(settingsPage).contains("[Camera Block PRO][Unlock all features]"));
        assertEquals("Settings", ((TextView) main.findViewById(R.id.toolbarText)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbarBackIcon).getVisibility());

        // The first back press returns to page 0 instead of leaving, and the second, on page 0,
        // finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbarSettingsIcon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbarBackIcon).getVisibility());
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pendingFlashDiscountOpensOnStart() {
        long start = System.currentTimeMillis();
        // Installed a day ago with offer "one" waiting. The percents 20 and 40 differ so the title
        // reveals which offer was applied: discountPercentOne gives "40% OFF".
        prefs.edit().putLong("installedDate", start - DAY)
                .putString("flashDiscountToActivateOnNextMain", "one")
                .putInt("discountPercentZero", 20).putInt("discountPercentOne", 40).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time for the sheet to be posted and shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("TrialOrDiscountFragment");
        // The sheet shows the activated offer "one", not the standard one.
        assertEquals("40% OFF", ((TextView) sheet.requireView().findViewById(R.id.trialTitle)).getText().toString());
        // The pending key is consumed, the offer is stored, and the activation time is stamped no
        // earlier than the test start.
        assertFalse(prefs.contains("flashDiscountToActivateOnNextMain"));
        assertEquals("one", prefs.getString("flashDiscountOffer", null));
        assertTrue(prefs.getLong("flashDiscountActivatedTime", 0) >= start);
    }

    @Test
    public void aDialogShownWithinTheLastMinuteHoldsEveryPromptBack() {
        // A free trial is available, so the start would offer it...
        prefs.edit().putLong("installedDate", System.currentTimeMillis() - DAY)
                .putBoolean("isFreeTrialAvailable", true)
                .putLong("lastTimeAnyDialogShown", System.currentTimeMillis() - 30_000).commit();
        // Keeps the controller so the same activity can be stopped and started again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // ...but not 30 s after another dialog.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("TrialOrDiscountFragment"));

        // Once that dialog is over a minute old, the next start offers the trial.
        prefs.edit().putLong("lastTimeAnyDialogShown", System.currentTimeMillis() - 61_000).commit();
        // A pause-stop-start-resume cycle reruns the start checks on the same activity; 61,000 ms
        // is past the 60,000 ms hold, while 30,000 ms was inside it.
        controller.pause().stop().start().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("TrialOrDiscountFragment"));
    }

    /** The visible texts of a view tree, each in brackets, in layout order. */
    private static String texts(View view) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Buttons and other TextView subclasses count too, and empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        // Depth-first: a parent's own text comes before its children's, which follow in child
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
