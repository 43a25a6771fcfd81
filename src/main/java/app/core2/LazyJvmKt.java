package app.core2;

abstract class LazyJvmKt {
    public static Lazy createLazy(c3.a_2 initializer) {
        d3.f_2.e(initializer, "initializer");
        return new SynchronizedLazyImpl(initializer, null, 2, null);
    }
}
