/*
 * Status request task that, when run, registers a StatusCallback bound to this task with the
 * common service, so the reply sets this task's result.
 */
package app.common;

import android.os.RemoteException;

final class CommonStatusRequest extends CommonStatusResultTask {

    CommonStatusRequest(StatusRequesterImpl statusRequester, com.google.android.gms.common.api.c_2 client) {
        super(client);
    }

    @Override
    protected final void s(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        // The client is cast to the concrete CommonServiceClient, and its D() value is cast to
        // CommonService for the registration.
        CommonServiceClient proxy = (CommonServiceClient) client;
        ((CommonService) proxy.D()).registerCallbacks(new StatusCallback(this));
    }
}
