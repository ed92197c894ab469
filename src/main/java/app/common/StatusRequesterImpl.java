/*
 * Creates a CommonStatusRequest for the given client and passes it to the client's k call. The
 * return value of that call is the pending status.
 */
package app.common;

import com.google.android.gms.common.api.Status;

import app.result.PendingResult;

public final class StatusRequesterImpl implements StatusRequester {

    @Override
    public final PendingResult<Status> requestStatus(com.google.android.gms.common.api.c_2 client) {
        return client.k(new CommonStatusRequest(this, client));
    }
}
