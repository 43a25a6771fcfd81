package app.ui;

/**
 * Marks an activity that keeps off the message bus.
 */
public interface StandaloneActivity {
}
