package kotlin.base;

public final class TuplesKt {
    /**
     * Creates a [Pair] (A, B) of the two given values.
     */
    public static <A, B> Pair<A, B> to(A a, B b) {
        // Every call builds a new Pair, so equal inputs give equal but not identical pairs.
        return new Pair<A, B>(a, b);
    }
}
