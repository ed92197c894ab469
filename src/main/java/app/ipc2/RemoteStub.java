/*
 * Base binder stub that registers itself under a descriptor and routes incoming calls to
 * handleTransaction after checking the caller's interface token.
 */
package app.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for binder stubs
 */
@SuppressWarnings("unused")
public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above 0xFFFFFF are the reserved system transactions that Binder itself answers.
        // Lower, user-defined codes must carry the token that the proxy writes; enforceInterface
        // throws if it does not match.
        if (code > 0xFFFFFF) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (handled) return true;
        // Also reached for system codes that super does not handle, and in that case no token
        // check runs.
        return handleTransaction(code, data, reply, flags);
    }

    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
