/*
 * Builds object pools that create instances on demand and reset them when they are released. Each
 * public factory wraps a fixed-size h_2 in ResettingPool, which pairs it with a Factory and a
 * Resetter. ResettingPool's b takes an instance from the wrapped pool and falls back to the
 * factory when it gets null. Its a marks a Poolable instance as pooled, resets it, and then hands
 * it back to the wrapped pool.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.f_2;
import androidx.core.util.h_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class ObjectPools {

    /**
     * A single raw instance serves every type because its body never touches its argument.
     */
    @SuppressWarnings("rawtypes")
    private static final Resetter NO_OP_RESETTER = (object) -> {};

    public interface Factory<T> {
        T create();
    }

    private static <T extends Poolable> f_2<T> createPool(f_2<T> pool, Factory<T> factory) {
        return createPoolWithResetter(pool, factory, noOpResetter());
    }

    private static <T> f_2<T> createPoolWithResetter(
            f_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        // This unchecked cast works for any T for the same reason.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Poolable objects get a no-op resetter, so only their PoolState in-pool flag changes on
     * release.
     */
    public static <T extends Poolable> f_2<T> createSimplePool(
            int poolSize, final Factory<T> factory) {
        return createPool(new h_2<>(poolSize), factory);
    }

    public static <T> f_2<List<T>> createDefaultListPool() {
        // Keeps up to 20 lists, the size passed to createListPool.
        return createListPool(20);
    }

    public static <T> f_2<List<T>> createListPool(
            int poolSize) {
        return createPoolWithResetter(
                new h_2<>(poolSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> obj) {
                        // Clearing on release means a list taken from the pool starts empty.
                        obj.clear();
                    }
                });
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T resettedObject);
    }

    /**
     * Wraps a pool so that missing instances are created by the factory and released ones are reset first.
     */
    private static final class ResettingPool<T> implements f_2<T> {
        private final f_2<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(
                f_2<T> pool,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T b() {
            T result = pool.b();
            // A null from the wrapped pool means it is empty, so a fresh instance is made.
            if (result == null) {
                result = factory.create();
                // The check skips building the log string unless verbose logging is enabled for
                // this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setInPool(false);
            }
            return result;
        }

        @Override
        public boolean a(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setInPool(true);
            }
            // Resetting happens before the instance is offered back, so the pool only ever
            // receives cleared objects, even if the wrapped pool rejects them.
            resetter.reset(instance);
            return pool.a(instance);
        }
    }
}
