package kotlin.base;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a generic pair of two values.
 */
public final class Pair<A, B> implements Serializable {
    /**
     * Returns first value.
     */
    private final A first;
    /**
     * Returns second value.
     */
    private final B second;

    /**
     * Creates a new instance of Pair.
     */
    public Pair(final A first, final B second) {
        // Values are stored by reference. Serializing the pair works only if both values are
        // serializable.
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    /**
     * Returns the first value.
     */
    public final A component1() {
        A result = this.first;
        return result;
    }

    /**
     * Returns the second value.
     */
    public final B component2() {
        B result = this.second;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        final Pair pair;
        if (other instanceof Pair == false)
            return false;
        else {
            pair = (Pair) other;
        }

        // Components are compared through Intrinsics.areEqual rather than by identity.
        if (!Intrinsics.areEqual(this.first, pair.first))
            return false;
        if (!Intrinsics.areEqual(this.second, pair.second))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        final A first = this.first;
        // A null component hashes to 0. For example, Pair(null, null) gives 0, and Pair(1, 2)
        // gives (0*31+1)*31+2 = 33.
        hash = hash * 31 + (first != null ? first.hashCode() : 0);
        final B second = this.second;
        hash = hash * 31 + (second != null ? second.hashCode() : 0);
        return hash;
    }

    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    @Override
    public String toString() {
        // Output looks like (1, 2), and a null component prints as null.
        return "(" + this.first + ", " + this.second + ')';
    }

}
