/*
 * Represents an outcome as either the bare success value or a Failure wrapping a throwable;
 * success returns its argument unchanged, and the static checks test only for Failure.
 */
package app.core2;

import java.io.Serializable;

public abstract class Result implements Serializable {
    public static final Companion Companion = new Companion(null);

    /**
     * Not a subclass of Result, so callers detect failure through isFailure rather than by the
     * declared type.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Two failures are equal when their exceptions are equal; any other object, including
            // a raw success value, is not.
            return (other instanceof Failure) && kotlin.jvm.internal.Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static Object success(Object value) {
        return value;
    }

    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }

    /**
     * Any object that is not a Failure counts as success, including null.
     */
    public static final boolean isSuccess(Object obj) {
        return !(obj instanceof Failure);
    }
}
