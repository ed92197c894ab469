/*
 * Groups Android connectivity types into a small set and answers whether a type counts as
 * connected, mobile, or wifi/ethernet.
 */
package app.tracking;

import android.net.ConnectivityManager;

public enum  NetworkType {
  None,
  Wifi,
  Mobile,
  Ethernet,
  Other;

  public static NetworkType fromType(int type) {
    // Negative values mean no connected network; unlisted non-negative types map to Other.
    if (type < 0) return None;

    switch (type) {
      case ConnectivityManager.TYPE_WIFI: // 1
        return Wifi;
      case ConnectivityManager.TYPE_MOBILE: // 0
        return Mobile;
      case ConnectivityManager.TYPE_ETHERNET: //9
        return Ethernet;
      default:
        return Other;
    }
  }

  public boolean isConnected() {
    switch (this) {
      case Wifi:
      case Mobile:
      case Ethernet:
        return true;
      // Other counts as not connected, the same as None.
      default: return false;
    }
  }

  public boolean isMobile() {
    return this == Mobile;
  }

  public boolean isWifiOrEthernet() {
    return this == Wifi || this == Ethernet;
  }
}
