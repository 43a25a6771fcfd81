/*
 * Alias for the resource id of the main menu.
 */
package res;

import uz.mobile.qot.R;

public abstract class Menus {
    public static final int MAIN = R.menu.main;
}
