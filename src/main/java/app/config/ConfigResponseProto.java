/*
 * Message with three fields, encoded and decoded through the base class c_2: repeated
 * NamespaceProto as field 1, a 64-bit fetchTimestamp as field 2, and repeated byte arrays as field
 * 3. b writes the fields that are set, and e computes the matching encoded size. a reads tags
 * until tag 0 or until the base class's f rejects an unhandled tag, appending to the repeated
 * arrays as it goes. equals and hashCode cover all three fields plus the inherited b.
 */
package app.config;

import java.io.IOException;

public final class ConfigResponseProto
        extends com.google.android.gms.internal.config.c_2<ConfigResponseProto> {
    /**
     * Starts as the shared zero-length array from getDefaultInstances, so an untouched message
     * writes no field 1.
     */
    public app.config.NamespaceProto[] namespaces = app.config.NamespaceProto.getDefaultInstances();

    public long fetchTimestamp = 0;

    public byte[][] values = com.google.android.gms.internal.config.i_2.g;

    public ConfigResponseProto() {
        this.b = null;
        this.a = -1;
    }

    @Override
    public final void b(com.google.android.gms.internal.config.b_2 output) throws IOException {
        // Null elements are skipped, so a sparse array encodes only its non-null namespaces, each
        // as field 1.
        if (this.namespaces != null && this.namespaces.length > 0) {
            for (int i = 0; i < this.namespaces.length; i++) {
                app.config.NamespaceProto element = this.namespaces[i];
                if (element != null) {
                    output.e(1, element);
                }
            }
        }
        // A zero timestamp is left out, so 0 and an absent field 2 read back the same way.
        if (this.fetchTimestamp != 0) {
            output.d(2, this.fetchTimestamp);
        }
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; i++) {
                byte[] element = this.values[i];
                if (element != null) {
                    output.g(3, element);
                }
            }
        }
        // The base class's b runs last, after this message's own fields.
        super.b(output);
    }

    @Override
    protected final int e() {
        int size = super.e();
        if (this.namespaces != null && this.namespaces.length > 0) {
            for (int i = 0; i < this.namespaces.length; i++) {
                app.config.NamespaceProto element = this.namespaces[i];
                if (element != null) {
                    size += com.google.android.gms.internal.config.b_2.j(1, element);
                }
            }
        }
        if (this.fetchTimestamp != 0) {
            // Field 2 adds its tag size plus a fixed 8 bytes, matching the 64-bit value decoded
            // under tag 17, which is 2 << 3 | 1 in protocol buffer wire format.
            size += com.google.android.gms.internal.config.b_2.t(2) + 8;
        }
        if (this.values != null && this.values.length > 0) {
            int i = 0;
            int dataCount = 0;
            for (int j = 0; j < this.values.length; j++) {
                byte[] element = this.values[j];
                if (element != null) {
                    dataCount++;
                    i += com.google.android.gms.internal.config.b_2.l(element);
                }
            }
            size += i;
            // Each non-null value adds one byte for its tag, since 26 (3 << 3 | 2) fits in one
            // byte, on top of what b_2.l gives for it. With two non-null values, dataCount is 2
            // and two tag bytes are added.
            size += dataCount * 1;
        }
        return size;
    }

    @Override
    public final com.google.android.gms.internal.config.g_2 a(com.google.android.gms.internal.config.a_2 input) throws IOException {
        while (true) {
            int tag = input.n();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Tags this loop does not handle go to the base class's f; a false result
                    // stops parsing and returns the message as read so far.
                    if (!super.f(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Tag 10 is field 1, length-delimited. The array grows by length1 slots,
                    // earlier namespaces are copied over, and each new slot gets a fresh
                    // NamespaceProto passed to input.e, with input.n() called after every element
                    // but the last. Example: with 2 existing namespaces and length1 of 3, slots 2
                    // and 3 are filled inside the loop and slot 4 after it.
                    int length1 = com.google.android.gms.internal.config.i_2.a(input, 10);
                    int i = this.namespaces == null ? 0 : this.namespaces.length;
                    app.config.NamespaceProto[] newArray1 = new app.config.NamespaceProto[i + length1];
                    if (i != 0) {
                        System.arraycopy(this.namespaces, 0, newArray1, 0, i);
                    }
                    for (; i < newArray1.length - 1; i++) {
                        input.e(newArray1[i] = new app.config.NamespaceProto());
                        input.n();
                    }
                    input.e(newArray1[i] = new app.config.NamespaceProto());
                    this.namespaces = newArray1;
                    break;
                case 17:
                    this.fetchTimestamp = input.g();
                    break;
                case 26:
                    // Tag 26 (field 3) grows values in the same way, with input.b() supplying each
                    // new array.
                    int length3 = com.google.android.gms.internal.config.i_2.a(input, 26);
                    int j = this.values == null ? 0 : this.values.length;
                    byte[][] newArray3 = new byte[j + length3][];
                    if (j != 0) {
                        System.arraycopy(this.values, 0, newArray3, 0, j);
                    }
                    for (; j < newArray3.length - 1; j++) {
                        newArray3[j] = input.b();
                        input.n();
                    }
                    newArray3[j] = input.b();
                    this.values = newArray3;
                    break;
            }
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof app.config.ConfigResponseProto)) {
            return false;
        }
        app.config.ConfigResponseProto other = (app.config.ConfigResponseProto) object;
        if (!com.google.android.gms.internal.config.f_2.a(this.namespaces, other.namespaces)) {
            return false;
        }
        if (this.fetchTimestamp != other.fetchTimestamp) {
            return false;
        }
        if (!com.google.android.gms.internal.config.f_2.e(this.values, other.values)) {
            return false;
        }
        // A null b and one whose d() returns true count as the same state, so two messages that
        // differ only between those two cases are equal.
        if (this.b == null || this.b.d()) {
            return other.b == null || other.b.d();
        }
        return this.b.equals(other.b);
    }

    @Override
    public final int hashCode() {
        int hashCode = app.config.ConfigResponseProto.class.getName().hashCode();
        hashCode = 31 * (31 * (31 * (hashCode + 527) + com.google.android.gms.internal.config.f_2.b(this.namespaces)) + ((int) (this.fetchTimestamp ^ (this.fetchTimestamp >>> 32)))) + com.google.android.gms.internal.config.f_2.c(this.values);
        // The b part adds 0 in the same cases that equals treats as matching, which keeps equal
        // messages at equal hashes.
        return (this.b == null || this.b.d() ? 0 : this.b.hashCode()) + hashCode * 31;
    }
}
