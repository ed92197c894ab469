/*
 * Supplies the client builder for the Common API. Its override builds a CommonServiceClient from
 * the context, looper, settings, callbacks and failure listener, and does not use the options
 * argument.
 */
package app.common;

import android.content.Context;
import android.os.Looper;

import app.settings.ClientSettings;

final class ClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    /**
     * Creates a client for the Common API
     */
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper, ClientSettings clientSettings,
                            Object options, com.google.android.gms.common.api.c_2.b_2 callbacks,
                            com.google.android.gms.common.api.c_2.c_3 failedListener) {
        return new CommonServiceClient(context, looper, clientSettings, callbacks, failedListener);
    }
}
