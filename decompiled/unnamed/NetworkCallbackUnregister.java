/*
 * Deferred action that unregisters a network callback from a ConnectivityManager, and does so only
 * while a configuration flag is set. It always returns the shared unit value, so callers get no
 * result from it.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class NetworkCallbackUnregister implements Invokable {
    public final NetworkCallbackAdapter callback;
    public final ConnectivityManager connectivityManager;
    public final ConfigHolder config;

    public NetworkCallbackUnregister(final ConfigHolder config, final ConnectivityManager connectivityManager, final NetworkCallbackAdapter callback) {
        this.config = config;
        this.connectivityManager = connectivityManager;
        this.callback = callback;
    }

    @Override
    public Object invoke()
    {
        // When config.value is false, nothing is unregistered and the callback stays registered.
        if (this.config.value) {
            ConnectivityHelper.getInstance();
            this.connectivityManager.unregisterNetworkCallback(this.callback);
        }
        return UnitValue.INSTANCE;
    }
}
