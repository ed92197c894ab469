/*
 * Binder interface for the measurement service; as an IInterface, every call may fail with
 * RemoteException. The methods exchange zzh app records, zzad events, zzfh user properties and zzl
 * conditional properties. MeasurementServiceStub maps transaction codes onto these methods,
 * reading the arguments from the parcel in the order they are declared here.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzh;
import com.google.android.gms.measurement.internal.zzl;

import java.util.List;

public interface MeasurementService extends IInterface {
    /**
     * Served by transaction code 15, which reads three strings and then the boolean.
     */
    List<zzfh> getUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

    void clearConditionalUserProperty(zzl property) throws RemoteException;

    List<zzl> getConditionalUserProperties(String appId, String origin, String name) throws RemoteException;

    void resetAppData(zzh app) throws RemoteException;

    void setConditionalUserProperty(zzl property, zzh app) throws RemoteException;

    List<zzfh> getUserPropertiesForApp(zzh app, boolean includeInternal) throws RemoteException;

    void startApp(zzh app) throws RemoteException;

    /**
     * Served by code 10, which reads the long first and then three strings in this parameter
     * order.
     */
    void logTimedEvent(long timestamp, String name, String origin, String appId) throws RemoteException;

    void unregisterApp(zzh app) throws RemoteException;

    /**
     * Served by code 5: the event parcelable, then appId, then origin.
     */
    void sendEvent(zzad event, String appId, String origin) throws RemoteException;

    void setUserProperty(zzfh property, zzh app) throws RemoteException;

    void dispatchEvent(zzad event, zzh app) throws RemoteException;

    List<zzfh> queryUserProperties(String origin, String name, boolean includeInternal, zzh app) throws RemoteException;

    String getAppInstanceId(zzh app) throws RemoteException;

    List<zzl> queryConditionalUserProperties(String origin, String name, zzh app) throws RemoteException;

    /**
     * The returned bytes go back to the caller through writeByteArray in code 9.
     */
    byte[] getEventPayload(zzad event, String appId) throws RemoteException;
}
