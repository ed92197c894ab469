/*
 * Binds to the config service through the base client c_2. E returns the interface descriptor that
 * w also passes to queryLocalInterface, and F returns the START action name. w turns the service
 * IBinder into the interface object that callers use.
 */
package app.config;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ConfigServiceClient extends com.google.android.gms.common.internal.c_2 {
    public ConfigServiceClient(Context context, Looper looper, s3.ClientOptions callbacks,
            com.google.android.gms.common.api.c_2.b_2 callbackInterface,
            com.google.android.gms.common.api.c_2.c_3 onConnectionFailedListener) {
        super(context, looper, 64, callbacks, callbackInterface, onConnectionFailedListener);
    }

    @Override
    protected final java.lang.String E() {
        return "com.google.android.gms.config.internal.IConfigService";
    }

    @Override
    protected final java.lang.String F() {
        return "com.google.android.gms.config.START";
    }

    @Override
    public final int n() {
        return 12451000;
    }

    @Override
    protected final IInterface w(IBinder service) {
        if (service != null) {
            IInterface iInterface = service.queryLocalInterface("com.google.android.gms.config.internal.IConfigService");

            // A local object that is a ConfigServiceInterface is used as is. Anything else,
            // including a null local result, is wrapped in a ConfigServiceProxy over the binder,
            // and a null binder gives null.
            return iInterface instanceof ConfigServiceInterface ? (ConfigServiceInterface) iInterface : new ConfigServiceProxy(service);
        } else {
            return null;
        }
    }
}
