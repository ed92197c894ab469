/*
 * Message for one namespace, with a name as field 1 and repeated KeyValueProto entries as field 2.
 * b writes a non-empty name and each non-null entry, and e adds up the same sizes. a reads tags 10
 * and 18 until tag 0 or until the base class's f rejects a tag, appending entries rather than
 * replacing them. ConfigResponseProto holds these as its field 1.
 */
package app.config;

import java.io.IOException;

public final class NamespaceProto extends com.google.android.gms.internal.config.c_2<NamespaceProto> {
    private static volatile NamespaceProto[] defaultInstances;

    public java.lang.String name;

    public app.config.KeyValueProto[] entries;

    /**
     * Lazily builds one shared zero-length array under the f_2.c lock, and ConfigResponseProto
     * starts its namespaces field from it.
     */
    public static NamespaceProto[] getDefaultInstances() {
        if (defaultInstances == null) {
            synchronized (com.google.android.gms.internal.config.f_2.c) {
                if (defaultInstances == null) {
                    defaultInstances = new NamespaceProto[0];
                }
            }
        }
        return defaultInstances;
    }

    public NamespaceProto() {
        this.b = null;
        this.a = -1;
        this.name = "";
        // Entries start as KeyValueProto's shared zero-length array, so a new namespace writes no
        // field 2.
        this.entries = app.config.KeyValueProto.getDefaultInstances();
    }

    @Override
    public final void b(com.google.android.gms.internal.config.b_2 output) throws IOException {
        if (this.name != null && !this.name.equals("")) {
            output.f(1, this.name);
        }
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                app.config.KeyValueProto element = this.entries[i];
                // Null slots are skipped in both b and e, which keeps the written fields and the
                // computed size in step.
                if (element != null) {
                    output.e(2, element);
                }
            }
        }
        super.b(output);
    }

    @Override
    protected final int e() {
        int size = super.e();
        if (this.name != null && !this.name.equals("")) {
            size += com.google.android.gms.internal.config.b_2.k(1, this.name);
        }
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                app.config.KeyValueProto element = this.entries[i];
                if (element != null) {
                    // Each entry adds what b_2.j gives for field 2 with that message.
                    size += com.google.android.gms.internal.config.b_2.j(2, element);
                }
            }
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
                case 10:
                    // A later tag 10 replaces the name.
                    this.name = input.c();
                    break;
                case 18:
                    // Each tag-18 run grows entries by length slots after copying the old ones, so
                    // repeated runs accumulate. Every new slot gets a fresh KeyValueProto passed
                    // to input.e, with input.n() called between elements but not after the last.
                    // Example: 1 existing entry and a length of 2 give a 3-slot array, with slot 1
                    // filled in the loop and slot 2 after it.
                    int length = com.google.android.gms.internal.config.i_2.a(input, 18);
                    int i = this.entries == null ? 0 : this.entries.length;
                    app.config.KeyValueProto[] newArray = new app.config.KeyValueProto[i + length];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.entries, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        input.e(newArray[i] = new app.config.KeyValueProto());
                        input.n();
                    }
                    input.e(newArray[i] = new app.config.KeyValueProto());
                    this.entries = newArray;
                    break;
            }
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof app.config.NamespaceProto)) {
            return false;
        }
        app.config.NamespaceProto other = (app.config.NamespaceProto) object;
        if (this.name == null) {
            if (other.name != null)
            {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        // Entries are checked with f_2.a only after the names match.
        if (!com.google.android.gms.internal.config.f_2.a(this.entries, other.entries)) {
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
        int hashCode = app.config.NamespaceProto.class.getName().hashCode();
        int hashCode2;
        if (this.name == null)
        {
            hashCode2 = 0;
        }
        else {
            hashCode2 = this.name.hashCode();
        }

        // The hash starts from the class name hash and folds in the name hash (0 for null), then
        // f_2.b of entries, multiplying by 31 at each step. b adds 0 in the cases that equals
        // treats as matching.
        hashCode = 31 * (hashCode2 + 31 * (527 + hashCode));
        hashCode2 = com.google.android.gms.internal.config.f_2.b(this.entries);

        hashCode = 31 * (hashCode + hashCode2);
        if (this.b == null || this.b.d()) {
            return hashCode + i;
        }
        i = this.b.hashCode();
        return i + hashCode;
    }
}
