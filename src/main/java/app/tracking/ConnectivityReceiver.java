/*
 * Receives connectivity broadcasts, maps the active network to a NetworkType, and notifies
 * registered listeners with the old and new type whenever that differs from the held state. State
 * reads and the compare-and-notify step both lock on the receiver. Listeners are kept in a
 * synchronized list and iterated over a copy, so they can add or remove themselves during a
 * callback.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver implements NetworkMonitor {
  private List<Listener> listeners;

  private NetworkType currentState = null;

  public ConnectivityReceiver(NetworkType initialState) {
    currentState = initialState;
    listeners = Collections.synchronizedList(new ArrayList<Listener>());
  }

  public static NetworkType currentNetworkType(Context context) {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    // With no active network, or one that is neither connected nor connecting, -1 is passed so
    // fromType returns None.
    int type = isConnected ? activeNetwork.getType() : -1;
    return NetworkType.fromType(type);
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  @Override
  public NetworkType getState() {
    synchronized (this) {
      return currentState;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    NetworkType newState = currentNetworkType(context);
    synchronized (this) {
      NetworkType oldState = currentState;
      if (newState != oldState) {
        currentState = newState;
        // Listeners run while the receiver lock is held.
        for(Listener listener : new ArrayList<Listener>(listeners)) {
          listener.onNetworkConnectivityChanged(oldState, newState);
        }
      }
    }
    String message = String.format("connectivity=%s", currentState.toString());
    Log.i("NetworkConnectivityBR", message);
  }
}
