/*
 * Turns a widget click into a committed "widgetClick" preference and then enqueues
 * ServiceBlockCamera. The service reads that flag in onCreate to toggle the lock state, then
 * clears it.
 */
package com.zenromex.camerablockfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class WidgetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) //method that executed right in time when user clicks the widget
    {

        SharedPreferences preferences = context.getSharedPreferences ("blockCamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("widgetClick", true);
        // commit, unlike apply, finishes the write before the service is enqueued.
        editor.commit();
        ServiceBlockCamera.startBlockWork(context, new Intent());
    }
}
