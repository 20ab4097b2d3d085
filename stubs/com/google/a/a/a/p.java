package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an unidentified outside library: an old analytics tracker (obfuscated
 * com.google.a.a.a.p) that the old TermsOfServiceActivity tells when it starts and stops. The
 * library cannot be had; this one only writes those two events to the log.
 */
public final class p {
    private static p instance;

    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /** Reports that the activity started. */
    public void a(Activity activity) {
        Log.d("ActivityTracker", "start " + activity.getClass().getSimpleName());
    }

    /** Reports that the last started activity stopped. */
    public void a() {
        Log.d("ActivityTracker", "stop");
    }
}
