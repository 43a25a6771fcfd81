/*
 * Builds a synchronized lazy value whose lock is the lazy instance itself.
 */
package app.core2;

abstract class LazyJvmKt {
    public static Lazy createLazy(kotlin.jvm.functions.Function0 initializer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazyImpl(initializer, null, 2, null);
    }
}
