/*
 * Runnable that, while holding the SyncCoordinator's monitor, starts a data load and a state load,
 * combines their pending results, and attaches a SyncCallback to run on the coordinator's
 * executor.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class SyncTask implements Runnable {

    public final SyncCoordinator store;
    public final int stage;
    public final long syncId;

    public SyncTask(SyncCoordinator store, int stage, long syncId) {
        this.store = store;
        this.stage = stage;
        this.syncId = syncId;
    }

    @Override
    public final void run() {
        SyncCoordinator store = this.store;
        synchronized (store) {
            // stage is 1-based: stage 1 gives index 0 and loads with 3, while stage 2 gives index
            // 1 and loads with 2.
            int index = stage - 1;

            PendingResult dataKey = ((DataSource) store.dataSource).load(3 - index);
            PendingResult stateKey = ((StateSource) store.stateSource).load();

            PermissionChecker.combine(dataKey, stateKey)

                .addListener((ScheduledExecutorService) store.executor, 
                    new SyncCallback(
                        store,
                        dataKey,
                        stateKey,
                        syncId,
                        index
                    )
                );
        }
    }
}
