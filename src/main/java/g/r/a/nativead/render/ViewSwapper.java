/*
 * Replaces one view in its parent with another, keeping its position, id and layout params.
 */
package g.r.a.nativead.render;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewSwapper {
    /**
     * 用 newView 替换 viewParam 在父布局中的位置，沿用其 id 与布局参数
     */
    public static void replaceView(View viewParam, View newView) {
        if (viewParam == null) {
            return;
        }

        if (newView == null) {
            return;
        }

        ViewParent viewParent = viewParam.getParent();

        if (!(viewParent instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) viewParent;

        // The index is read before removal, so a view at index 2 of 4 children is replaced by the
        // new view at index 2.
        int index = parent.indexOfChild(viewParam);
        parent.removeView(viewParam);

        newView.setId(viewParam.getId());
        parent.addView(newView, index);

        // The old view still holds its layout params after removal; they override whatever addView
        // gave the new view.
        ViewGroup.LayoutParams layoutParams = viewParam.getLayoutParams();
        if (layoutParams != null) {
            newView.setLayoutParams(layoutParams);
        }
    }
}
