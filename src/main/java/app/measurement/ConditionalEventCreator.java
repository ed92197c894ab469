/*
 * Rebuilds a zzad from a SafeParcelable-encoded Parcel for the Android Parcelable framework.
 * createFromParcel reads the object header to learn where the object ends, then loops over field
 * headers and dispatches on field id until that end. Ids 2 to 5 fill name, event, origin and
 * timestamp, and any other id is skipped. newArray supplies typed zzad arrays.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzad;

public final class ConditionalEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        zzaa event = null;
        String origin = null;
        long timestamp = 0L;
        // Fields may arrive in any order, and a repeated id overwrites the earlier value. Absent
        // fields stay null or 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int idx = SafeParcelReader.getFieldId(header);
            if (idx == 2) {
                name = SafeParcelReader.createString(parcel, header);
            } else if (idx == 3) {
                event = SafeParcelReader.createParcelable(parcel, header, zzaa.CREATOR);
            } else if (idx == 4) {
                origin = SafeParcelReader.createString(parcel, header);
            } else if (idx != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                timestamp = SafeParcelReader.readLong(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end before building the result.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzad(name, event, origin, timestamp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzad[size];
    }
}
