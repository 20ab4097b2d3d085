/*
 * Robolectric tests that start MainActivity, find its SettingsFragment among the attached
 * fragments, and click settings rows. Each test checks what the row's action stores in the
 * "blockCamera" preferences and what it changes on screen or in process-wide state. The rows
 * covered are the autoblock period, the night mode, the app locale after a round trip through
 * LanguageActivity, and the states of the blocking test sheet. The theme, the locale and the
 * remote-config defaults are global. So the @Before keeps the default locale, and the @After puts
 * it back together with the follow-system night mode and empty remote-config defaults, so one
 * test's choice does not carry into the next.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.security.Permission;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.TestBlockingDialog;

/** Settings rows (SettingsFragment in MainActivity) through SettingsClickListener's actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActionsTest extends HostTest {
    private SharedPreferences prefs;
    /**
     * Default locale as it was before the test, restored afterwards in case a test changes it.
     */
    private Locale locale;

    @Before
    public void installedToday() {
        locale = Locale.getDefault();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("blockCamera", 0);
        // Installed just now: outside the free window whatever the hour, so blocking is not paused.
        prefs.edit().putLong("installedDate", System.currentTimeMillis()).commit();
    }

    @After
    public void resetGlobals() {
        Locale.setDefault(locale);
        // Needed because the theme test ends with MODE_NIGHT_NO set on the process-wide delegate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Clears the is_test_dialog_enabled default that the test-sheet test sets on the shared
        // instance.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }

    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the start posted to the main looper before a test touches the settings views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static SettingsFragment settingsOf(MainActivity activity) {
        // Searches only the fragments held directly by the activity's manager; if none is a
        // SettingsFragment, the helper fails the test with an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return (SettingsFragment) fragment;
            }
        }
        throw new AssertionError("MainActivity shows no settings page");
    }

    @Test
    public void autoblockRowCyclesThePeriodAndItsLabel() {
        SettingsFragment settings = settingsOf(startMain());
        TextView label = settings.requireView().findViewById(R.id.setAutoblockPeriodNumber);
        assertEquals("5\nmin", label.getText().toString());
        // Each click moves the period one step. Starting from 5, the loop expects 10, 15, 20 and
        // then a wrap back to 5, checking both the stored int and the two-line label after every
        // click.
        for (int expected : new int[] {10, 15, 20, 5}) {
            settings.requireView().findViewById(R.id.setAutoblockPeriodButton).performClick();
            assertEquals(expected, prefs.getInt("autoblockPeriod", 0));
            assertEquals(expected + "\nmin", label.getText().toString());
        }
    }

    @Test
    public void themeRowStoresAndAppliesTheChosenTheme() {
        SettingsFragment settings = settingsOf(startMain());
        settings.requireView().findViewById(R.id.setTempalateSwichButton).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog chooser = settings.dialog;
        assertTrue(chooser.isShowing());
        // Items: automatic, light, dark.
        chooser.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("dark", prefs.getString("colorTemplate", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A new MainActivity is built so that its configuration is created under the new default
        // night mode; the uiMode mask check then reads it.
        MainActivity next = startMain();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        settingsOf(next).requireView().findViewById(R.id.setTempalateSwichButton).performClick();
        // Position 1 is light, which is stored as "white". No looper idle is run here: the
        // assertions below expect the click to store the value and set the mode at once.
        settingsOf(next).dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("white", prefs.getString("colorTemplate", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** LanguageActivity ends the process after a change; the test keeps its JVM alive. */
    private static final class NoExit extends SecurityManager {
        /**
         * Every other permission check passes, so installing this manager blocks only System.exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The exit status is put into the message so the test can match it as "exit 0" after
            // unwinding.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void choosingALanguageChangesTheLocaleMainActivityApplies() {
        MainActivity main = startMain();
        settingsOf(main).requireView().findViewById(R.id.setShowLanguagesViewButton).performClick();
        // The settings row starts LanguageActivity for a result. This request's intent is used
        // below both to build that activity and to hand its result back.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), request.intent.getComponent().getClassName());

        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup();
        LanguageActivity languages = controller.get();
        languages.findViewById(R.id.german).performClick();
        // Checking a language of the second group clears the first.
        languages.findViewById(R.id.russian).performClick();
        // -1 is RadioGroup's value for no checked button: choosing Russian cleared the German
        // choice in the first group.
        assertEquals(-1, languages.languageRadio.getCheckedRadioButtonId());
        // Installed only around the save click, so only its exit call is refused; the finally
        // block removes it whatever the click throws.
        System.setSecurityManager(new NoExit());
        try {
            languages.findViewById(R.id.saveLanguageButton).performClick();
        } catch (RuntimeException expected) {
            // Walks the cause chain, because the exit may arrive wrapped by the click handling. If
            // no SecurityException is found, the message of the last cause is compared and the
            // assertion fails.
            Throwable cause = expected;
            while (!(cause instanceof SecurityException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // These checks run after the exit attempt, so they show that the code and the RESULT_OK
        // with its "saved" extra were set before exit was called.
        assertEquals("ru", prefs.getString("appLanguageCode", null));
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        Intent result = shadowOf(languages).getResultIntent();
        assertTrue(result.getBooleanExtra("saved", false));

        // Request 599 comes back to the settings page, which restarts MainActivity in Russian.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Skips any other activities started along the way until one targets MainActivity; if the
        // queue runs out, restart is null and assertNotNull fails.
        Intent restart = shadowOf(main).getNextStartedActivity();
        while (restart != null && !MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(restart);
        assertTrue(main.isFinishing());
        // Built from the restart intent, so its resources come up with the stored language,
        // checked through the first configuration locale.
        MainActivity russian = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("ru", russian.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void testRowShowsTheTestSheetWhoseStatesFollowTheBlockingState() {
        // The test row needs this remote-config flag, given here as a default.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("is_test_dialog_enabled", true));
        ShadowSettings.setCanDrawOverlays(true);
        // Registers a fake activity that answers ACTION_IMAGE_CAPTURE with the default category,
        // giving the sheet a camera app to start.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);

        // The controller is kept so the test can later drive the activity through pause, stop and
        // restart, as on a return from the camera.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.get();

        // Blocking off: the sheet only says to block first.
        prefs.edit().putBoolean("isOverlayBlocked", false).commit();
        settingsOf(main).requireView().findViewById(R.id.setTestBlocking).performClick();
        ShadowLooper.idleMainLooper();
        TestBlockingDialog sheet = (TestBlockingDialog) main.getSupportFragmentManager().findFragmentByTag("TestBlockingFragment");
        // With blocking off, the sheet is in state 10 and shows the testNotBlockedBeforeTest text.
        assertEquals(10, sheet.testState);
        assertEquals(main.getString(R.string.testNotBlockedBeforeTest), sheet.getBinding().description.getText().toString());
        sheet.getBinding().okButton.performClick();
        ShadowLooper.idleMainLooper();

        // Blocking on: intro, instructions, then the camera app.
        prefs.edit().putBoolean("isOverlayBlocked", true).commit();
        settingsOf(main).requireView().findViewById(R.id.setTestBlocking).performClick();
        ShadowLooper.idleMainLooper();
        // Looked up again by tag rather than reusing the first sheet, because the row is clicked
        // anew.
        sheet = (TestBlockingDialog) main.getSupportFragmentManager().findFragmentByTag("TestBlockingFragment");
        assertEquals(main.getString(R.string.testTitle), sheet.getBinding().title.getText().toString());
        sheet.getBinding().okButton.performClick();
        assertEquals(main.getString(R.string.testStep2Title), sheet.getBinding().title.getText().toString());
        sheet.getBinding().okButton.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened.getAction());

        // Back from the camera: the sheet asks whether it was blocked.
        controller.pause().stop().restart().start().resume();
        // After the lifecycle pass, running the looper lets the sheet move on to state 3 with the
        // done title.
        ShadowLooper.idleMainLooper();
        assertEquals(3, sheet.testState);
        assertEquals(main.getString(R.string.testDoneTitle), sheet.getBinding().title.getText().toString());
    }
}
