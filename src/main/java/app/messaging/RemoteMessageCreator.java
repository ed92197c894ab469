/*
 * Rebuilds a RemoteMessage from a safe-parcel encoding by walking its fields up to the end
 * position recorded in the object header. Field 2 is read as the data Bundle and every other field
 * is skipped, so the message is built from that bundle alone, or from null when field 2 is absent.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Reads a RemoteMessage from a safe parcel; only field 2 (the data bundle) is kept.
 */
public final class RemoteMessageCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      Bundle bundle = null;
      int end = SafeParcelReader.validateObjectHeader(parcel);

      while(parcel.dataPosition() < end) {
          int header = SafeParcelReader.readHeader(parcel);
          if (SafeParcelReader.getFieldId(header) != 2) {
              SafeParcelReader.skipUnknownField(parcel, header);
          } else {
              // If field 2 appears more than once, the last one wins.
              bundle = SafeParcelReader.createBundle(parcel, header);
          }
      }

      // Throws if reading did not stop exactly at the recorded end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new RemoteMessage(bundle);
  }

  @Override
  public final Object[] newArray(int size) {
      return new RemoteMessage[size];
  }
}
