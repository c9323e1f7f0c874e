package app.connection;

import com.file.explorer.connection.CreateConnectionFragment;

import app.common.types.IntBox;

import app.recycler.ui.NoopCompletableObserver;

import i.a.t0.f_2;

/**
 * Posts the created id wrapped in an IntBox once creation completes. Errors are dropped.
 */
public class ConnectionCreatedListener extends NoopCompletableObserver {
    public final CreateConnectionFragment fragment;

    public ConnectionCreatedListener(CreateConnectionFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onError(@f_2 Throwable e) {
        // noop
    }

    @Override
    public void onComplete() {
        p.b.a.c_2.f().q(new IntBox(CreateConnectionFragment.getCreatedId(fragment)));
    }
}
