package unnamed;

/**
 * Stand-in for unidentified outside code that the original build ran on a thread of its own when
 * the app process started (App.onCreate). Nothing of it can be had here; it does nothing.
 */
public final class StartupTask implements Runnable {
    public StartupTask(int kind) {
    }

    @Override
    public void run() {
    }
}
