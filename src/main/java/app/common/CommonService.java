/*
 * Binder service interface with one call, which registers a CommonCallbacks receiver.
 */
package app.common;

import android.os.IInterface;
import android.os.RemoteException;

public interface CommonService extends IInterface {
    void registerCallbacks(CommonCallbacks callbacks) throws RemoteException;
}
