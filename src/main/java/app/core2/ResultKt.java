/*
 * Wraps a non-null throwable in Result.Failure, the marker that isFailure checks for.
 */
package app.core2;

public abstract class ResultKt {
    public static final Object failure(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }
}
