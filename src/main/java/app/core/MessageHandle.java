package app.core;

/**
 * Handle for a message shown by DialogHelper.
 */
public interface MessageHandle {
}
