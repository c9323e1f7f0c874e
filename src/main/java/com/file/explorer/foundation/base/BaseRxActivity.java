package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.LifecycleComponent;
import androidx.arch.support.rxjava.LifecyclePublisher;
import androidx.arch.support.rxjava.RxLifecycle;

/**
 * A {@link BasicActivity} whose lifecycle events end the Rx streams bound to it.
 */
public abstract class BaseRxActivity extends BasicActivity implements LifecycleComponent {
    public final LifecyclePublisher lifecyclePublisher = new LifecyclePublisher();

    public BaseRxActivity() {
        getLifecycle().addObserver(lifecyclePublisher);
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
        return lifecyclePublisher;
    }

    /**
     * Binds streams to this activity's lifecycle.
     */
    public RxLifecycle y() {
        return RxLifecycle.bind(this);
    }
}
