/*
 * Message holding one string key (field 1) and one byte-array value (field 2), and NamespaceProto
 * stores these as its entries. b and e skip a null or empty key, and they skip a value whose
 * content equals the starting i_2.h. a reads tags 10 and 18 until tag 0 or until the base class's
 * f rejects a tag. equals and hashCode compare the key, the value contents and the inherited b.
 */
package app.config;

import java.io.IOException;
import java.util.Arrays;

public final class KeyValueProto extends com.google.android.gms.internal.config.c_2<KeyValueProto> {
    private static volatile KeyValueProto[] defaultInstances;

    public java.lang.String key;

    public byte[] value;

    /**
     * Creates the shared zero-length array once, double-checked under the f_2.c lock. The volatile
     * field lets threads that skip the lock see the finished array.
     */
    public static KeyValueProto[] getDefaultInstances() {
        if (defaultInstances == null) {
            synchronized (com.google.android.gms.internal.config.f_2.c) {
                if (defaultInstances == null) {
                    defaultInstances = new KeyValueProto[0];
                }
            }
        }
        return defaultInstances;
    }

    public KeyValueProto() {
        this.b = null;
        this.a = -1;
        this.key = "";
        this.value = com.google.android.gms.internal.config.i_2.h;
    }

    @Override
    public final void b(com.google.android.gms.internal.config.b_2 output) throws IOException {
        // A null key and an empty key are both left out, so they encode the same way.
        if (this.key != null && !this.key.equals("")) {
            output.f(1, this.key);
        }
        // This compares by content, not identity, so a decoded value equal to the default is also
        // left out.
        if (!Arrays.equals(this.value, com.google.android.gms.internal.config.i_2.h)) {
            output.g(2, this.value);
        }
        super.b(output);
    }

    @Override
    protected final int e() {
        int size = super.e();
        if (this.key != null && !this.key.equals("")) {
            size += com.google.android.gms.internal.config.b_2.k(1, this.key);
        }
        if (!Arrays.equals(this.value, com.google.android.gms.internal.config.i_2.h)) {
            byte[] element = this.value;
            int tag = com.google.android.gms.internal.config.b_2.t(2);
            // The size is the tag for field 2 plus what b_2.l gives for the bytes.
            size += tag + com.google.android.gms.internal.config.b_2.l(element);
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
                    if (!super.f(input, tag)) {
                        return this;
                    }
                    break;
                // Tags 10 and 18 are fields 1 and 2 with wire type 2 (1 << 3 | 2 and 2 << 3 | 2).
                // A later occurrence replaces the earlier value.
                case 10:
                    this.key = input.c();
                    break;
                case 18:
                    this.value = input.b();
                    break;
            }
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof app.config.KeyValueProto)) {
            return false;
        }
        app.config.KeyValueProto other = (app.config.KeyValueProto) object;
        // Unlike the encoder, equals keeps null and empty keys distinct.
        if (this.key == null) {
            if (other.key != null)
            {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        if (!Arrays.equals(this.value, other.value)) {
            return false;
        }
        if (this.b == null || this.b.d()) {
            return other.b == null || other.b.d();
        }
        return this.b.equals(other.b);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = app.config.KeyValueProto.class.getName().hashCode();
        int hashCode2;
        if (this.key == null)
        {
            hashCode2 = 0;
        }
        else {
            hashCode2 = this.key.hashCode();
        }

        // The hash starts from the class name hash and folds in the key hash (0 for null), then
        // Arrays.hashCode of value, multiplying by 31 at each step. b adds 0 in the cases that
        // equals treats as matching.
        hashCode = 31 * (hashCode2 + 31 * (527 + hashCode));
        hashCode2 = Arrays.hashCode(this.value);

        hashCode = 31 * (hashCode + hashCode2);
        if (this.b == null || this.b.d()) {
            return hashCode + i;
        }
        i = this.b.hashCode();
        return i + hashCode;
    }
}
