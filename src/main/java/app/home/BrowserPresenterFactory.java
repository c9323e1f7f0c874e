/*
 * Creates the home browser presenter as a HomePresenter bound to the view.
 */
package app.home;

public final class BrowserPresenterFactory {
    public static BrowserContract.BrowserPresenter create(BrowserContract.BrowserView view) {
        return new HomePresenter(view);
    }
}
