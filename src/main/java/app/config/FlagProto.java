/*
 * Message with three fields: count as field 1, enabled as field 2 and a private 64-bit timestamp
 * as field 3. b writes only non-default fields, and e sums their encoded sizes in the same way. a
 * fills the fields from tags 8, 16 and 25 until tag 0 or until the base class's f rejects a tag.
 * equals and hashCode cover all three fields plus the inherited b.
 */
package app.config;

import java.io.IOException;

public final class FlagProto extends com.google.android.gms.internal.config.c_2<FlagProto> {
    public int count;

    public boolean enabled;

    /**
     * This class has no setter for timestamp, so it changes only when a decodes tag 25.
     */
    private long timestamp;

    public FlagProto() {
        this.b = null;
        this.a = -1;
        this.count = 0;
        this.enabled = false;
        this.timestamp = 0;
    }

    @Override
    public final void b(com.google.android.gms.internal.config.b_2 output) throws IOException {
        if (this.count != 0) {
            output.n(1, this.count);
        }
        if (this.enabled) {
            // Field 2 is written with wire type 0 followed by the single byte 1, which is why e
            // adds exactly one byte after the tag; false writes nothing.
            output.q(2, 0);
            output.c((byte) 1);
        }
        if (this.timestamp != 0) {
            output.d(3, this.timestamp);
        }
        super.b(output);
    }

    @Override
    protected final int e() {
        int size = super.e();
        if (this.count != 0) {
            size += com.google.android.gms.internal.config.b_2.p(1, this.count);
        }
        if (this.enabled) {
            size += com.google.android.gms.internal.config.b_2.t(2) + 1;
        }
        if (this.timestamp != 0) {
            size += com.google.android.gms.internal.config.b_2.t(3) + 8;
        }
        return size;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof app.config.FlagProto)) {
            return false;
        }
        app.config.FlagProto other = (app.config.FlagProto) object;
        if (this.count != other.count) {
            return false;
        }
        if (this.enabled != other.enabled) {
            return false;
        }
        if (this.timestamp != other.timestamp) {
            return false;
        }
        if (this.b == null || this.b.d()) {
            return other.b == null || other.b.d();
        }
        return this.b.equals(other.b);
    }

    @Override
    public final int hashCode() {
        int hashCode = app.config.FlagProto.class.getName().hashCode();
        // Booleans add 1231 or 1237, as Boolean.hashCode does, and the timestamp folds its high 32
        // bits into the low ones. b adds 0 in the cases that equals treats as matching.
        return (this.b == null || this.b.d() ? 0 : this.b.hashCode()) + ((31 * (31 * (31 * (hashCode + 527) + this.count) + (this.enabled ? 1231 : 1237))) + ((int) (this.timestamp ^ (this.timestamp >>> 32)))) * 31;
    }

    @Override
    public final com.google.android.gms.internal.config.g_2 a(com.google.android.gms.internal.config.a_2 input) throws IOException {
        while (true) {
            int tag = input.n();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!super.f(input, tag)) {
                        return this;
                    }
                    break;
                // Tags follow field << 3 | wire type: 8 is field 1 as a varint, 16 is field 2 as a
                // varint, and 25 is field 3 as a fixed 64-bit value.
                case 8:
                    this.count = input.o();
                    break;
                case 16:
                    // Any nonzero value counts as true.
                    this.enabled = input.o() != 0;
                    break;
                case 25:
                    this.timestamp = input.g();
                    break;
            }
        }
    }
}
