/*
 * Groups the roles of the clean result page: the view's detail and home navigation, the
 * presenter's ad display, and the model's permission list with its flags.
 */
package app.clean;

import android.content.Context;

import app.base.browser.BrowserBaseModel;
import app.base.browser.BrowserBaseView;
import app.core.mvp.browser.BrowserBaseDisplay;

public interface ResultContract {
    public interface ResultActions extends BrowserBaseView {
        void openDetail();
        void backToHome();
    }

    public interface ResultAdDisplay extends BrowserBaseDisplay {
        void showAds(Context context, String placement);
    }

    public interface PermissionSpec extends BrowserBaseModel {
        String[] getPermissions();
        int getPermissionFlags();
    }
}
