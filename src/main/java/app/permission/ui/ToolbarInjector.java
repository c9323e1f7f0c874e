/*
 * Puts a toolbar above an activity's content. It finds or creates a LinearLayout in the window's
 * decor view and adds the inflated toolbar as that layout's first child. When the activity is an
 * AppCompatActivity, the toolbar is then set as the support action bar. An activity can supply its
 * own toolbar layout through AllocateActionBarContainer.
 */
package app.permission.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

import com.file.explorer.foundation.R;

import app.stats.AppActions;

public final class ToolbarInjector implements ActionBarInjector {

    @Override
    public void injectActionBarLayout(final Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        View wrapperView = window.getChildAt(0);
        LinearLayout wrapper = null;

        // If the decor view's first child is already a LinearLayout, it is used directly and the
        // overlay check is skipped.
        if (wrapperView instanceof LinearLayout) {
            wrapper = (LinearLayout) wrapperView;
        } else {
            final boolean actionBarOverlay = AppActions.isActionBarOverlayEnabled(activity);

            // In overlay mode, a new vertical LinearLayout takes the content frame's place and
            // layout params at the same index in its parent, and the frame is put back inside it,
            // filling it.
            if (actionBarOverlay) {
                FrameLayout content = activity.findViewById(android.R.id.content);
                ViewGroup parent = (ViewGroup) content.getParent();
                wrapper = new LinearLayout(activity);
                wrapper.setLayoutParams(content.getLayoutParams());
                wrapper.setOrientation(LinearLayout.VERTICAL);
                int index = parent.indexOfChild(content);
                parent.removeViewAt(index);
                parent.addView(wrapper, index);
                content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                wrapper.addView(content);
            } else {
                int childCount = window.getChildCount();
                if (childCount > 1) {
                    // The scan starts at index 1 because child 0 is known not to be a
                    // LinearLayout. If several children match, the last one wins.
                    for (int i = 1; i < childCount; i++) {
                        View child = window.getChildAt(i);
                        if (child instanceof LinearLayout) {
                            wrapper = (LinearLayout) child;
                        }
                    }
                } else {
                    // With no overlay and only one child, which is not a LinearLayout, there is no
                    // place for the toolbar.
                    throw new UnsupportedOperationException("UnSupport this mode in current theme ");
                }
            }

            if (wrapper == null) {
                throw new UnsupportedOperationException("UnSupport this mode in current theme ");
            }
        }

        final int toolbarLayoutId = activity instanceof AllocateActionBarContainer ?
                ((AllocateActionBarContainer) activity).getActionBarLayout() : R.layout.foundation_common_toolbar;
        View toolbarView = LayoutInflater.from(activity).inflate(toolbarLayoutId, wrapper, false);
        // Index 0 puts the toolbar before the content, which places it on top in a vertical
        // wrapper like the one created above.
        wrapper.addView(toolbarView, 0);
        setupToolbar(activity, toolbarView);
    }

    public void setupToolbar(Activity activity, View toolbarView) {
        if (activity instanceof AppCompatActivity) {
            // The inflated layout must contain a Toolbar with id R.id.toolbar for
            // setSupportActionBar to receive it.
            Toolbar toolbar = toolbarView.findViewById(R.id.toolbar);
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }
}
