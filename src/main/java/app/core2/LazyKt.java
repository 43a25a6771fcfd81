/*
 * Exposes lazy, which delegates to createLazy for a synchronized lazy value.
 */
package app.core2;

public abstract class LazyKt extends BaseLazy {
    public static Lazy lazy(kotlin.jvm.functions.Function0 initializer) {
        return LazyJvmKt.createLazy(initializer);
    }
}
