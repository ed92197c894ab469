/*
 * Base for Common API calls that ties each task to COMMON_API, the given client and
 * CommonServiceClient.
 */
package app.common;

import app.result.Result;

abstract class CommonApiTask<R extends Result>
        extends com.google.android.gms.common.api.internal.b_2<R, CommonServiceClient> {

    public CommonApiTask(com.google.android.gms.common.api.c_2 client) {
        super(CommonApi.COMMON_API, client);
    }
}
