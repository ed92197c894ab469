/*
 * A message with one string field, value, set by mergeFrom on tag 10; emptyArray hands out one
 * shared zero-length array, which PayloadMessage uses as its default item list.
 */
package app.proto.messages;

import com.google.android.gms.internal.firebase_abt.a_2;
import com.google.android.gms.internal.firebase_abt.f_2;

import java.io.IOException;

public final class ValueMessage extends com.google.android.gms.internal.firebase_abt.c_2<ValueMessage> {
  private static volatile ValueMessage[] sharedEmptyArray;

  public static ValueMessage[] emptyArray() {
    if (sharedEmptyArray == null) {
      // The volatile field plus the second check inside the lock give every caller the same
      // instance even when several threads arrive first together; a zero-length array holds
      // nothing to overwrite, so one instance can serve all.
      synchronized(f_2.c) {
        if (sharedEmptyArray == null) {
          sharedEmptyArray = new ValueMessage[0];
        }
      }
    }
    return sharedEmptyArray;
  }

  public String value = "";
  public ValueMessage() {
    this.b = null;
    this.cachedSize = -1;
  }

  @Override
  public final ProtoMessage mergeFrom(a_2 input) throws IOException {
    while(true) {
      int tag = input.j();
      if (tag == 0) {
        return this;
      }

      switch (tag) {
        default:
          // When d accepts an unknown tag the loop goes on; otherwise control falls through to
          // case 0 and parsing stops.
          if (super.d(input, tag)) continue;
        case 0:
          return this;
        case 10:
          this.value = input.b();
          break;
      }
    }
  }
}
