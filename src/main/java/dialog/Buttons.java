/*
 * Maps the dialog's positive and negative button labels to their string resource ids.
 */
package dialog;

import uz.mobile.qot.R;

/**
 * Dialog button labels.
 */
public abstract class Buttons {
    public static final int POSITIVE = R.string.positive;
    public static final int NEGATIVE = R.string.negative;
}
