/*
 * Client for the common service. It turns a bound IBinder into a CommonService and supplies the
 * start action string and the interface descriptor string to its base class.
 */
package app.common;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.settings.ClientSettings;

/**
 * Base client for interacting with the CommonService.
 */
public final class CommonServiceClient extends com.google.android.gms.common.internal.c_2 {

    public CommonServiceClient(Context context, Looper looper, ClientSettings settings,
                               com.google.android.gms.common.api.c_2.b_2 callbacks,
                               com.google.android.gms.common.api.c_2.c_3 failedListener) {
        super(context, looper, 39, settings, callbacks, failedListener);
    }

    @Override
    protected final IInterface w(IBinder iBinder) {
        // A null binder gives null. A binder whose local interface already implements
        // CommonService is returned directly; any other binder is wrapped in a CommonServiceProxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface =
                iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
        if (localInterface instanceof CommonService) {
            return (CommonService) localInterface;
        }
        return new CommonServiceProxy(iBinder);
    }

    @Override
    public final String F() {
        // Intent action string for starting the common service.
        return "com.google.android.gms.common.service.START";
    }

    @Override
    protected final String E() {
        // Same descriptor string that w queries on the binder.
        return "com.google.android.gms.common.internal.service.ICommonService";
    }
}
