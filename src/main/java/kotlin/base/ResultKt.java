/*
 * Creates and unpacks failure results. createFailure wraps a non-null throwable in Result.Failure,
 * and throwOnFailure throws the stored exception unchanged, while success values pass through
 * without effect.
 */
package kotlin.base;

import kotlin.jvm.internal.Intrinsics;

public final class ResultKt {

    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure)
            throw ResultKt.<RuntimeException>sneakyThrow(((Result.Failure)result).exception);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T checks nothing at run time and the original
        // throwable leaves as it is.
        throw (T) thrown;
    }
}
