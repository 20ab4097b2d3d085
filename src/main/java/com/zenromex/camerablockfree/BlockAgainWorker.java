package com.zenromex.camerablockfree;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.AppState;
import unnamed.BlockingState;

/**
 * WorkManager job that ends an unblock period by setting the flag that matches the current
 * blocking type.
 */
public final class BlockAgainWorker extends Worker {
    public BlockAgainWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // Blocking type 3 uses the overlay flag, and every other type uses the camera lock. Either
        // branch clears the five-minute flag.
        // The mode is the one ServiceLockCamera reads: prefs "blockingMode", by default the SDK's.
        if (AppState.getSharedPrefs().getInt("blockingMode", BlockingState.getBlockMode()) == 3) {
            AppState.getSharedPrefs().edit().putBoolean("isOverlayBlocked", true).remove("5minuteUnblockPeriod").commit();
        } else {
            AppState.getSharedPrefs().edit().putBoolean("isCameraLocked", true).remove("5minuteUnblockPeriod").commit();
        }
        BlockingState.broadcastNotificationClick(getApplicationContext(), "blockAgain");
        return Result.success();
    }
}
