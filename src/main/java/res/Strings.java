/*
 * Aliases for the string resource ids of the logged-out, loading and permission-denied texts and
 * of the exit dialog's title and message.
 */
package res;

import uz.mobile.qot.R;

public abstract class Strings {
    public static final int LOGGED_OUT = R.string.logged_out;
    public static final int LOADING = R.string.loading;
    public static final int PERMISSION_DENIED = R.string.permission_denied;
    public static final int EXIT_TITLE = R.string.exit_title;
    public static final int EXIT_MESSAGE = R.string.exit_message;
}
