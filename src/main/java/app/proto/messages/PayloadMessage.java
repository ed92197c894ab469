/*
 * A message whose mergeFrom reads tags from the input in a loop and, per known tag value, stores
 * the next read value in one of twelve scalar fields or appends ValueMessage items. Strings start
 * empty, numbers at zero and items at the shared empty array, so unread fields keep those values.
 * Tags with no case go to the superclass's d; on tag 0, or when d returns false, parsing stops and
 * this same object is returned.
 */
package app.proto.messages;

import com.google.android.gms.internal.firebase_abt.a_2;
import com.google.android.gms.internal.firebase_abt.h_2;

import java.io.IOException;

public final class PayloadMessage extends com.google.android.gms.internal.firebase_abt.c_2<PayloadMessage> {
  public String origin = "";
  public String name = "";
  public long creationTimestamp = 0L;
  public String experimentId = "";
  public long timeToLiveMillis = 0L;
  public long triggerTimeoutMillis = 0L;
  private String triggerEvent = "";
  private String variantId = "";
  private String experimentDetail = "";
  private String userId = "";
  private String appId = "";
  public int clientVersion = 0;
  public ValueMessage[] items = ValueMessage.emptyArray();

  public PayloadMessage() {
    this.b = null;
    this.cachedSize = -1;
  }

  @Override
  public final ProtoMessage mergeFrom(a_2 input) throws IOException {
    while(true) {
      int tag = input.j();
      switch(tag) {
        // Tag 0 ends the loop and returns the message filled so far.
        case 0:
          return this;
        case 10:
          // A repeated tag overwrites the earlier value, so the last occurrence wins; the same
          // holds for each scalar case.
          this.origin = input.b();
          break;
        case 18:
          this.name = input.b();
          break;
        case 24:
          this.creationTimestamp = input.k();
          break;
        case 34:
          this.experimentId = input.b();
          break;
        case 40:
          this.timeToLiveMillis = input.k();
          break;
        case 48:
          this.triggerTimeoutMillis = input.k();
          break;
        case 58:
          this.triggerEvent = input.b();
          break;
        case 66:
          this.variantId = input.b();
          break;
        case 74:
          this.experimentDetail = input.b();
          break;
        case 82:
          this.userId = input.b();
          break;
        case 90:
          this.appId = input.b();
          break;
        case 96:
          this.clientVersion = input.l();
          break;
        case 106:
          // The result of h_2.a is taken as the number of new items, appended after the ones
          // already held. Example: 2 existing and 3 added give total 5; slots 0 and 1 are copied
          // and slots 2 to 4 are read.
          int addedCount = h_2.a(input, 106);
          ValueMessage[] existing = this.items;
          int index;
          if (existing == null) {
            index = 0;
          } else {
            index = existing.length;
          }

          int total = index + addedCount;
          ValueMessage[] merged = new ValueMessage[total];
          if (index != 0) {
            System.arraycopy(existing, 0, merged, 0, index);
          }

          // Every new item but the last is followed by input.j(); the last is read after the loop
          // without it, leaving the outer loop's own j() call to read what follows.
          while(index < total - 1) {
            merged[index] = new ValueMessage();
            input.e(merged[index]);
            input.j();
            ++index;
          }

          merged[index] = new ValueMessage();
          input.e(merged[index]);
          // items is replaced by a new array, never written in place, so the shared empty array
          // stays empty.
          this.items = merged;
          break;
        default:
          // A false result from d stops parsing and returns what has been read so far.
          if (super.d(input, tag)) {
            break;
          }
          return this;
      }
    }
  }
}
