// Stand-in for the AndroidX activity result caller, named as the project calls it.
package androidx.activity.result;

import java.util.function.Consumer;

public interface b_2 {
    /** Registers a contract and its callback, and returns the launcher. */
    c_2 m(b.a_2 contract, Consumer<Object> callback);
}
