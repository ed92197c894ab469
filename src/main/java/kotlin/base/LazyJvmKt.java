/*
 * Creates a Lazy that runs the initializer once under a lock; mask 2 drops the lock argument, so
 * the instance locks on itself.
 */
package kotlin.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

class LazyJvmKt {
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        return new SynchronizedLazyImpl<T>(initializer, null, 2, null);
    }
}
