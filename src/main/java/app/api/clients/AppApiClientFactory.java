/*
 * Builds an AuthClient whenever c() is called, passing the context, looper, configuration, both
 * listeners and the options straight through; the untyped options must be AuthClientOptions.
 */
package app.api.clients;

import android.content.Context;
import android.os.Looper;

import apiclient.ClientConfiguration;

import auth.client.AuthClient;

final class AppApiClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
  @Override
  public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientConfiguration configuration, Object options,
      com.google.android.gms.common.api.c_2.b_2 connectionCallbacks, com.google.android.gms.common.api.c_2.c_3 connectionFailedListener) {
    // A different options type fails here with ClassCastException, while null passes the cast and
    // reaches the constructor.
    AuthClientOptions authOptions = (AuthClientOptions) options;
    return new AuthClient(context, looper, configuration, authOptions, connectionCallbacks, connectionFailedListener);
  }
}
