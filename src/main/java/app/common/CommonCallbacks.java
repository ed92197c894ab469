/*
 * Binder callback interface that receives a single integer status code.
 */
package app.common;

import android.os.IInterface;
import android.os.RemoteException;

public interface CommonCallbacks extends IInterface {
    void onResult(int statusCode) throws RemoteException;
}
