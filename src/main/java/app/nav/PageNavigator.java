/*
 * Navigation calls that a hosting screen exposes to its page fragments.
 */
package app.nav;

public interface PageNavigator {
    void selectPage(int page);

    void showExitDialog();

    void showHome();
}
