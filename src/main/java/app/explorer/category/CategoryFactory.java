/*
 * Builds a UriLoader for the given listener and content uri and returns it as the Loader contract
 * type.
 */
package app.explorer.category;

import android.net.Uri;

public final class CategoryFactory {

    public static LoaderContract.Loader createLoader(
            LoaderContract.Listener listener, Uri uri) {
        return new UriLoader(listener, uri);
    }

}
