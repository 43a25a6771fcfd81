/*
 * Marker MessageHandle with no state, returned for messages shown as toasts.
 */
package app.ui;

import app.core.MessageHandle;

public final class ToastHandle implements MessageHandle {
}
