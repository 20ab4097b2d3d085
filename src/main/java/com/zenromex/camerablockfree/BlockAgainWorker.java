package com.zenromex.camerablockfree;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.WorkSuccess;
import unnamed.WorkResult;
import unnamed.AppUtils;
import unnamed.ListUtil;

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
    public final WorkResult doWork() {
        // Blocking type 3 uses the overlay flag, and every other type uses the camera lock. Either
        // branch clears the five-minute flag.
        if (ListUtil.getBlockingType() == 3) {
            AppUtils.getPrefs().edit().putBoolean("isOverlayBlocked", true).remove("5minuteUnblockPeriod").commit();
        } else {
            AppUtils.getPrefs().edit().putBoolean("isCameraLocked", true).remove("5minuteUnblockPeriod").commit();
        }
        ListUtil.sendAction(a, "blockAgain");
        return new WorkSuccess();
    }
}
