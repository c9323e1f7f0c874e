package com.file.explorer.foundation.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.LifecycleComponent;
import androidx.arch.support.rxjava.LifecyclePublisher;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.state.StateLayoutManager;

/**
 * A {@link BasicFragment} whose lifecycle events end the Rx streams bound to it, and whose content
 * can give way to a loading, an empty or an error state (views made in code, over the content).
 * Clicks on state views come to {@link #onClick(int, View)}.
 */
public abstract class BasicRxFragment extends BasicFragment
        implements LifecycleComponent, StateLayoutManager.OnStateViewClickListener {
    public final LifecyclePublisher lifecyclePublisher = new LifecyclePublisher();
    /**
     * The host activity, as a context.
     */
    public Context hostContext;
    public StateLayoutManager stateLayoutManager;
    public TextView errorView;

    public BasicRxFragment() {
        getLifecycle().addObserver(lifecyclePublisher);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = activity;
    }

    /**
     * Puts the content into a frame that also holds the state views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(content);

        ProgressBar loadingView = new ProgressBar(context);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        stateLayoutManager = StateLayoutManager.newBuilder(context)
                .bindState(StateLayoutManager.STATE_LOADING, loadingView)
                .bindState(StateLayoutManager.STATE_EMPTY, new View(context))
                .bindState(StateLayoutManager.STATE_ERROR, errorView)
                .setOnStateViewClickListener(this)
                .build()
                .intoParent(content);
        return frame;
    }

    public void showLoading() {
        stateLayoutManager.showLoading(false);
    }

    public void showEmpty() {
        stateLayoutManager.showEmpty(false);
    }

    public void showContent() {
        stateLayoutManager.showContent(false);
    }

    /**
     * Shows the error state with the message.
     */
    public void showError(@Nullable String message) {
        errorView.setText(message);
        stateLayoutManager.showError(false);
    }

    @Override
    public void onClick(int stateId, View view) {
    }

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
        return lifecyclePublisher;
    }

    /**
     * Binds streams to this fragment's lifecycle.
     */
    public RxLifecycle bindLifecycle() {
        return RxLifecycle.bind(this);
    }
}
