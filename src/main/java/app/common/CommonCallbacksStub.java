/*
 * Receiving side of CommonCallbacks, registered under the ICommonCallbacks descriptor.
 */
package app.common;

import android.os.Parcel;
import android.os.RemoteException;

import app.ipc2.RemoteStub;

public abstract class CommonCallbacksStub extends RemoteStub implements CommonCallbacks {

    public CommonCallbacksStub() {
        super("com.google.android.gms.common.internal.service.ICommonCallbacks");
    }

    @Override
    protected boolean handleTransaction(int transactionId, Parcel in, Parcel out, int flag)
            throws RemoteException {
        // Only transaction 1 is handled: it reads one int, passes it to onResult and writes a
        // no-exception reply. Other ids return false.
        if (transactionId == 1) {
            onResult(in.readInt());
            out.writeNoException();
            return true;
        }
        return false;
    }
}
