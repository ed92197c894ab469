/*
 * Calls Throwable.addSuppressed through reflection when the runtime provides it. The Method is
 * looked up once, in the static initializer of the nested holder class, which runs on first access
 * to its fields. If no matching method exists, the field is null and addSuppressed does nothing.
 * Any throwable raised here is rethrown unchanged through sneakyThrow.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public class SuppressionHelper {

    /**
     * Invoke Throwable.addSuppressed method if provided by the current environment
     *
     * @param cause The cause
     * @param exception The suppressed exception
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = ThrowableMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable th) {
            // The outer throw only satisfies the compiler, because sneakyThrow always throws. A
            // checked exception such as InvocationTargetException from invoke therefore passes out
            // of this method undeclared.
            throw sneakyThrow(th);
        }
    }

    public kotlin.random.Random createDefaultStrategy() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The caller infers T as RuntimeException, and erasure makes the cast unchecked at
        // runtime, so th is thrown as its own type.
        throw (T) th;
    }

    private static final class ThrowableMethods {
        public static final ThrowableMethods INSTANCE = new ThrowableMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();

            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");

            // Find addSuppressed(Throwable)
            Method addSuppressed = null;
            int i = 0;
            int c = methods.length;
            while (i < c) {
                Method it = methods[i];
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull gives null unless there is exactly one parameter, so only the
                    // one-argument Throwable overload matches.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        addSuppressed = it;
                        break;
                    }
                }
                i++;
            }

            addSuppressedMethod = addSuppressed;

            // Get getSuppressed method.
            Method getSuppressed = null;
            for (Method m : methods) {
                if (Intrinsics.areEqual(m.getName(), "getSuppressed")) {
                    getSuppressed = m;
                    break;
                }
            }

            getSuppressedMethod = getSuppressed;
        }
    }
}
