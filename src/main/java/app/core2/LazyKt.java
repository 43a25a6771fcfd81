package app.core2;

public abstract class LazyKt extends BaseLazy {
    public static Lazy lazy(c3.a_2 initializer) {
        return LazyJvmKt.createLazy(initializer);
    }
}
