/*
 * Declares hooks a RecyclerView item animator calls around remove and add animations; both Impl
 * methods receive a ViewPropertyAnimatorListener for the animation they start.
 */
package app.animation;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks around the remove and add item animations.
 */
public interface ItemAnimatorCallback {
    void onRemoveStarting(RecyclerView.ViewHolder item);

    void onRemoveFinished(RecyclerView.ViewHolder item);

    void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateAddImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
