/*
 * A connectivity callback that serves two kinds of target, chosen by mode. Mode 0 pushes available
 * or lost status into a network monitor; any other mode logs the change and makes a tracker
 * re-read its state from the connectivity manager. Capability, availability and loss events each
 * switch on mode, so target must match the mode chosen.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
  public final Object target;
  public final int mode;

  public NetworkStateCallback(int mode, Object target) {
    super();
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
    int currentMode = mode;
    // The getClass() calls throw NullPointerException on null arguments before any branch runs.
    network.getClass();
    networkCapabilities.getClass();
    switch (currentMode) {
      case 0:
        super.onCapabilitiesChanged(network, networkCapabilities);
        networkCapabilities.hasCapability(11);
        return;
      default:
        WorkLog.get().debug(NetworkStates.TAG, "Network capabilities changed: " + networkCapabilities);
        NetworkStateTracker tracker = (NetworkStateTracker) target;
        // The given capabilities are not used; instead the tracker's state is recomputed from its
        // connectivity manager.
        tracker.setState(NetworkStates.read(tracker.connectivityManager));
        return;
    }
  }

  @Override
  public void onAvailable(Network network) {
    switch (mode) {
      case 0:
        network.getClass();
        super.onAvailable(network);
        ((NetworkMonitor) target).status.update(NetworkStatus.AVAILABLE);
        return;
      default:
        // Other modes pass availability to the base class only, without touching the tracker.
        super.onAvailable(network);
        return;
    }
  }

  @Override
  public final void onLost(Network network) {
    int mode = this.mode;
    Object target = this.target;
    network.getClass();
    switch (mode) {
      case 0:
        super.onLost(network);
        ((NetworkMonitor) target).status.update(NetworkStatus.LOST);
        return;
      default:
        WorkLog.get().debug(NetworkStates.TAG, "Network connection lost");
        NetworkStateTracker tracker = (NetworkStateTracker) target;
        tracker.setState(NetworkStates.read(tracker.connectivityManager));
        return;
    }
  }
}
