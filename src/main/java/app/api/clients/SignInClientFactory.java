/*
 * Adapts GoogleSignInOptions to the superclass's two hooks: a() turns the options into a list, and
 * c() builds a new SignInApiClient from the given context, looper, configuration, options and
 * listeners.
 */
package app.api.clients;

import android.content.Context;
import android.os.Looper;

import apiclient.ClientConfiguration;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

import signin.SignInApiClient;

final class SignInClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
  @Override
  public final List a(Object options) {
    GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
    // Null options give an immutable empty list instead of a call on null; otherwise the list
    // comes from q0().
    return signInOptions == null ? Collections.emptyList() : signInOptions.q0();
  }

  @Override
  public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientConfiguration configuration, Object options,
      com.google.android.gms.common.api.c_2.b_2 connectionCallbacks, com.google.android.gms.common.api.c_2.c_3 connectionFailedListener) {
    // A non-GoogleSignInOptions object fails with ClassCastException; null reaches the constructor
    // as is.
    GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
    return new SignInApiClient(context, looper, configuration, signInOptions, connectionCallbacks, connectionFailedListener);
  }
}
