/*
 * Adds one throwable to another as suppressed through the platform implementations, after checking
 * that both are non-null.
 */
package kotlin.base;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

class ExceptionsKt {
    public static void addSuppressed(Throwable receiver, Throwable exception) {
        Intrinsics.checkParameterIsNotNull(receiver, "<this>");
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        // Throwable.addSuppressed rejects an exception suppressing itself with
        // IllegalArgumentException, so the same object is skipped here.
        if (receiver != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(receiver, exception);
        }
    }
}
