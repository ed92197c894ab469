/*
 * Creates the sign-in API client from the options given, and uses SignInOptions.DEFAULT when the
 * options are null.
 */
package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.a_2.a_3;
import com.google.android.gms.common.api.c_2;

import client.ClientSettings;
import signin.client.SignInApiClient;

final class SignInClientBuilder extends a_3 {
    @Override
    public final a_2.f_2 c(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object apiOptions,
            c_2.b_2 connectedListener,
            c_2.c_3 connectionFailedListener) {
        // The cast runs before the null check. A null casts without error, while options of any
        // other type throw ClassCastException here.
        SignInOptions signInOptions = (SignInOptions) apiOptions;
        if (apiOptions == null) {
            signInOptions = SignInOptions.DEFAULT;
        }

        // The third constructor argument is true for every client built by this builder.
        return new SignInApiClient(context, looper, true, clientSettings, signInOptions, connectedListener, connectionFailedListener);
    }
}
