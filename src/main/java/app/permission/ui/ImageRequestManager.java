package app.permission.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import g.f.a.l_2;
import g.f.a.r.h_2;
import g.f.a.u.g_2;

import java.io.File;
import java.net.URL;

/**
 * Every builder this manager returns is an ImageRequestBuilder, so callers can chain its calls
 * without casting.
 */
public class ImageRequestManager extends l_2 {
    public ImageRequestManager(@NonNull g.f.a.c_2 imageCacheManager, @NonNull h_2 requestTracker, @NonNull g.f.a.r.l_2 lifecycle, @NonNull Context context) {
        super(imageCacheManager, requestTracker, lifecycle, context);
    }

    @Override
    public void P(@NonNull g.f.a.u.h_2 requestOptions) {
        // Options that are already a DetailsDialog pass through unchanged. Any others are applied
        // to a new DetailsDialog through j, so the superclass always receives a DetailsDialog.
        if (requestOptions instanceof DetailsDialog) {
            super.P(requestOptions);
        } else {
            super.P(new DetailsDialog().j(requestOptions));
        }
    }

    @Override
    @NonNull
    public ImageRequestManager j(g_2<Object> requestListener) {
        // Returns this manager retyped so chained calls keep the subclass type.
        return (ImageRequestManager) super.j(requestListener);
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager k(@NonNull g.f.a.u.h_2 requestOptions) {
        return (ImageRequestManager) super.k(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> l(@NonNull Class<ResourceType> resourceClass) {
        // This is the one place builders are created. The narrowing casts below hold only while
        // the superclass creates its builders through this method; otherwise they throw
        // ClassCastException.
        return new ImageRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Bitmap> m() {
        return (ImageRequestBuilder<Bitmap>) super.m();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> n() {
        return (ImageRequestBuilder<Drawable>) super.n();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> o() {
        return (ImageRequestBuilder<File>) super.o();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<GifDrawable> p() {
        return (ImageRequestBuilder<GifDrawable>) super.p();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> s(@Nullable Object model) {
        // Typed as File, unlike the Drawable-typed load overloads below.
        return (ImageRequestBuilder<File>) super.s(model);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> t() {
        return (ImageRequestBuilder<File>) super.t();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> f(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.f(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> e(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.e(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> b(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.b(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> d(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.d(file);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> h(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.h(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> g(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.g(model);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> i(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.i(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public ImageRequestBuilder<Drawable> a(@Nullable URL url) {
        // URL overload is deprecated; prefer the Uri or String overloads.
        return (ImageRequestBuilder<Drawable>) super.a(url);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> c(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.c(model);
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager N(@NonNull g.f.a.u.h_2 requestOptions) {
        return (ImageRequestManager) super.N(requestOptions);
    }
}
