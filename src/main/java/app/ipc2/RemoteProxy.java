/*
 * Gives binder proxies helpers to marshal calls to a remote interface. A call starts with
 * createRequestParcel, which stamps the descriptor so the receiving stub can check it. The request
 * then goes through one of three transact helpers, and each one recycles the request parcel.
 */
package app.ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for binder proxy implementations. Cleans up some of the boilerplate needed for writing marshalling calls.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    // The interface token must be written before any arguments, because the stub checks it first
    // when it reads the parcel.
    protected final Parcel createRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    // The caller owns the returned reply and must recycle it after reading. readException rethrows
    // an exception that the remote side wrote, and on a RuntimeException the reply is recycled
    // before rethrowing.
    protected final Parcel transactForReply(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            binder.transact(code, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }

        return reply;
    }

    // Used for calls with no return value: it still waits for the reply so that remote exceptions
    // surface, and then it recycles both parcels.
    protected final void transactAndCheck(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the remote side, so
    // remote exceptions cannot reach the caller.
    protected final void transactOneWay(int code, Parcel request) throws RemoteException {
        try {
            binder.transact(code, request, null, IBinder.FLAG_ONEWAY);
        } finally {
            request.recycle();
        }
    }
}
