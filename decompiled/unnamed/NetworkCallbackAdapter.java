/*
 * Routes network callbacks to one of two targets, chosen by the constructor used. Kind 0 forwards
 * events to a Callback; kind 1 keeps a NetworkMonitor's NetworkState current. For the monitor, a
 * blocked-status change on the active network patches only the blocked flag, a capability change
 * rebuilds the state from the connectivity manager, and a lost network sets an all-false state.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {

  public static final int defaultKind = 0;
  public final int kind;
  public final Object target;

  public NetworkCallbackAdapter(NetworkMonitor monitor) {
    this.kind = 1;
    this.target = monitor;
  }

  public NetworkCallbackAdapter(Callback target) {
    this.kind = defaultKind;
    this.target = target;
  }

  @Override
  public void onBlockedStatusChanged(Network network, boolean blocked) {
    int kind = this.kind;
    switch (kind) {
      case 0:
        break;
      case 1:
        NetworkMonitor monitor = (NetworkMonitor) target;
        // Events for networks other than the active one are ignored.
        if (network.equals(monitor.connectivityManager.getActiveNetwork())) {
          ConnectivityHelper.get();
          Object cached = monitor.cachedState;
          // Starts from the cached state when one exists, so only the blocked flag differs in the
          // new state.
          NetworkState state = (NetworkState) (cached == null ? monitor.getState() : cached);
          // Comparing and storing blocked under the monitor lock makes a repeat of the same value
          // return early, so setState runs only on a real change.
          synchronized (monitor.lock) {
            if (monitor.blocked == blocked) {
              return;
            }
            monitor.blocked = blocked;
          }
          monitor.setState(new NetworkState(state.connected, state.validated, state.metered, state.notRoaming, blocked));
        }
        return;
    }
    // Kind 0 falls through to the platform's default handling for blocked changes.
    super.onBlockedStatusChanged(network, blocked);
  }

  @Override
  public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
      case 0:
        ConnectivityHelper.get();
        ((Callback) target).invoke(Unit.INSTANCE);
        break;
      default:
        ConnectivityHelper.get();
        NetworkMonitor monitor = (NetworkMonitor) target;
        monitor.setState(NetworkStateHelper.create(monitor.connectivityManager, monitor.blocked));
    }
  }

  @Override
  public final void onLost(Network network) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
      case 0:
        ConnectivityHelper.get();
        ((Callback) target).invoke(new Status(7));
        break;
      default:
        ConnectivityHelper.get();
        ((NetworkMonitor) target).setState(new NetworkState(false, false, false, false, false));
    }
  }
}
