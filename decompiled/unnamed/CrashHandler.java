/*
 * Catches uncaught exceptions on any thread it is installed for. It records the crash through the
 * controller only when the arbiter reports no crash data for the session yet. It then passes the
 * crash to the previous handler, or ends the process with status 1 when there is none.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public final RequestQueue controller;
    public final SettingsProvider settings;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set true on entry to uncaughtException and reset to false at the end of its finally block,
     * after delegation returns.
     */
    public final AtomicBoolean handlingException;
    public final CrashArbiter arbiter;

    public CrashHandler(RequestQueue controller, SettingsProvider settings, Thread.UncaughtExceptionHandler defaultHandler, CrashArbiter arbiter)
    {
        this.controller = controller;
        this.settings = settings;
        this.defaultHandler = defaultHandler;
        handlingException = new AtomicBoolean(false);
        this.arbiter = arbiter;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex)
    {
        handlingException.set(true);
        try
        {
            // Recording needs a non-null thread and throwable and no crash data already held for
            // this session, so a second crash in one session is not recorded again by this
            // handler.
            if (thread == null || ex == null) Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            else if (!arbiter.hasCrashDataForSession()) controller.handleUncaughtException(settings, thread, ex);
            else Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        }
        catch (Exception e)
        {
            // failures while recording the crash are swallowed
        }
        finally
        {
            // Runs even when recording throws, so the crash still reaches the previous handler.
            if (defaultHandler != null)
            {
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                defaultHandler.uncaughtException(thread, ex);
            }
            else
            {
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                System.exit(1);
            }

            handlingException.set(false);
        }
    }
}
