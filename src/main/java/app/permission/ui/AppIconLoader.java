/*
 * Plugs into Glide's model-loading pipeline so that a FileModel can be loaded as a Drawable icon.
 * The factory returns a ModelLoader that accepts every FileModel, keys each request by the model's
 * path and hands the work to a fetcher. The fetcher reads the icon synchronously through the
 * PackageManager, either from an installed package or from an archive file, and reports the result
 * through Glide's callback. bitmapToStream is a separate static helper and is not part of this
 * path.
 */
package app.permission.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.log.track.LogTracker;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import shared.files.common.foundation.model.FileModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Objects;

/**
 * 加载Apk文件显示图标
 */
public class AppIconLoader implements ModelLoaderFactory<FileModel, Drawable> {

    @Override
    public void teardown() {
    }

    @NonNull
    @Override
    public ModelLoader<FileModel, Drawable> build(@NonNull MultiModelLoaderFactory options) {
        // Each call builds a new loader, and each loader takes the PackageManager from the app
        // context when it is constructed.
        return new ApkIconLoaderFactory();
    }

    public static class ApkIconLoaderFactory implements ModelLoader<FileModel, Drawable> {
        public final  PackageManager packageManager;

        private ApkIconLoaderFactory() {
            this.packageManager = AppContextLike.getAppContext().getPackageManager();
        }

        @Nullable
        @Override
        public ModelLoader.LoadData<Drawable> buildLoadData(@NonNull FileModel model, int width, int height, @NonNull Options options) {
            // The cache key is the path alone, so two models with the same path share a key even
            // if their isInstalled flags differ. Width, height and options are ignored here.
            return new ModelLoader.LoadData<>(new ObjectKey(model.getPath()), new ApkIconFetcher(packageManager, model));
        }

        @Override
        public boolean handles(@NonNull FileModel model) {
            // Claims every FileModel, including files that are not APKs. For such a file the
            // archive lookup returns null and the load fails.
            return true;
        }
    }

    public static class ApkIconFetcher implements DataFetcher<Drawable> {

        public final PackageManager packageManager;
        public final FileModel apkModel;

        private ApkIconFetcher(PackageManager packageManager, FileModel apkModel) {
            this.packageManager = packageManager;
            this.apkModel = apkModel;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Drawable> callback) {
            String path = apkModel.getPath();
            LogTracker.d("start load apk: " + path);
            // For installed models, the path is passed to getApplicationInfo as a package name, so
            // the path must hold the package name. If that name is unknown, the load fails with
            // the lookup exception.
            if (apkModel.isInstalled) {
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(path, 0);
                    Drawable icon = info.loadIcon(packageManager);
                    callback.onDataReady(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    callback.onLoadFailed(e);
                }
            } else {
                try {
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                    Objects.requireNonNull(packageArchiveInfo, "get apk info failed");
                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                    Objects.requireNonNull(applicationInfo, "packageArchiveInfo's application is null");
                    // Archive info does not point at the file's resources until sourceDir and
                    // publicSourceDir are set to the path. Without these two lines, loadIcon
                    // cannot reach the APK's own icon.
                    applicationInfo.sourceDir = path;
                    applicationInfo.publicSourceDir = path;
                    Drawable icon = applicationInfo.loadIcon(packageManager);
                    Objects.requireNonNull(icon, "drawable is null");
                    callback.onDataReady(icon);
                } catch (Throwable e) {
                    // Every failure in this branch, including the NullPointerException thrown by
                    // the requireNonNull checks, is reported as one Exception with an empty
                    // message.
                    callback.onLoadFailed(new Exception(""));
                }
            }
        }

        /**
         * The load completes inside loadData and opens nothing, so neither cleanup nor cancel has
         * work to do.
         */
        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @NonNull
        @Override
        public com.bumptech.glide.load.DataSource getDataSource() {
            // LOCAL tells Glide that the icon comes from the device, and Glide's disk cache
            // strategies take this into account.
            return com.bumptech.glide.load.DataSource.LOCAL;
        }
    }


    public static InputStream bitmapToStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The whole image is held in
        // memory twice: once in the output buffer and once in the byte array it copies.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
