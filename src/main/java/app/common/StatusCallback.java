/*
 * Callback that turns the integer code from the service into a Status and passes it to the result
 * holder it was built with.
 */
package app.common;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.holder.ResultHolder;

final class StatusCallback extends CommonCallbacksImpl {

    private final ResultHolder<Status> callback;

    public StatusCallback(ResultHolder<Status> callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int i) throws RemoteException {
        callback.setResult(new Status(i));
    }
}
