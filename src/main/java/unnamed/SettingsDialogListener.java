package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenromex.camerablockfree.R;
import com.zenromex.camerablockfree.SettingsFragment;

/**
 * Item taps in the settings choosers: kind 0 the theme chooser (automatic, light, dark), kind 1
 * the contact chooser (what you like leads to the review flow, the rest to an e-mail).
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsDialogListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 is handled as the contact chooser.
        if (kind == 0) {
            // MainActivity reads "white" and "dark" before it inflates; anything else follows the system.
            if (which == 1) {
                AppState.getSharedPrefs().edit().putString("colorTemplate", "white").apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (which == 2) {
                AppState.getSharedPrefs().edit().putString("colorTemplate", "dark").apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                // Removing the key, rather than storing a third value, is what stands for "follow
                // the system".
                AppState.getSharedPrefs().edit().remove("colorTemplate").apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
            // Only the theme branch dismisses here; the contact branches leave the dialog as it
            // is.
            dialog.dismiss();
        } else if (which == 0) {
            // Contact item 0 never reaches the subjects array below.
            new SettingsClickListener(fragment, 10).onClick(null);
        } else {
            // Indexed by which, so the chooser's items must keep this order; which is 1 to 3 here.
            String[] subjects = {fragment.getString(R.string.tellWhatYouLove), fragment.getString(R.string.tellWhatYouNotLove), fragment.getString(R.string.reportBug), fragment.getString(R.string.requestHelp)};
            // ACTION_SENDTO with a mailto: URI is only answered by mail apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@appsite.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name) + ": " + subjects[which]);
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.contactUs)));
        }
    }
}
