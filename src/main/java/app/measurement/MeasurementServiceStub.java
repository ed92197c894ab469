/*
 * Server-side dispatcher for MeasurementService over Android Binder. d receives a transaction code
 * with its data and reply parcels. It unmarshals the arguments from data in the order the sender
 * wrote them, calls the matching abstract method and writes any result into reply. Concrete
 * subclasses supply the method bodies. Codes with no case return false so the transaction counts
 * as unhandled.
 */
package app.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.z_2;
import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzh;
import com.google.android.gms.measurement.internal.zzl;

import java.util.List;

public abstract class MeasurementServiceStub extends z_2 implements MeasurementService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean d(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                dispatchEvent(a0_2.b(data, zzad.CREATOR), a0_2.b(data, zzh.CREATOR));
                // writeNoException always goes first, so the caller can read the exception status
                // before any result that follows in the same reply.
                reply.writeNoException();
                return true;
            case 2:
                setUserProperty(a0_2.b(data, zzfh.CREATOR), a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                return true;
            case 4:
                startApp(a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                return true;
            case 5:
                sendEvent(a0_2.b(data, zzad.CREATOR), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 6:
                unregisterApp(a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                return true;
            case 7:
                // Here the app record is read before the boolean that a0_2.d supplies. Code 14
                // reads these in the opposite order.
                List<zzfh> userPropertiesForApp = getUserPropertiesForApp(a0_2.b(data, zzh.CREATOR), a0_2.d(data));
                reply.writeNoException();
                // List results are written with writeTypedList, so the caller reads them back with
                // the matching creator.
                reply.writeTypedList(userPropertiesForApp);
                return true;
            case 9:
                byte[] eventPayload = getEventPayload(a0_2.b(data, zzad.CREATOR), data.readString());
                reply.writeNoException();
                reply.writeByteArray(eventPayload);
                return true;
            case 10:
                // Code 10 takes no parcelables: one long, then three strings in parameter order.
                logTimedEvent(data.readLong(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 11:
                String appInstanceId = getAppInstanceId(a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 12:
                setConditionalUserProperty(a0_2.b(data, zzl.CREATOR), a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                return true;
            case 13:
                clearConditionalUserProperty(a0_2.b(data, zzl.CREATOR));
                reply.writeNoException();
                return true;
            case 14:
                // Code 14 reads two strings and the boolean before the app record, unlike code 7.
                List<zzfh> queriedUserProperties = queryUserProperties(data.readString(), data.readString(), a0_2.d(data),
                        a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(queriedUserProperties);
                return true;
            case 15:
                List<zzfh> userProperties = getUserProperties(data.readString(), data.readString(), data.readString(), a0_2.d(data));
                reply.writeNoException();
                reply.writeTypedList(userProperties);
                return true;
            case 16:
                List<zzl> queriedConditionalUserProperties = queryConditionalUserProperties(data.readString(), data.readString(), a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(queriedConditionalUserProperties);
                return true;
            case 17:
                List<zzl> conditionalUserProperties = getConditionalUserProperties(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeTypedList(conditionalUserProperties);
                return true;
            case 18:
                resetAppData(a0_2.b(data, zzh.CREATOR));
                reply.writeNoException();
                return true;
            // Codes without a case, including 3 and 8 between the handled ones, return false and
            // leave reply untouched.
            default:
                return false;
        }
    }
}
