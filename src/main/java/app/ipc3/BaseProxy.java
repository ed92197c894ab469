/*
 * Client-side base for a Binder interface. obtainWriteParcel gives subclasses a request Parcel
 * already carrying the interface descriptor. They fill it and pass it to transactRemote, which
 * sends it, rethrows any exception the remote side wrote into the reply, and returns the reply
 * Parcel.
 */
package app.ipc3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder Proxy object for IPC
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainWriteParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * The data parcel is recycled in every case, so the caller must not use it afterwards. The
     * returned reply belongs to the caller to recycle; it is recycled here only when a
     * RuntimeException escapes.
     */
    protected final Parcel transactRemote(int opcode, Parcel data) throws RemoteException {
        Parcel result = Parcel.obtain();

        try {
            remote.transact(opcode, data, result, 0);
            result.readException();

            return result;
        } catch (RuntimeException e) {
            result.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
