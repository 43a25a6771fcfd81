/*
 * Alias for the layout resource id of the start screen.
 */
package res;

import uz.mobile.qot.R;

public abstract class Layouts {
    public static final int START = R.layout.start;
}
