/*
 * Configures the base API client with ConfigApi.API, no API options, and q3.ExceptionMapper.
 */
package app.config;

import android.content.Context;

public final class ConfigClient extends com.google.android.gms.common.api.b_2<Object> {
    public ConfigClient(Context context) {
        super(context, ConfigApi.API, null, new q3.ExceptionMapper());
    }
}
