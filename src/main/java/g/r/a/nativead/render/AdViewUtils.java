/*
 * Static helpers that put ad content into views. One loads an image URI into an ImageView and the
 * other sets a TextView's text. Both log through AdLogger.config and return without throwing when
 * the view or the value is unusable.
 */
package g.r.a.nativead.render;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import image.loader.ImageLoader;
import ad.common.AdLogger;

public class AdViewUtils {
    public static void loadAdImage(@Nullable View viewParam, @Nullable String uri) {
        if (!(viewParam instanceof ImageView)) {
            AdLogger.config("加载广告图片失败：由于加载图片的view不是ImageView");
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so either kind of URI ends here without
        // a load.
        if (TextUtils.isEmpty(uri)) {
            AdLogger.config("加载广告图片失败：由于加载图片的url为空");
            return;
        }

        ImageView view = (ImageView) viewParam;

        ImageLoader.INSTANCE.load(view, view, uri);
    }

    public static void setAdText(@Nullable TextView view, @Nullable String text) {
        if (view == null) {
            AdLogger.config("Attempted to add text (" + text + ") to null TextView.");
            return;
        }

        // A null text still clears whatever the view showed before, so an old ad's text never
        // lingers.
        if (text == null) {
            AdLogger.config("Attempted to set TextView contents to null.");
            view.setText(null);
            return;
        }

        view.setText(null);
        view.setText(text);
    }

}
