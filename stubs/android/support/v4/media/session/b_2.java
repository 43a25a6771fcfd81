// Stand-in for a generated cast check on a type that has no instances: a null passes, anything
// else throws ClassCastException.
package android.support.v4.media.session;

public abstract class b_2 {
    public static void a(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }
}
