package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** {@link Executor} which uses an Android {@link Handler} to execute. */
public enum MainThreadExecutor implements Executor {
  INSTANCE;

  /**
   * Created once at class load, bound to the main looper, so runnables always run on the main
   * thread.
   */
  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  @Override
  public void execute(Runnable r) {
    // Posts and returns at once; the runnable runs later even when execute is called from the main
    // thread.
    MAIN_HANDLER.post(r);
  }
}
