/*
 * Deletes the chosen junk on an Rx stream and emits each path as it is handled. The paths list
 * goes to the CleanService's CleanTask together with a CleanProgressCallback that is given the
 * emitter, the path count and a latch; the stream waits on that latch before finishing. Selectors
 * are deleted one by one on the stream's own thread, and for certain selector types their folders
 * are collected for a media rescan. After the wait and the rescan, an empty string is emitted just
 * before completion.
 */
package com.file.explorer.clean;

import android.app.Application;
import android.media.MediaScannerConnection;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.Slice;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.support.rxjava.RxLifecycle;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.foundation.service.CleanService;

import app.files.core.util.FileUtils;
import app.core.cleaner.CleanTask;
import app.clean.CleanProgressCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class CleanActionService implements Slice {

    public final List<String> paths;
    public final List<SizeSelector> selectors;


    public CleanActionService(List<String> paths, List<SizeSelector> selectors) {
        this.paths = paths;
        this.selectors = selectors;
    }

    public void clean(RxLifecycle lifecycle, Observer<String> observer) {
        CleanService cleanService = SliceComponent.getDefault().getSlice(CleanService.class);
        // Without a registered CleanService the observer gets an UnsupportedOperationException at
        // once and nothing is deleted.
        if (cleanService == null) {
            observer.onError(new UnsupportedOperationException("Clean Service is null"));
            return;
        }
        CleanTask task = cleanService.getCleanTask();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // A single count, handed to the progress callback when there are paths and released at
            // once when there are none, so the await below does not block in the empty case.
            final CountDownLatch latch = new CountDownLatch(1);
            final Application context = AppContextLike.getAppContext();

            if (paths != null && !paths.isEmpty()) {
                final int size = paths.size();
                CleanProgressCallback progressCallback = new CleanProgressCallback(CleanActionService.this, context, emitter, size, latch);
                task.deleteCaches(paths, progressCallback);
            } else {
                latch.countDown();
            }
            // A set, so several deleted files in one folder lead to a single scan of that folder.
            final Set<String> fileNames = new HashSet<>();
            if (selectors != null) {
                for (SizeSelector selector : selectors) {
                    String selectorPath = selector.getPath();
                    if (selectorPath == null) {
                        continue;
                    }
                    File file = new File(selectorPath);

                    int type = selector.getType();
                    // Only these selector types queue a media rescan; for a file its parent folder
                    // is queued instead of the file path.
                    if (type == 9
                            || type == 10
                            || type == 6
                            || type == 5
                            || type == 7
                            || type == 8) {
                        if (file.isDirectory()) {
                            fileNames.add(selectorPath);
                        } else {
                            fileNames.add(file.getParentFile().getAbsolutePath());
                        }
                    }

                    // A failed delete is only logged; the path is still emitted so the observer's
                    // progress keeps moving.
                    if (file.exists()) {
                        try {
                            FileUtils.delete(file);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    emitter.onNext(selectorPath);
                }
            }

            //wait file for complete delete.
            latch.await();

            if (!fileNames.isEmpty()) {
                String[] fileNameArray = new String[fileNames.size()];
                fileNames.toArray(fileNameArray);
                // No MIME types and no completion callback are passed, so the stream does not wait
                // for the scan itself.
                MediaScannerConnection.scanFile(context, fileNameArray, null, null);
            }
            // The empty string arrives after all deletions and after the latch, marking the end
            // for the observer before onComplete.
            emitter.onNext("");
            emitter.onComplete();
        }).compose(lifecycle.withObservable())
                .compose(RxLifecycle.applySchedulerObservable())
                .subscribe(observer);
    }

    @Override
    public final Class<?> getKeyClass() {
        return CleanActionService.class;
    }
}
