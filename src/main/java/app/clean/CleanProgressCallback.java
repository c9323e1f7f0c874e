/*
 * Turns per-package delete results from a CleanTask into progress items. Each success or error
 * emits a display name on the Rx emitter: the app's name, or the package name when no app name is
 * found. When the running count reaches total, the shared CountDownLatch is counted down so a
 * waiting thread can continue. The counter starts at zero and is never reset, so one instance
 * covers one run of total results.
 */
package app.clean;

import android.app.Application;

import androidx.arch.utils.base.AppUtils;

import com.file.explorer.clean.CleanActionService;

import app.core.cleaner.CleanTask;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.CountDownLatch;

public class CleanProgressCallback implements CleanTask.DeleteCallback {
    public final CleanActionService service;
    public final Application application;
    public final ObservableEmitter<String> emitter;
    public final int total;
    public final CountDownLatch latch;
    /**
     * Results seen so far; it is compared with total to decide when to release the latch.
     */
    public int processed;

    public CleanProgressCallback(CleanActionService service, Application application, ObservableEmitter<String> emitter, int total, CountDownLatch latch) {
        super();
        this.service = service;
        this.application = application;
        this.emitter = emitter;
        this.total = total;
        this.latch = latch;
        this.processed = 0;
    }

    @Override
    public void onError(String pkg) {
        reportItem(pkg);
    }

    @Override
    public void onSuccess(String pkg) {
        reportItem(pkg);
    }

    /**
     * Success and error take the same path, so progress advances by one for either outcome.
     */
    private void reportItem(String pkg) {
        processed++;
        String pkgName = AppUtils.getAppName(application, pkg);
        if (pkgName == null) {
            pkgName = pkg;
        }
        emitter.onNext(pkgName);
        // Equality means the latch is counted down only by the result that makes processed equal
        // total, not by any later one.
        if (processed == total) {
            latch.countDown();
        }
    }
}
