package com.file.explorer;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Lets a ContentResolver query reach a documents provider as on a device, through its Bundle
 * query: Robolectric's resolver calls the old form, which DocumentsProvider refuses.
 */
@Implements(DocumentsProvider.class)
public class DocumentsProviderShadow {
    @RealObject
    private DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return provider.query(uri, projection, (Bundle) null, null);
    }
}
