package app.permission.ui;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type (what Glide's annotation processor names GlideOptions), written
 * by hand in its plainest form: ImageRequestManager hands every option set through it.
 */
public final class DetailsDialog extends RequestOptions implements Cloneable {
}
