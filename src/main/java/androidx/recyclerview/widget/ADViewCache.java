package androidx.recyclerview.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Puts a ready-made view (a loaded native ad) at the first row of a list whose adapter has no
 * layout for that row. RecyclerView takes a view from an extension only when the view already
 * carries its holder, which is set through the package-private LayoutParams field; hence this
 * package.
 */
public class ADViewCache extends RecyclerView.ViewCacheExtension {
    public static final int AD_POSITION = 0;

    public final FrameLayout container;
    public final ViewTypeHolder holder;

    public ADViewCache(Activity activity, RecyclerView recyclerView, View adView) {
        container = new FrameLayout(activity);
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder = new ViewTypeHolder(container);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.mViewHolder = holder;
        container.setLayoutParams(params);
    }

    @Override
    public View getViewForPositionAndType(@NonNull RecyclerView.Recycler recycler, int position, int type) {
        if (position != AD_POSITION || container.getParent() != null) {
            return null;
        }
        return container;
    }
}
