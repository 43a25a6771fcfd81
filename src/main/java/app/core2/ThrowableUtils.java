/*
 * Attaches one exception to another as suppressed through the platform implementation, skipping
 * the case where both are the same object, which Throwable rejects.
 */
package app.core2;

abstract class ThrowableUtils {
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
