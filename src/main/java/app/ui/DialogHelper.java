/*
 * Shows text either as a long toast or as a non-cancelable alert dialog with one positive button.
 * Error texts already on screen are tracked so that the same text cannot open a second dialog. A
 * text leaves the list when its button is clicked or its dialog is dismissed.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.core.MessageHandle;

import dialog.Buttons;

public class DialogHelper {

    private final Context context;
    private final DateFormat timeWithSecondsFormat, timeFormat, dateFormat, shortDateFormat, dateTimeFormat;
    /**
     * Texts of error dialogs currently shown, compared by equals.
     */
    private final List pendingMessages;

    public DialogHelper(Context context) {
        this.timeWithSecondsFormat = new SimpleDateFormat("HH:mm:ss");
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        this.shortDateFormat = new SimpleDateFormat("dd MMM");
        this.dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        this.pendingMessages = new ArrayList();
        this.context = context;
    }

    private void onPositiveClicked(final String message, final DialogInterface dialog, final int which) {
        // Removes only the first equal entry. If the dismiss listener also runs for the same
        // dialog, its removal finds nothing.
        this.pendingMessages.remove(message);
    }

    private void onDismissed(final String message, DialogInterface dialog) {
        this.pendingMessages.remove(message);
    }

    /**
     * The first alternative wins. Called with none, it returns the context given to the
     * constructor.
     */
    public Context resolveContext(Context... alternatives) {
        return alternatives.length > 0 ? alternatives[0] : this.context;
    }

    public AlertDialog.Builder newDialogBuilder() {
        return new AlertDialog.Builder(resolveContext());
    }

    public MessageHandle showToast(String infoMessage) {
        // Routes to the non-error path, so the message appears as a toast.
        return showMessage(infoMessage, false);
    }

    public MessageHandle showMessage(String message, boolean isError) {
        if (isError) {
            // Returns null for a duplicate text, so callers must allow a null handle.
            if (pendingMessages.contains(message))
                return null;
            pendingMessages.add(message);
            AlertDialog dialog = newDialogBuilder()
                    .setCancelable(false)
                    .setMessage("\n" + message + "\n")
                    .setPositiveButton( Buttons.POSITIVE, (dialog1, which) -> onPositiveClicked(message, dialog1, which))
                    .create();
            // The dismiss listener also clears the entry, which covers dismissals that do not come
            // from the positive button.
            dialog.setOnDismissListener(dialog12 -> onDismissed(message, dialog12));
            dialog.show();
            return new DialogHandle(dialog);
        } else {
            // The toast uses the stored context directly, not resolveContext.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return new ToastHandle();
        }
    }

}
