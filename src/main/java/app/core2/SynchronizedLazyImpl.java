package app.core2;

import java.io.Serializable;

final class SynchronizedLazyImpl implements Lazy, Serializable {
    private c3.a_2 initializer;
    private final Object lock;
    private volatile Object value;

    public SynchronizedLazyImpl(c3.a_2 initializer, Object obj) {
        d3.f_2.e(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = obj == null ? this : obj;
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object it = this.value;
        UninitializedValue _v2 = UninitializedValue.INSTANCE;
        if (it != _v2) {
            return it;
        }
        Object it2;
        synchronized (this.lock) {
            it2 = this.value;
            if (it2 == _v2) {
                c3.a_2 initializer = this.initializer;
                d3.f_2.b(initializer);
                it2 = initializer.a();
                this.value = it2;
                this.initializer = null;
            }
        }
        return it2;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazyImpl(c3.a_2 initializer, Object obj, int i, d3.d_2 defaultConstructorMarker) {
        this(initializer, (i & 2) != 0 ? null : obj);
    }
}
