/*
 * Creates the toolkit screen's presenter as a ToolkitPresenterImpl bound to the given view.
 */
package app.home;

import app.home.ToolkitContract.ToolkitPresenter;
import app.home.ToolkitContract.ToolkitView;

public final class PresenterFactory {

    public static ToolkitPresenter create(ToolkitView view) {
        return new ToolkitPresenterImpl(view);
    }
}
