/*
 * Ends a five-minute unblock when started. It cancels any pending alarm for itself, and only while
 * the camera is unlocked with the five-minute flag set does it mark the camera locked and start
 * ServiceLockCamera with the error extra; either way it stops itself.
 */
package com.zenromex.camerablockfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class BlockAgainAfter5Min extends Service {
    public SharedPreferences prefs;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        prefs = getSharedPreferences("blockCamera", MODE_PRIVATE);

        Intent service = new Intent(this, BlockAgainAfter5Min.class);
        // Same component, request code 0 and no extras, so this matches a PendingIntent made
        // earlier for this service, and cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, service, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        if ((!prefs.getBoolean("isCameraLocked", false)) && prefs.getBoolean("5minuteUnblockPeriod", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("5minuteUnblockPeriod", false);
            editor.putBoolean("isCameraLocked", true);
            // commit writes synchronously, so the new state is stored before ServiceLockCamera
            // starts.
            editor.commit();
            stopSelf();
            Intent startServiceIntent = new Intent(getApplicationContext(), ServiceLockCamera.class);
            startServiceIntent.putExtra("showErrorAfter5MinUnblock", true);

            startService(startServiceIntent);
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
