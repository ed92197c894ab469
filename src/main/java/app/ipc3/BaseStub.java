/*
 * Server-side base for a Binder interface. The constructor registers the object under its
 * descriptor. onTransact lets Binder handle system transaction codes and checks the interface
 * token on user calls. Calls left unhandled go to handleTransact, which subclasses override.
 */
package app.ipc3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder base stub for IPC
 */
public class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles nothing by default; returning false tells Binder the opcode is unknown.
     */
    protected boolean handleTransact(int opcode, Parcel data, Parcel result, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int opcode, Parcel data, Parcel result, int flags) throws RemoteException {
        boolean success = false;
        // System transactions go to Binder, user calls must carry this interface's token
        if (opcode > IBinder.LAST_CALL_TRANSACTION) {
            success = super.onTransact(opcode, data, result, flags);
        } else {
            // enforceInterface throws when the caller's token differs from this stub's descriptor,
            // so handleTransact only sees user calls with a matching token.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // A system opcode that Binder does not handle still falls through to handleTransact,
        // without any token check.
        if (success) {
            return true;
        } else {
            return handleTransact(opcode, data, result, flags);
        }
    }
}
