/*
 * Re-locks the camera when a scheduled run finds the app still unlocked in its temporary unblock
 * period, then restarts ServiceBlockCamera so the notification and widget follow. Runs tagged
 * "free_limit" restart the service even when nothing changes, to refresh the notification. Every
 * run ends by cancelling pending "autoblock" requests and reports success.
 */
package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;

public class BlockAgainAfter5MinWorker extends Worker {

    public BlockAgainAfter5MinWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();

        SharedPreferences blockCameraPreferences = context.getSharedPreferences(
                "blockCamera", Context.MODE_PRIVATE);

        boolean isLocked = blockCameraPreferences.getBoolean("isCameraLocked", false);
        boolean fiveMinuteUnblockPeriod = blockCameraPreferences.getBoolean("5minuteUnblockPeriod", false);

        // Locking needs both flags: a click during the period clears "5minuteUnblockPeriod", so a
        // run that fires afterwards finds it false and leaves the camera unlocked.
        if (!isLocked && fiveMinuteUnblockPeriod) {
            SharedPreferences.Editor editor = blockCameraPreferences.edit();
            editor.putBoolean("5minuteUnblockPeriod", false);
            editor.putBoolean("isCameraLocked", true);
            // commit writes synchronously, so the service started next reads the locked state.
            editor.commit();
            ServiceBlockCamera.startBlockWork(context, new Intent());
        }else {
            if (getTags()
                    .contains("free_limit")) //if it is a free limitation worker that starts
            {
                ServiceBlockCamera.startBlockWork(context, new Intent()); //start at least service to update notification
            }
        }

        WorkManager workManagerInstance = WorkManager.getInstance();
        workManagerInstance.cancelAllWorkByTag("autoblock"); //cancel pending autoblock work
        return Result.success();
    }


}
