/*
 * Lets callers read the current network type and register listeners that are told of each change
 * with the old and new type.
 */
package app.tracking;

public interface NetworkMonitor {
  void addListener(Listener listener);
  void removeListener(Listener listener);
  NetworkType getState();

  interface Listener {
    void onNetworkConnectivityChanged(NetworkType oldState, NetworkType newState);
  }
}
