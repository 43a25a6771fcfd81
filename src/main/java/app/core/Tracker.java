package app.core;

/**
 * Usage tracker handed out by CoreApplication.getTracker; the base application has none.
 */
public interface Tracker {
}
