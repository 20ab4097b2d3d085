/*
 * Background job that starts ServiceLockCamera and reports only whether the start call itself
 * succeeded; it does not wait for the service to run.
 */
package com.zenromex.camerablockfree;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class StartBlockingWorker extends Worker {
    public StartBlockingWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, ServiceLockCamera.class);
        try {
            int i = Build.VERSION.SDK_INT;
            // From API 26 (Android 8.0) the service is started as a foreground service, which
            // obliges it to call startForeground soon after; older versions use a plain start.
            if (i >= Build.VERSION_CODES.O) {
                if (i >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
            } else {
                context.startService(intent);
            }
            return new ListenableWorker.Result.Success();
        } catch (Exception e) {
            e.getMessage();
            return new ListenableWorker.Result.Failure();
        }
    }
}
