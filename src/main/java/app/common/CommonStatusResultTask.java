/*
 * Base for Common API tasks that return a Status; its override of h returns the given Status
 * itself as the result.
 */
package app.common;

import com.google.android.gms.common.api.Status;

import app.result.Result;

abstract class CommonStatusResultTask extends CommonApiTask {

    public CommonStatusResultTask(com.google.android.gms.common.api.c_2 client) {
        super(client);
    }

    @Override
    public Result h(Status status) {
        return status;
    }
}
