/*
 * Offers lazy for a Producer initializer by handing it to LazyJvmKt.lazy, and returns a raw Lazy.
 */
package kotlin.base;

import functions.Producer;

public final class LazyKt extends LazyKtBase {
    public static Lazy lazy(Producer initializer) {
        return LazyJvmKt.lazy(initializer);
    }
}
