/*
 * WorkManager job that only broadcasts the "updateSystemBlockingIfChanged" action through
 * BlockingState and then reports success.
 */
package com.zenromex.camerablockfree;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.BlockingState;

public final class FreeLimitationWorker extends Worker {
    public FreeLimitationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        BlockingState.broadcastNotificationClick(getApplicationContext(), "updateSystemBlockingIfChanged");
        // Always success, so WorkManager never retries this job.
        return Result.success();
    }
}
