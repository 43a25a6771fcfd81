/*
 * Hands out fresh view ids through View.generateViewId, which avoids ids generated at build time.
 */
package res;

import android.view.View;

public abstract class ViewIdGenerator {
    public static int next() {
        return View.generateViewId();
    }
}
