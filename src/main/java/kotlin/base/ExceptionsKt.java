package kotlin.base;

import app.throwable.Suppressor;
import runtime.Checks;

class ExceptionsKt {
    public static void addSuppressed(Throwable receiver, Throwable exception) {
        Checks.checkParameterNotNull(receiver, "<this>");
        Checks.checkParameterNotNull(exception, "exception");
        // Throwable does not allow an exception to suppress itself, so that case is skipped.
        if (receiver != exception) {
            Suppressor.INSTANCE.addSuppressed(receiver, exception);
        }
    }
}
