package com.zenromex.camerablockfree;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.WorkSuccess;
import unnamed.WorkResult;
import unnamed.ListUtil;

/**
 * WorkManager job that only asks the blocking logic to update system blocking if something has
 * changed.
 */
public final class FreeLimitationWorker extends Worker {
    public FreeLimitationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final WorkResult doWork() {
        ListUtil.sendAction(a, "updateSystemBlockingIfChanged");
        return new WorkSuccess();
    }
}
