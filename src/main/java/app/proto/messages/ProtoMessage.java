/*
 * Base for messages that merge themselves from an input: parseFrom wraps a byte range, lets the
 * message merge, calls d(0) on the input and returns the same message object. toString prints
 * through ProtoPrinter, and clone and copy both end in Object.clone.
 */
package app.proto.messages;

import com.google.android.gms.internal.firebase_abt.a_2;
import com.google.android.gms.internal.firebase_abt.zzi;

import java.io.IOException;

public abstract class ProtoMessage {
  protected volatile int cachedSize = -1;
  public abstract ProtoMessage mergeFrom(a_2 input) throws IOException;

  public static <T extends ProtoMessage> T parseFrom(T message, byte[] parseBytes, int offset, int length) throws zzi {
    try {
      a_2 input = a_2.c(parseBytes, offset, length);
      message.mergeFrom(input);
      input.d(0);
      return message;
    } catch (zzi e) {
      throw e;
    } catch (IOException e) {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }

  /**
   * Object.clone throws CloneNotSupportedException unless the runtime class implements Cloneable;
   * clone() delegates here, so overriding copy changes both.
   */
  public ProtoMessage copy() throws CloneNotSupportedException {
    return (ProtoMessage) super.clone();
  }

  @Override
  public String toString() {
    return ProtoPrinter.print(this);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }
}
