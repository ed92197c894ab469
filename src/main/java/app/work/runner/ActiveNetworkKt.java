/*
 * Static wrapper returning ConnectivityManager.getActiveNetwork(), which is null when no default
 * network is active.
 */
package app.work.runner;

import android.net.ConnectivityManager;
import android.net.Network;

public final class ActiveNetworkKt {
    public static final Network getActiveNetwork(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetwork();
    }
}
