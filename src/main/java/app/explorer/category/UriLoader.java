package app.explorer.category;

import android.database.Cursor;
import android.net.Uri;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.support.rxjava.RxLifecycle;

import com.file.explorer.foundation.bean.DocumentField;

import java.util.ArrayList;
import java.util.List;

import app.explorer.fileops.FileResolver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Reads the media rows of a uri (with the columns of {@link FileResolver.Query#PROJECTION}) off
 * the main thread and hands the entries to its listener.
 */
public class UriLoader implements LoaderContract.Loader {
    private final LoaderContract.Listener listener;
    private final Uri uri;
    private Disposable disposable;

    public UriLoader(LoaderContract.Listener listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void load() {
        cancel();
        Single.<List<DocumentField>>create(emitter -> {
            List<DocumentField> entries = new ArrayList<>();
            try (Cursor cursor = AppContextLike.getAppContext().getContentResolver()
                    .query(uri, FileResolver.Query.PROJECTION, null, null, null)) {
                if (cursor != null) {
                    ApkArchiveCategory.fillFromCursor(entries, cursor, -1);
                }
            }
            emitter.onSuccess(entries);
        }).compose(RxLifecycle.applySchedulerSingle()).subscribe(new SingleObserver<List<DocumentField>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(List<DocumentField> entries) {
                listener.onLoaded(entries);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    @Override
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
