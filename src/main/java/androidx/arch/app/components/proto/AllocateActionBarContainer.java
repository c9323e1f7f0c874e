package androidx.arch.app.components.proto;

import androidx.annotation.LayoutRes;

/**
 * An action bar activity that supplies the layout of its action bar.
 */
public interface AllocateActionBarContainer extends ActionBarContainer {
    @LayoutRes
    int getActionBarLayout();
}
