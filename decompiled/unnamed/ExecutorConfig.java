/*
 * Collects fixed defaults for a background-work setup. These are two executors from
 * ExecutorWrapper (created with false and with true), shared dispatcher objects, a few helper
 * instances and numeric limits. Every field is set in the constructor from constants or from the
 * running API level.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class ExecutorConfig
{
    public final ExecutorService ioExecutor;
    public final DispatcherHolder ioDispatcher;
    public final ExecutorService cpuExecutor;
    public final AppDatabase taskQueue;
    public final TaskDispatcher scheduler;
    public final CoalescingExecutor timeoutPolicy;
    public final StorageProvider memoryCache;
    public final int maxJobSchedulerId;
    public final int maxSchedulerLimit;
    public final int contentUriTriggerWorkersLimit;
    public final boolean enabled;
    public final TaskDispatcher pool;
    
    public ExecutorConfig(final ConnectivityHelper connectivityHelper) {
        this.ioExecutor = ExecutorWrapper.createExecutor(false);
        this.ioDispatcher = DispatcherDefaults.DEFAULT;
        this.cpuExecutor = ExecutorWrapper.createExecutor(true);
        this.taskQueue = new AppDatabase(6);
        this.scheduler = TaskDispatcher.SHARED;
        this.timeoutPolicy = CoalescingExecutor.KIND_7;
        this.maxJobSchedulerId = Integer.MAX_VALUE;
        this.memoryCache = new StorageProvider(9);
        // On API 23 (Build.VERSION_CODES.M) the limit is 10; on every other version it is 20.
        this.maxSchedulerLimit = ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M) ? 10 : 20);
        this.contentUriTriggerWorkersLimit = 8;
        this.enabled = true;
        this.pool = new TaskDispatcher(16);
    }
}
