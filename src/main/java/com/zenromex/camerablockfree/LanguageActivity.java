/*
 * Lets the user pick the app's display language, stored as a code under "appLanguageCode" in the
 * "blockCamera" preferences. Picking a new language, or picking the default while a code is
 * stored, saves the choice, relaunches MainActivity in a cleared task and ends the process. On
 * creation the activity checks the button for the stored code in both radio groups and only then
 * attaches the listeners. changeLanguage turns the checked button id into a code, and
 * attachBaseContext wraps every new base context through BlockingState.
 */
package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import unnamed.BlockingState;
import unnamed.LanguageCheckedListener;

public class LanguageActivity extends AppCompatActivity {
  /**
   * Opened in onCreate and null before that, so the click handlers depend on onCreate having run.
   */
  public SharedPreferences prefs;
  /**
   * The language list is split across two groups, and changeLanguage reads both.
   */
  public RadioGroup languageRadio;
  public RadioGroup languageRadio2;

  public Boolean placeholderFlag = Boolean.FALSE;

  @Override
  public final void attachBaseContext(Context base) {
    // The wrapping happens before super, so every resource this activity loads comes through the
    // wrapped context.
    super.attachBaseContext(BlockingState.wrapWithAppLocale(base));
  }
  /**
   * Takes the id from the second group when it has one checked, and otherwise from the first; -1
   * means neither. For example, German checked in the first group and nothing in the second gives
   * R.id.german, which leads to applyLanguage("de"). An id that matches no branch does nothing.
   */
  public void changeLanguage(View view) {
    int checked = languageRadio.getCheckedRadioButtonId();
    // If languageRadio2 is null, only the first group counts.
    if (languageRadio2 != null && languageRadio2.getCheckedRadioButtonId() != -1) {
      checked = languageRadio2.getCheckedRadioButtonId();
    }
    if (checked == -1) {
        // Fixed English text, not a string resource.
        Toast.makeText(getApplicationContext(), "Nothing checked", Toast.LENGTH_LONG).show();
    } else {
      if (checked == R.id.defaultLanguage) {
        // Acts only when a code is stored; with none stored the default is already in use and the
        // screen stays open.
        if (!prefs.getString("appLanguageCode", "none").equals("none")) {
          // Removing the key makes later reads fall back to "none". commit finishes the write
          // before the process exits below.
          prefs.edit().remove("appLanguageCode").commit();
          Intent intent = new Intent(getApplicationContext(), MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          // SettingsFragment's request 599 restarts its host when "saved" comes back.
          setResult(RESULT_OK, new Intent().putExtra("saved", true));
          finish();
          // Ends the process after the launch request, so the app comes back up in a new process
          // with the new setting.
          Runtime.getRuntime().exit(0);
        }
      } else if (checked == R.id.czech) {
        // Each remaining branch hands a fixed code to applyLanguage.
        applyLanguage("cs");
      } else if (checked == R.id.danish) {
        applyLanguage("da");
      } else if (checked == R.id.german) {
        applyLanguage("de");
      } else if (checked == R.id.english) {
        applyLanguage("en");
      } else if (checked == R.id.spanish) {
        applyLanguage("es");
      } else if (checked == R.id.french) {
        applyLanguage("fr");
      } else if (checked == R.id.indonesian) {
        // Stored as "in"; onCreate accepts both "in" and "id" for this button.
        applyLanguage("in");
      } else if (checked == R.id.italian) {
        applyLanguage("it");
      } else if (checked == R.id.hungarian) {
        applyLanguage("hu");
      } else if (checked == R.id.dutch) {
        applyLanguage("nl");
      } else if (checked == R.id.norwegian) {
        // Stored as "nb"; onCreate also maps "no" to this button.
        applyLanguage("nb");
      } else if (checked == R.id.polish) {
        applyLanguage("pl");
      } else if (checked == R.id.portug) {
        applyLanguage("pt");
      } else if (checked == R.id.romanian) {
        applyLanguage("ro");
      } else if (checked == R.id.slovak) {
        applyLanguage("sk");
      } else if (checked == R.id.finnish) {
        applyLanguage("fi");
      } else if (checked == R.id.swedish) {
        applyLanguage("sv");
      } else if (checked == R.id.vietnamese) {
        applyLanguage("vi");
      } else if (checked == R.id.turkish) {
        applyLanguage("tr");
      } else if (checked == R.id.russian) {
        applyLanguage("ru");
      } else if (checked == R.id.arabic) {
        applyLanguage("ar");
      } else if (checked == R.id.hebrew) {
        // Stored as "he"; onCreate also maps "iw" to this button.
        applyLanguage("he");
      } else if (checked == R.id.hindu) {
        applyLanguage("hi");
      } else if (checked == R.id.thai) {
        applyLanguage("th");
      } else if (checked == R.id.korean) {
        applyLanguage("ko");
      } else if (checked == R.id.japanese) {
        applyLanguage("ja");
      } else if (checked == R.id.chinese) {
        applyLanguage("zh");
      }
    }
  }

  /**
   * Opens the URL from the string resource in whatever app handles ACTION_VIEW.
   */
  public void correctTranslation(View view) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_translate_correct_url)));
    startActivity(browserIntent);
  }

  public void helpTranslate(View view) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_translate_url)));
    startActivity(browserIntent);
  }

  /**
   * Does nothing if the code is already stored, so picking the current language again neither
   * restarts the app nor closes the screen. Otherwise it saves the code, relaunches MainActivity
   * as the only task and ends the process.
   */
  public final void applyLanguage(String code) {
    if (prefs.getString("appLanguageCode", "none").equals(code)) {
        return;
    }

    // commit, not apply: the write must reach disk before Runtime.exit ends the process.
    prefs.edit().putString("appLanguageCode", code).commit();

    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so MainActivity
    // starts alone.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    // Sets the same "saved" result as the default-language branch.
    setResult(RESULT_OK, new Intent().putExtra("saved", true));
    finish();
    Runtime.getRuntime().exit(0);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Up to Android 14, EdgeToEdge draws the content behind the system bars. On later versions
    // only the bar icon colors are set here from night mode: a dark theme gets light icons and a
    // light theme gets dark ones.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      EdgeToEdge.enable(this);
    } else {
      // Read from the night-mode bits of the current configuration.
      boolean isDarkTheme = ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
      Window window = getWindow();
      View rootView = window.getDecorView();
      // WindowCompat picks the bar controller by API level.
      WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, rootView);
      insetsController.setAppearanceLightStatusBars(!isDarkTheme);
      insetsController.setAppearanceLightNavigationBars(!isDarkTheme);
    }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // On Android 10 and later, turns off the contrast scrim the system can draw behind a
        // transparent navigation bar.
        getWindow().setNavigationBarContrastEnforced(false);
      }

    // Window setup is finished before super.onCreate and setContentView.
    super.onCreate(savedInstanceState);
    // The same preferences file the rest of the app uses.
    prefs = getSharedPreferences("blockCamera", MODE_PRIVATE);
    // Views exist only after this call, so every findViewById comes after it.
    setContentView(R.layout.activity_language);

    // menu
    View toolbar = findViewById(R.id.toolbar_activity);
    // The toolbar is an included view, so its title and back icon are looked up inside it.
    TextView toolbarTitle = toolbar.findViewById(R.id.toolbarText);
    toolbarTitle.setText(getString(R.string.changeLanguage));
    ImageView backIcon = toolbar.findViewById(R.id.toolbarBackIcon);
    backIcon.setOnClickListener(
        (View v) -> finish());

    if (BlockingState.isRightToLeftLocale()) {
      // Turns the back arrow to face the other way in right-to-left locales.
      backIcon.setRotation(180f);
    }

    languageRadio = (RadioGroup) findViewById(R.id.languageRadio);
    languageRadio2 = (RadioGroup) findViewById(R.id.languageRadio2);
    // Each code checks the same id in both groups. An unknown code or "none" checks nothing, so
    // the default button is never preselected here. The aliases "id", "no" and "iw" are matched
    // alongside the codes that applyLanguage stores.
    if(prefs.getString("appLanguageCode", "none").equals("cs")) {
      languageRadio.check(R.id.czech);
      languageRadio2.check(R.id.czech);
    } else if(prefs.getString("appLanguageCode", "none").equals("da")) {
      languageRadio.check(R.id.danish);
      languageRadio2.check(R.id.danish);
    } else if(prefs.getString("appLanguageCode", "none").equals("de")) {
      languageRadio.check(R.id.german);
      languageRadio2.check(R.id.german);
    } else if(prefs.getString("appLanguageCode", "none").equals("en")) {
      languageRadio.check(R.id.english);
      languageRadio2.check(R.id.english);
    } else if(prefs.getString("appLanguageCode", "none").equals("es")) {
      languageRadio.check(R.id.spanish);
      languageRadio2.check(R.id.spanish);
    } else if(prefs.getString("appLanguageCode", "none").equals("fr")) {
      languageRadio.check(R.id.french);
      languageRadio2.check(R.id.french);
    } else if(prefs.getString("appLanguageCode", "none").equals("id") ||
        prefs.getString("appLanguageCode", "none").equals("in")) {
      languageRadio.check(R.id.indonesian);
      languageRadio2.check(R.id.indonesian);
    } else if(prefs.getString("appLanguageCode", "none").equals("it")) {
      languageRadio.check(R.id.italian);
      languageRadio2.check(R.id.italian);
    } else if(prefs.getString("appLanguageCode", "none").equals("hu")) {
      languageRadio.check(R.id.hungarian);
      languageRadio2.check(R.id.hungarian);
    } else if(prefs.getString("appLanguageCode", "none").equals("nl")) {
      languageRadio.check(R.id.dutch);
      languageRadio2.check(R.id.dutch);
    } else if(prefs.getString("appLanguageCode", "none").equals("no") ||
        prefs.getString("appLanguageCode", "none").equals("nb")){
      languageRadio.check(R.id.norwegian);
      languageRadio2.check(R.id.norwegian);
    } else if(prefs.getString("appLanguageCode", "none").equals("pl")){
      languageRadio.check(R.id.polish);
      languageRadio2.check(R.id.polish);
    } else if(prefs.getString("appLanguageCode", "none").equals("pt")) {
      languageRadio.check(R.id.portug);
      languageRadio2.check(R.id.portug);
    } else if(prefs.getString("appLanguageCode", "none").equals("ro")) {
      languageRadio.check(R.id.romanian);
      languageRadio2.check(R.id.romanian);
    } else if(prefs.getString("appLanguageCode", "none").equals("sk")) {
      languageRadio.check(R.id.slovak);
      languageRadio2.check(R.id.slovak);
    } else if(prefs.getString("appLanguageCode", "none").equals("fi")) {
      languageRadio.check(R.id.finnish);
      languageRadio2.check(R.id.finnish);
    } else if(prefs.getString("appLanguageCode", "none").equals("sv")) {
      languageRadio.check(R.id.swedish);
      languageRadio2.check(R.id.swedish);
    } else if(prefs.getString("appLanguageCode", "none").equals("vi")) {
      languageRadio.check(R.id.vietnamese);
      languageRadio2.check(R.id.vietnamese);
    } else if(prefs.getString("appLanguageCode", "none").equals("tr")) {
      languageRadio.check(R.id.turkish);
      languageRadio2.check(R.id.turkish);
    } else if(prefs.getString("appLanguageCode", "none").equals("ru")) {
      languageRadio.check(R.id.russian);
      languageRadio2.check(R.id.russian);
    } else if(prefs.getString("appLanguageCode", "none").equals("ar")) {
      languageRadio.check(R.id.arabic);
      languageRadio2.check(R.id.arabic);
    } else if(prefs.getString("appLanguageCode", "none").equals("he")||
        prefs.getString("appLanguageCode", "none").equals("iw")) {
      languageRadio.check(R.id.hebrew);
      languageRadio2.check(R.id.hebrew);
    } else if(prefs.getString("appLanguageCode", "none").equals("hi")) {
      languageRadio.check(R.id.hindu);
      languageRadio2.check(R.id.hindu);
    } else if(prefs.getString("appLanguageCode", "none").equals("th")) {
      languageRadio.check(R.id.thai);
      languageRadio2.check(R.id.thai);
    } else if(prefs.getString("appLanguageCode", "none").equals("ko")) {
      languageRadio.check(R.id.korean);
      languageRadio2.check(R.id.korean);
    } else if(prefs.getString("appLanguageCode", "none").equals("ja")) {
      languageRadio.check(R.id.japanese);
      languageRadio2.check(R.id.japanese);
    } else if(prefs.getString("appLanguageCode", "none").equals("zh")) {
      languageRadio.check(R.id.chinese);
      languageRadio2.check(R.id.chinese);
    }

    if (BlockingState.isRightToLeftLocale()) {
      TextView defaultLanguageButton;
      defaultLanguageButton = (TextView) findViewById(R.id.defaultLanguage);
      // In right-to-left locales the default entry's text is aligned to the end edge and centered
      // vertically.
      defaultLanguageButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    View view = findViewById(R.id.mainView);
    ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
      // Uses the larger of the left and right insets as padding on both sides so the content stays
      // centered; for example, insets of left 0 and right 48 pixels give 48 on each side.
      Insets bars = insets.getInsets(647);
      int padding = Math.max(bars.left, bars.right);
      v.setPadding(padding, bars.top, padding, bars.bottom);
      // The insets are returned unconsumed, so child views still receive them.
      return insets;
    });

    // Attached only after the stored language is checked above, so that preselection does not
    // reach these listeners; each group gets its own index, 0 or 1.
    languageRadio.setOnCheckedChangeListener(new LanguageCheckedListener(this, 0));

    if (languageRadio2 != null) {
        languageRadio2.setOnCheckedChangeListener(new LanguageCheckedListener(this, 1));
    }


  }

}
