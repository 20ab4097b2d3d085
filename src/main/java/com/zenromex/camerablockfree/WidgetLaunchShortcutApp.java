/*
 * Started by the pinned shortcuts: it passes the shortcut's appId extra to
 * ServiceOnClickNotificationWidget as "quickLaunchId". Without that extra it opens
 * WidgetConfigureActivity instead.
 */
package com.zenromex.camerablockfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetLaunchShortcutApp extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            EdgeToEdge.enable(this);
        }

        String appId = getIntent().getStringExtra("appId");
        if (appId == null) {
            startActivity(new Intent(this, WidgetConfigureActivity.class));
        } else {
            Intent startServiceIntent = new Intent(this, ServiceOnClickNotificationWidget.class);
            startServiceIntent.putExtra("quickLaunchId", appId);
            startService(startServiceIntent);
        }

        // Both branches end here, so this activity never stays open.
        finish();
    }
}
