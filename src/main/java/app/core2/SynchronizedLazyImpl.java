/*
 * Computes a value on first request under double-checked locking and caches it, so later reads
 * skip the lock.
 */
package app.core2;

import java.io.Serializable;

final class SynchronizedLazyImpl implements Lazy, Serializable {
    private kotlin.jvm.functions.Function0 initializer;
    private final Object lock;
    /**
     * Holds UninitializedValue.INSTANCE until computed; it is volatile so the unlocked read in
     * getValue sees a value stored by another thread.
     */
    private volatile Object value;

    public SynchronizedLazyImpl(kotlin.jvm.functions.Function0 initializer, Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "initializer");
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
        if (it != UninitializedValue.INSTANCE) {
            return it;
        }
        Object it2;
        // Rechecks under the lock so concurrent callers run the initializer once; if it throws,
        // value stays unset and the next call retries.
        synchronized (this.lock) {
            it2 = this.value;
            if (it2 == UninitializedValue.INSTANCE) {
                kotlin.jvm.functions.Function0 initializer = this.initializer;
                kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                it2 = initializer.invoke();
                this.value = it2;
                // Dropped after success so whatever the initializer captured can be collected.
                this.initializer = null;
            }
        }
        return it2;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    /**
     * Bit 2 of the mask discards obj so the lock defaults to this instance; LazyJvmKt passes 2.
     */
    public SynchronizedLazyImpl(kotlin.jvm.functions.Function0 initializer, Object obj, int i, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this(initializer, (i & 2) != 0 ? null : obj);
    }
}
