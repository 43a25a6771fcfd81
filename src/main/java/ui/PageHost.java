package ui;

/**
 * An activity that hosts the app's pages.
 */
public interface PageHost {
}
