package app.permission.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import g.f.a.c_2;
import g.f.a.d_2;

import java.io.File;

/**
 * Image加载类
 */
public final class ImageLoader {

    @NonNull
    public static c_2 getRetriever(@NonNull Context context) {
        return c_2.d(context);
    }

    /**
     * 获取缓存文件根目录
     *
     * @param context context
     * @return 缓存目录
     */
    @Nullable
    public static File getDiskCacheDir(@NonNull Context context) {
        return c_2.k(context);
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
        return c_2.l(context, url);
    }

    /**
     * 初始化
     * @param context the context
     * @param builder builder
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(
            @NonNull Context context, @NonNull d_2 builder) {
         // Marked for tests only; SuppressLint silences the lint warning about calling test-only
         // code.
         c_2.p(context, builder);
    }

    /**
     * @param manager manager
     */

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void uninitialize( c_2
            manager) {
        c_2.q(manager);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void clearMemory() {
        c_2.x();
    }

    /**
     * 获取一个Activity的请求管理实例
     * @param activity activity
     * @return RequestManager
     */
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Activity activity) {
        // noinspection deprecation
        return (ImageRequestManager) c_2.B(activity);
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
        return (ImageRequestManager) c_2.C(fragment);
    }


    /**
     * Every overload casts the result to ImageRequestManager, so any other returned type throws
     * ClassCastException.
     */
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Context context) {
        // noinspection deprecation
        return (ImageRequestManager) c_2.D(context);
    }


    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull View view) {
        return (ImageRequestManager) c_2.E(view);
    }


    /**
     * The androidx Fragment resolves to this overload; the android.app.Fragment overload is
     * deprecated.
     */
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) c_2.F(fragment);
    }


    /**
     * FragmentActivity is more specific than Activity, so callers holding one resolve to this
     * overload.
     */
    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) c_2.G(activity);
    }
}
