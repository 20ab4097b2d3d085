/*
 * Shows the terms of service in a white or black layout picked from a stored preference, and
 * offers view handlers that close the screen or open the privacy policy link in another app.
 */
package com.zenromex.camerablockfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class TermsOfServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // change layout behaviour according to the settings
        String colorTemplate = getSharedPreferences("blockCamera", MODE_PRIVATE).getString("colorTemplate", "white");
        // Only an exact "white" selects the white layout; any other stored value selects the black
        // one, and a missing key falls back to "white".
        setContentView(colorTemplate.equals("white") ? R.layout.activity_terms_of_service_white :
                R.layout.activity_terms_of_service_black);
    }

    @Override
    public void onStart() {
        super.onStart();

        // analytics tracker: report activity start
        com.google.a.a.a.p.a((Context) this).a(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // analytics tracker: report activity stop
        com.google.a.a.a.p.a((Context) this).a();
    }

    /**
     * Finishing pops this activity, returning to whichever screen started it.
     */
    public void returnBack(View view) {
        finish();
    }

    public void showPrivacyPolicy(View v) {
        Uri website = Uri.parse(getString(R.string.privacyPolicyUrl));
        // ACTION_VIEW lets the system choose an app able to display the URI read from string
        // resources.
        startActivity(new Intent(Intent.ACTION_VIEW, website));
    }
}
