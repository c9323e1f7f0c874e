package app.cleaner.sdk.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.util.file.FileUtil;

import app.cleaner.sdk.ad.AdJunk;
import app.cleaner.sdk.cache.AppCacheJunk;
import app.cleaner.sdk.cache.CacheFile;
import app.cleaner.sdk.file.ApkJunk;
import app.cleaner.sdk.file.LogJunk;
import app.cleaner.sdk.file.TmpJunk;
import app.cleaner.sdk.residual.ResidualJunk;
import app.trash.model.AdTrash;
import app.trash.model.ApkTrash;
import app.trash.model.AppCacheTrash;
import app.trash.model.LogTrash;
import app.trash.model.ResidualTrash;
import app.trash.model.TmpTrash;
import app.trash.scan.TrashScanCallback;
import app.trash.scan.TrashScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A junk scan over the shared storage (the same pass as {@link TrashScanner}), reported to the
 * scan callback and the optional progress, state and result listeners on the main thread. With a
 * timeout set, a scan still running when it passes is stopped and reported as stopped.
 */
public class ScanTask {
    public interface ProgressListener {
        void onProgress(String path);
    }

    public interface StateListener {
        void onStateChanged(boolean scanning);
    }

    public interface ResultListener {
        void onResult(long totalSize);
    }

    private static final int SOURCES = 6;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private ProgressListener progressListener;
    private StateListener stateListener;
    private ResultListener resultListener;
    private long timeout;
    private TrashScanner scanner;
    private int finishedSources;
    private long totalSize;

    private final Runnable timeoutRunnable = () -> {
        cancel();
        if (scanCallback != null) {
            scanCallback.onScanStopped();
        }
    };

    public ScanTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void startScan() {
        cancel();
        finishedSources = 0;
        totalSize = 0;
        scanner = new TrashScanner(context, new Relay());
        if (stateListener != null) {
            stateListener.onStateChanged(true);
        }
        new Thread(scanner, "ScanTask").start();
        if (timeout > 0) {
            handler.postDelayed(timeoutRunnable, timeout);
        }
    }

    public void cancel() {
        handler.removeCallbacks(timeoutRunnable);
        if (scanner != null) {
            scanner.cancel();
            scanner = null;
            if (stateListener != null) {
                stateListener.onStateChanged(false);
            }
        }
    }

    private void found(String path, long size) {
        totalSize += size;
        if (progressListener != null) {
            progressListener.onProgress(path);
        }
    }

    private void sourceDone() {
        if (++finishedSources < SOURCES) {
            return;
        }
        handler.removeCallbacks(timeoutRunnable);
        scanner = null;
        if (stateListener != null) {
            stateListener.onStateChanged(false);
        }
        if (resultListener != null) {
            resultListener.onResult(totalSize);
        }
    }

    /**
     * Turns the storage pass's reports into this task's.
     */
    private final class Relay implements TrashScanCallback {
        @Override
        public void onScanError(int statusCode) {
            if (scanCallback != null) {
                scanCallback.onScanError(statusCode, new RuntimeException("scan source " + statusCode + " failed"));
            }
        }

        @Override
        public void onScanStopped() {
            if (scanCallback != null) {
                scanCallback.onScanStopped();
            }
        }

        @Override
        public void onAppCacheEmitOne(AppCacheTrash cache) {
            List<CacheFile> files = new ArrayList<>();
            File[] entries = new File(cache.getPath()).listFiles();
            if (entries != null) {
                for (File entry : entries) {
                    files.add(new CacheFile(entry.getName(), entry.getAbsolutePath(), FileUtil.getDirSize(entry), false));
                }
            }
            found(cache.getPath(), cache.getSize());
            if (scanCallback != null) {
                scanCallback.onAppCacheEmitOne(new AppCacheJunk(cache.getPackageName(), cache.getAppInfo(), files));
            }
        }

        @Override
        public void onAppScanDone() {
            if (scanCallback != null) {
                scanCallback.onAdCacheDone();
            }
            sourceDone();
        }

        @Override
        public void onResidualJunkEmitOne(ResidualTrash residual) {
            found(residual.getPath(), residual.getSize());
            if (scanCallback != null) {
                scanCallback.onResidualJunkEmitOne(new ResidualJunk(residual.getName(), residual.getPath(), residual.getSize()));
            }
        }

        @Override
        public void onResidualScanDone() {
            if (scanCallback != null) {
                scanCallback.onResidualScanDone();
            }
            sourceDone();
        }

        @Override
        public void onApkJunkEmitOne(ApkTrash apk) {
            found(apk.getPath(), apk.getSize());
            if (scanCallback != null) {
                scanCallback.onApkJunkEmitOne(new ApkJunk(apk.getName(), apk.getPath(), apk.getSize()));
            }
        }

        @Override
        public void onApkScanDone() {
            if (scanCallback != null) {
                scanCallback.onApkScanDone();
            }
            sourceDone();
        }

        @Override
        public void onTmpJunkEmitOne(TmpTrash tmp) {
            found(tmp.getPath(), tmp.getSize());
            if (scanCallback != null) {
                scanCallback.onTmpJunkEmitOne(new TmpJunk(tmp.getName(), tmp.getPath(), tmp.getSize()));
            }
        }

        @Override
        public void onTmpScanDone() {
            if (scanCallback != null) {
                scanCallback.onTmpScanDone();
            }
            sourceDone();
        }

        @Override
        public void onLogJunkEmitOne(LogTrash log) {
            found(log.getPath(), log.getSize());
            if (scanCallback != null) {
                scanCallback.onLogJunkEmitOne(new LogJunk(log.getName(), log.getPath(), log.getSize()));
            }
        }

        @Override
        public void onLogScanDone() {
            if (scanCallback != null) {
                scanCallback.onLogScanDone();
            }
            sourceDone();
        }

        @Override
        public void onAdJunkEmitOne(AdTrash ad) {
            found(ad.getPath(), ad.getSize());
            if (scanCallback != null) {
                scanCallback.onAdJunkEmitOne(new AdJunk(ad.getName(), ad.getPath(), ad.getSize()));
            }
        }

        @Override
        public void onAdCacheDone() {
            if (scanCallback != null) {
                scanCallback.onAdScanDone();
            }
            sourceDone();
        }
    }
}
