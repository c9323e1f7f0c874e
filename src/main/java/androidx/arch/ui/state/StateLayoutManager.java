package androidx.arch.ui.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * Switches a content view with state views (1 loading, 2 empty and 3 error by convention; other
 * ids are free): showing a state hides the content (INVISIBLE) and the other states (GONE). The
 * state views sit on top of the content in its container, and each is made on its first show.
 */
public final class StateLayoutManager {
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final Context context;
    private final SparseIntArray layouts;
    private final SparseArray<View> stateViews;
    private final SparseIntArray targetIds;
    private final OnStateViewClickListener listener;
    private ViewGroup container;
    private View content;

    StateLayoutManager(Builder builder) {
        context = builder.context;
        layouts = builder.layouts;
        stateViews = builder.stateViews;
        targetIds = builder.targetIds;
        listener = builder.listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The content is the activity's layout; the state views cover it.
     */
    public StateLayoutManager attach(Activity activity) {
        container = activity.findViewById(android.R.id.content);
        content = container.getChildAt(0);
        return this;
    }

    /**
     * The content is the view: it is put into a new frame, in its place in its parent, and the
     * state views go into that frame.
     */
    public StateLayoutManager attach(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        FrameLayout frame = new FrameLayout(view.getContext());
        parent.removeViewAt(index);
        parent.addView(frame, index, view.getLayoutParams());
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container = frame;
        content = view;
        return this;
    }

    /**
     * The content is the view, and the state views go into its parent as they are.
     */
    public StateLayoutManager intoParent(View view) {
        container = (ViewGroup) view.getParent();
        content = view;
        return this;
    }

    public void showLoading(boolean animate) {
        showState(STATE_LOADING, animate);
    }

    public void showEmpty(boolean animate) {
        showState(STATE_EMPTY, animate);
    }

    public void showError(boolean animate) {
        showState(STATE_ERROR, animate);
    }

    /**
     * Shows the content and hides every state view; with animate the content fades in.
     */
    public void showContent(boolean animate) {
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(View.GONE);
        }
        show(content, animate);
    }

    /**
     * Shows the state's view over the hidden content; with animate it fades in.
     */
    public void showState(int stateId, boolean animate) {
        View stateView = getStateView(stateId);
        for (int i = 0; i < stateViews.size(); i++) {
            View view = stateViews.valueAt(i);
            if (view != stateView) {
                view.setVisibility(View.GONE);
            }
        }
        content.setVisibility(View.INVISIBLE);
        show(stateView, animate);
    }

    private View getStateView(int stateId) {
        View view = stateViews.get(stateId);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layouts.get(stateId), container, false);
            stateViews.put(stateId, view);
        }
        if (view.getParent() == null) {
            if (view.getLayoutParams() == null) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                container.addView(view);
            }
            int targetId = targetIds.get(stateId, View.NO_ID);
            if (targetId != View.NO_ID && listener != null) {
                View target = view.findViewById(targetId);
                target.setOnClickListener(v -> listener.onClick(stateId, v));
            }
        }
        return view;
    }

    private static void show(View view, boolean animate) {
        if (animate && view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200).start();
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static final class Builder {
        final Context context;
        final SparseIntArray layouts = new SparseIntArray();
        final SparseArray<View> stateViews = new SparseArray<>();
        final SparseIntArray targetIds = new SparseIntArray();
        OnStateViewClickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder bindState(int stateId, @LayoutRes int layoutRes) {
            layouts.put(stateId, layoutRes);
            return this;
        }

        /**
         * A state view made in code; without layout params it fills the container.
         */
        public Builder bindState(int stateId, View stateView) {
            stateViews.put(stateId, stateView);
            return this;
        }

        /**
         * Clicks on the view with that id in the state's view go to the state view click listener.
         */
        public Builder setTargetStateId(int stateId, @IdRes int viewId) {
            targetIds.put(stateId, viewId);
            return this;
        }

        public Builder setOnStateViewClickListener(OnStateViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }

    /**
     * Hears clicks on the target views of the state views.
     */
    public interface OnStateViewClickListener {
        void onClick(int stateId, View view);
    }
}
