/*
 * Downloads an image URL through AdDownloader and shows the stored file in an ImageView once the
 * download succeeds. An empty URL or a null view returns without downloading, and a failure leaves
 * the view unchanged.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sdk.api.InternalAdError;

import ads.banner.download.AdDownloader;

public class ImageLoader {

    public static void loadImage(final Context context, final ImageView
            imageView, final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) return;
        AdDownloader.download(context, imageUrl, false, new AdDownloader.AdLoadCallback() {

            @Override
            public void onFailed(String url, InternalAdError reason) {

            }

            @Override
            public void onSuccess(String url, String filePath, boolean isFromUrl) {
                // Decodes the whole file at full size; decodeFile returns null for an unreadable
                // file, which clears the view's image.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

}
