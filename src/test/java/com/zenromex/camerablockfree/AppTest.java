/*
 * Checks, under Robolectric, that the application object built from the manifest registers itself
 * as App.instance. It also checks that App.prefs writes into the "blockCamera" preferences file
 * and that startup creates both notification channels.
 */
package com.zenromex.camerablockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartsFromTheManifestWithItsPrefsAndChannels() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        App.prefs.edit().putLong("installedDate", 5L).commit();
        // Mode 0 is Context.MODE_PRIVATE; reading the value back through the file name shows
        // App.prefs uses that file.
        assertEquals(5L, app.getSharedPreferences("blockCamera", 0).getLong("installedDate", 0));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("cameraBlock"));
        assertNotNull(manager.getNotificationChannel("permissionChanges"));
    }
}
