// Stand-in for the AndroidX activity result launcher, named as the project calls it.
package androidx.activity.result;

import java.util.function.Consumer;

public class c_2 {
    final b.a_2 contract;
    final Consumer<Object> callback;

    public c_2(b.a_2 contract, Consumer<Object> callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
