package kotlin.base;

import functions.Producer;
import runtime.Checks;

class LazyJvmKt {
    public static <T> Lazy<T> lazy(Producer<? extends T> initializer) {
        Checks.checkParameterNotNull(initializer, "initializer");
        // Mask 2 drops the lock argument, so the instance locks on itself.
        return new SynchronizedLazyImpl<T>(initializer, null, 2, null);
    }
}
