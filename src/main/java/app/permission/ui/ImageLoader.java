/*
 * Static wrappers around Glide's entry points: getting the singleton, locating disk-cache
 * directories, replacing or tearing down the singleton, and getting per-screen request managers.
 * Each getRequestManager overload casts what Glide.with returns to ImageRequestManager, so it
 * throws ClassCastException unless Glide is set up to produce that type.
 */
package app.permission.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Image加载类
 */
public final class ImageLoader {

    @NonNull
    public static Glide getRetriever(@NonNull Context context) {
        // Glide.get builds the process-wide singleton on its first call, and later calls return
        // that same instance.
        return Glide.get(context);
    }

    /**
     * 获取缓存文件根目录
     *
     * @param context context
     * @return 缓存目录
     */
    @Nullable
    public static File getDiskCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * 获取一个缓存文件对象
     *
     * @param context context
     * @param url     url
     * @return 缓存文件
     */
    @Nullable
    public static File getDiskCacheFile(@NonNull Context context, @NonNull String url) {
        // The url is passed as Glide's cache-folder name, so the result is a directory with that
        // name under the app cache directory, not a file holding a downloaded image.
        return Glide.getPhotoCacheDir(context, url);
    }

    /**
     * 初始化
     * @param context the context
     * @param builder builder
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(
            @NonNull Context context, @NonNull GlideBuilder builder) {
         // Glide.init tears down any existing singleton first and then builds a new one from the
         // builder.
         Glide.init(context, builder);
    }

    /**
     * @param manager manager
     */

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void uninitialize( Glide
            manager) {
        // Installs manager as Glide's singleton through the testing-only Glide.init(Glide)
        // overload.
        Glide.init(manager);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void clearMemory() {
        // Glide.tearDown shuts down and clears the whole singleton, not only the memory cache, so
        // the next Glide.get builds a new one.
        Glide.tearDown();
    }

    /**
     * 获取一个Activity的请求管理实例
     * @param activity activity
     * @return RequestManager
     */
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Activity activity) {
        // noinspection deprecation
        return (ImageRequestManager) Glide.with(activity);
    }

    /**
     * 获取一个Fragment的请求管理实例
     * @param fragment fragment
     * @return RequestManager
     */
    @Deprecated
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull android.app.Fragment fragment) {
        // noinspection deprecation
        return (ImageRequestManager) Glide.with(fragment);
    }


    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Context context) {
        // noinspection deprecation
        return (ImageRequestManager) Glide.with(context);
    }


    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }


    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }


    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
