package kotlin.base;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    /** Initializing function. */
    private Function0<? extends T> initializer;
    /** Store value. */
    private volatile Object cachedValue;
    /** Lock object.*/
    private final Object lock;

    /** Synchronized, lazy creation of values. */
    public SynchronizedLazyImpl(
            Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.cachedValue = UninitializedValue.INSTANCE;
        // A null lock makes this instance its own monitor.
        this.lock = lock == null ? this : lock;
    }

    @Override
    public boolean isInitialized() {
        return this.cachedValue != UninitializedValue.INSTANCE;
    }

    @Override
    public T getValue() {
        Object localCachedValue = this.cachedValue;

        // This is the fast path. The volatile read skips locking once a value is set.
        if (localCachedValue != UninitializedValue.INSTANCE) return (T)localCachedValue;


        synchronized (lock) {
            // The value is read again under the lock, because another thread may have set it in
            // the meantime.
            localCachedValue = this.cachedValue;
            if (localCachedValue != UninitializedValue.INSTANCE) {
                return (T)localCachedValue;
            } else {
                Function0<? extends T> initialized = this.initializer;
                Intrinsics.checkNotNull(initialized);
                // If invoke throws, nothing is stored and the initializer is kept, so a later
                // call tries again.
                localCachedValue = initialized.invoke();
                this.cachedValue = localCachedValue;
                // The initializer is released after success, so it runs at most once and its
                // captured state can be collected.
                this.initializer = null;
            }
        }

        return (T)localCachedValue;
    }

    @Override
    public String toString() {
        // Calling toString never triggers initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    /** A set bit 2 in mask means the lock argument is left out. */
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
