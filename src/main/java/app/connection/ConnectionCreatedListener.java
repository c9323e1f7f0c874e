/*
 * Completion observer tied to a CreateConnectionFragment. Errors are dropped. On completion, the
 * fragment's connection id is wrapped in an IntBox and posted on EventBus's default bus for
 * subscribers to IntBox events.
 */
package app.connection;

import com.file.explorer.connection.CreateConnectionFragment;

import app.common.types.IntBox;

import app.recycler.ui.NoopCompletableObserver;

import io.reactivex.annotations.NonNull;

public class ConnectionCreatedListener extends NoopCompletableObserver {
    public final CreateConnectionFragment fragment;

    public ConnectionCreatedListener(CreateConnectionFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // noop
    }

    @Override
    public void onComplete() {
        // The id is read from the fragment when the operation completes, not when the listener is
        // built.
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntBox(CreateConnectionFragment.connectionIdOf(fragment)));
    }
}
