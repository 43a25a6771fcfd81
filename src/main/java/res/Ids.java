/*
 * Aliases for two view resource ids, the start button and the exit item.
 */
package res;

import uz.mobile.qot.R;

public abstract class Ids {
    public static final int START_BUTTON = R.id.start_button;
    public static final int EXIT = R.id.exit;
}
