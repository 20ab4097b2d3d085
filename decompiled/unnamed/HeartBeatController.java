/*
 * Exposes heartbeat reading and publishing as tasks run on the background executor, both skipped
 * while the user is locked. The store is created lazily from the context and persistence key, and
 * HeartBeatTask receives this controller with mode 0 for reading info or mode 1 for publishing.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatController implements HeartBeatSource, HeartBeatPublisher {
  public final LazyValue store;
  public final Set providers;
  public final Executor executor;
  public final ComponentProvider publisher;
  public final Context context;

  public HeartBeatController(
      Context context,
      String persistenceKey,
      Set providers,
      ComponentProvider publisher,
      Executor backgroundExecutor) {
    this.store = new LazyValue(new StoreSupplier(context, 1, persistenceKey));
    this.providers = providers;
    this.executor = backgroundExecutor;
    this.publisher = publisher;
    this.context = context;
  }

  public PendingResult getHeartBeatInfo() {
    if (!TypeUtils.isUserUnlocked(context)) {
      // A locked user gets an already completed result holding an empty string, and no task is
      // queued.
      return PermissionChecker.forResult("");
    }
    HeartBeatTask callable = new HeartBeatTask(this, 0);
    return PermissionChecker.callAsync(executor, callable);
  }

  public void publishHeartBeats() {
    // With no providers nothing is published; the completed null result is created and discarded,
    // so callers get no handle in any branch.
    if (providers.size() <= 0) {
      PermissionChecker.forResult(null);
    } else if (!TypeUtils.isUserUnlocked(context)) {
      PermissionChecker.forResult(null);
    } else {
      HeartBeatTask callable = new HeartBeatTask(this, 1);
      PermissionChecker.callAsync(executor, callable);
    }
  }
}
