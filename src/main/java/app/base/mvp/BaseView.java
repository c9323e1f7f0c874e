package app.base.mvp;

import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.RxLifecycle;

/**
 * The view side of a presenter: the state it shows, and the lifecycle that ends its streams.
 */
public interface BaseView {
    /**
     * Binds streams to the view's lifecycle.
     */
    RxLifecycle bindLifecycle();

    void showLoading();

    void showContent();

    void showEmpty();

    void showError(@Nullable String message);
}
