/*
 * Wraps the AlertDialog shown for an error message so it can be returned as a MessageHandle.
 */
package app.ui;

import android.app.AlertDialog;

import app.core.MessageHandle;

public final class DialogHandle implements MessageHandle {

    public final AlertDialog dialog;

    public DialogHandle(AlertDialog dialog) {
        this.dialog = dialog;
    }

}
