/*
 * Rebuilds a zzx from a parcel in SafeParcel layout. createFromParcel reads the object header to
 * find where the object ends, visits each field header up to that point, keeps the byte array of
 * field 2 and skips every other field, then checks that the end was reached.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.config.zzx;

public final class ByteArrayParcelCreator implements Parcelable.Creator {
    @Override
    public final java.lang.Object createFromParcel(Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);

        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                // A repeated field 2 overwrites the earlier array, and with no field 2 at all zzx
                // gets null.
                case 2:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzx(bytes);
    }

    @Override
    public final java.lang.Object[] newArray(int size) {
        return new zzx[size];
    }
}
