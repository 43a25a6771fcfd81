/*
 * Null-tolerant length checks: isLongerThan(null, n) is false, and isNotEmpty means a length above
 * 0.
 */
package app.core;

public abstract class TextUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return isLongerThan(text, 0);
    }

    public static boolean isLongerThan(CharSequence text, int length) {
        return text != null && text.length() > length;
    }

}
