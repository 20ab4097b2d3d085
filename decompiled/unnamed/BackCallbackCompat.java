package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackCompat
{
    public static void unregisterCallback(final Object o, final Object o2) {
        ((OnBackInvokedDispatcher)o).unregisterOnBackInvokedCallback((OnBackInvokedCallback)o2);
    }
    
    public static OnBackInvokedCallback createCallback(final Runnable runnable) {
        Objects.requireNonNull(runnable);
        return new RunnableCallback(3, runnable);
    }
    
    public static void registerCallback(final Object o, final Object o2) {
        ((OnBackInvokedDispatcher)o).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback)o2);
    }
    
    public static OnBackInvokedDispatcher getBackDispatcher(final View view) {
        return view.findOnBackInvokedDispatcher();
    }
}
