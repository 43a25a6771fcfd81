/*
 * Immutable holder for two nullable values with value-based equality; component1 and component2
 * return the same fields as the getters.
 */
package app.core2;

import java.io.Serializable;

public final class Pair implements Serializable {
    private final Object first;
    private final Object second;

    public Pair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    /**
     * Equal only to another Pair whose first and second each match through areEqual, which treats
     * two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.first, pair.first)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    /**
     * Computes 31 times the first hash plus the second hash, with null hashing to 0; a first value
     * hashing to 2 and a second hashing to 3 give 65.
     */
    @Override
    public int hashCode() {
        Object obj = this.first;
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
