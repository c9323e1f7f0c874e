package com.file.explorer.provider;

import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

/**
 * Base class of the app's documents providers.
 */
public abstract class SAFDocumentsProvider extends DocumentsProvider {

    /* default document cursor projections */
    public final static String[] DEFAULT_PROJECTION = new String[]{
            Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_MIME_TYPE,
            "path",
            Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_FLAGS,
            Document.COLUMN_SIZE,
            "fileCount"
    };

    /* the given projection, or the default one when null */
    public static String[] projectionOrDefault(String[] projection) {
        // Returns the shared DEFAULT_PROJECTION array itself when projection is null, so callers
        // must not modify the result.
        return projection == null ? DEFAULT_PROJECTION : projection;
    }

    /* reload roots manually */
    public abstract void reloadRoots();
}
