/*
 * Restarts blocking after the device boots, but only once an install time is stored. It starts
 * ServiceLockCamera, in the foreground on Android 8.0 and later, and falls back to a
 * StartBlockingWorker job if that start throws; it then turns any five-minute unblock back into a
 * lock.
 */
package com.zenromex.camerablockfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

public final class BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String intentAction = (intent != null) ? intent.getAction() : null;
        if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
            SharedPreferences prefs = context.getSharedPreferences("blockCamera", Context.MODE_PRIVATE);
            // A missing key reads as 0, so nothing happens before an install time is saved.
            if (prefs.getLong("installedDate", 0L) > 0L) {
                Intent serviceIntent = new Intent(context, ServiceLockCamera.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A foreground service started this way must call startForeground
                            // within the system's time limit.
                            ContextCompat.startForegroundService(context, serviceIntent);
                        } else {
                            context.startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        // Reached on any exception from the start, for example when the system
                        // refuses a foreground-service start from the background.
                        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(StartBlockingWorker.class);
                        // Expedited; if the expedited quota is used up, the work still runs as
                        // normal work and is not dropped.
                        workRequestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
                        OneTimeWorkRequest workRequest = workRequestBuilder.build();
                        WorkManager workManager = WorkManager.getInstance(context);
                        workManager.enqueue(workRequest);
                    }
                } else {
                    context.startService(serviceIntent);
                }
                // Checked however the service was started, so a reboot ends the unblock period.
                if (prefs.getBoolean("5minuteUnblockPeriod", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("5minuteUnblockPeriod", false);
                    editor.putBoolean("isCameraLocked", true);
                    editor.apply();
                }
            }
        }
    }
}
