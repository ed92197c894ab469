/*
 * Client builder for the internal sign-in API; its build method throws NoSuchMethodError for any
 * arguments, so creating a client through it fails at once.
 */
package signin.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.a_2.a_3;
import com.google.android.gms.common.api.c_2;

import client.ClientSettings;

/**
 * Builder of the internal sign-in API; building a client is not supported.
 */
final class UnsupportedClientBuilder extends a_3 {
    @Override
    public final a_2.f_2 c(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object apiOptions,
            c_2.b_2 connectedListener,
            c_2.c_3 connectionFailedListener) {
        // NoSuchMethodError is an Error, not an Exception, so catch blocks for Exception do not
        // stop it.
        throw new NoSuchMethodError();
    }
}
