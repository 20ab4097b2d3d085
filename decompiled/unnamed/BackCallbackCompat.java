/*
 * Wraps the platform back-navigation dispatcher so that callers can hold the dispatcher and
 * callback as plain Objects. getBackDispatcher finds the dispatcher for a view, and createCallback
 * wraps a Runnable. The register and unregister methods cast the Objects back before calling the
 * dispatcher.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackCompat
{
    public static void unregisterCallback(final Object dispatcher, final Object callback) {
        ((OnBackInvokedDispatcher)dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback)callback);
    }
    
    public static OnBackInvokedCallback createCallback(final Runnable runnable) {
        // A null runnable fails here with NullPointerException, not later when back is invoked.
        Objects.requireNonNull(runnable);
        return new RunnableCallback(3, runnable);
    }
    
    /**
     * Overlay priority ranks above default-priority callbacks on the same dispatcher.
     */
    public static void registerCallback(final Object dispatcher, final Object callback) {
        ((OnBackInvokedDispatcher)dispatcher).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, (OnBackInvokedCallback)callback);
    }
    
    public static OnBackInvokedDispatcher getBackDispatcher(final View view) {
        return view.findOnBackInvokedDispatcher();
    }
}
