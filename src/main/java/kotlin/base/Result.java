/*
 * Holds a result as a plain Object: a success is the value itself, and a failure is a Failure
 * wrapping the exception. isFailure, isSuccess and exceptionOrNull tell the two apart only by an
 * instanceof check on Failure. Companion holds no state and is built through the marker overload.
 */
package kotlin.base;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Result<T> implements Serializable {
    public static final Companion Companion = new Companion(null);

    /**
     * Returns the value unchanged and builds no wrapper, so a value that is itself a Failure reads
     * as a failure.
     */
    public static <T> Object success(Object value) {
        return value;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception)
        {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other)
        {
            // Two failures are equal when their exceptions are equal under Intrinsics.areEqual.
            return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode()
        {
            // Agrees with equals only as long as the exception's own equals and hashCode agree.
            return this.exception.hashCode();
        }

        @Override
        public String toString()
        {
            return "Failure(" + this.exception + ')';
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final Throwable exceptionOrNull(Object _this) {
        // Returns null for any success, a null success value included, so null alone does not tell
        // a failure apart.
        return _this instanceof Failure ? ((Failure)_this).exception : null;
    }

    public static final boolean isFailure(Object _this) { return _this instanceof Failure; }

    public static final boolean isSuccess(Object _this) { return !(_this instanceof Failure); }
}
