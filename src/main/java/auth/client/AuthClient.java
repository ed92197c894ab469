/*
 * Connects the base client to a remote authentication service. The overrides supply its interface
 * descriptor and start action strings, return one empty extras bundle, and turn the returned
 * binder into a usable interface.
 */
package auth.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthClient extends com.google.android.gms.common.internal.c_2 {
    private final Bundle extras;

    public AuthClient(Context context, Looper looper, s3.c_2 clientSettings, i3.c_2 options,
            com.google.android.gms.common.api.c_2.b_2 connectionCallbacks,
            com.google.android.gms.common.api.c_2.c_3 connectionFailedListener) {
        super(context, looper, 16, clientSettings, connectionCallbacks, connectionFailedListener);
        // extra options are not supported by this client
        if (options != null) {
            throw new NoSuchMethodError();
        } else {
            this.extras = new Bundle();
        }
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.auth.service.START";
    }

    /**
     * The same bundle created at construction is returned on every call.
     */
    @Override
    protected final Bundle A() {
        return this.extras;
    }

    @Override
    public final boolean r() {
        s3.c_2 settings = k0();
        // True only when both checks on the client settings pass; a null or empty first value
        // makes it false.
        return !TextUtils.isEmpty(settings.b()) && !settings.e(i3.b_2.c).isEmpty();
    }

    @Override
    public final int n() {
        return 12451000;
    }

    @Override
    protected final IInterface w(IBinder iBinder) {
        // No binder yields no interface.
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
            // A binder in the same process hands back its own implementation, which is used
            // directly; otherwise a proxy wraps the binder for cross-process calls.
            return queryLocalInterface instanceof AuthServiceInterface ? (AuthServiceInterface) queryLocalInterface : new AuthServiceProxy(iBinder);
        }
    }
}
