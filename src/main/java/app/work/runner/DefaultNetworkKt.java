/*
 * Static wrapper around ConnectivityManager.registerDefaultNetworkCallback; the matching
 * unregister call is in NetworkCapabilitiesKt.
 */
package app.work.runner;

import android.net.ConnectivityManager;

public final class DefaultNetworkKt {
    public static final void registerDefaultNetworkCallback(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
}
