package com.i.a.k;

import android.app.Activity;

/**
 * Stand-in for unidentified outside code (obfuscated package com.i.a.k, served by no package):
 * MainActivity calls update.ok(activity) first in onCreate, before super.onCreate. What it did
 * is unknown, so this does nothing.
 */
public final class update {
    public static void ok(Activity activity) {
    }
}
