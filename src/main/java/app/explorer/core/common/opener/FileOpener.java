package app.explorer.core.common.opener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.arch.router.service.Router;
import androidx.core.content.FileProvider;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;

import java.io.File;
import java.io.FileNotFoundException;

import app.explorer.fileops.FileResolver;
import app.explorer.fileops.PathUtil;
import app.files.core.storage.MimeTypes;
import app.stats.AppActions;

/**
 * Opens an entry: an installed app is launched, a folder is browsed in the explorer, a file (an
 * archive entry is first copied out of its archive) is viewed with the app the user picks,
 * through the file provider.
 */
public final class FileOpener {
    private FileOpener() {
    }

    public static void open(Context context, DocumentField field) {
        if (field.isInstalledApp()) {
            AppActions.openApp(field.packageName);
            return;
        }
        if (field.isDirectory() && field.documentId != null) {
            Router.link("/explorer").withData(PathUtil.toUri(field.documentId)).go(context);
            return;
        }
        Uri uri;
        String mimeType = field.mimeType;
        try {
            File file = field.isArchiveEntry()
                    ? FileResolver.getInstance().extractEntry(context, field.documentId)
                    : field.path == null ? null : new File(field.path);
            if (file != null && file.exists()) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = MimeTypes.getMimeType(file.getName());
                }
            } else {
                // an entry of a saved connection has no uri of its own: its provider serves it
                uri = field.getUri() != null || field.documentId == null ? field.getUri()
                        : DocumentsContract.buildDocumentUri(PathUtil.AUTHORITY, field.documentId);
            }
        } catch (FileNotFoundException | IllegalArgumentException e) {
            uri = field.getUri();
        }
        if (uri == null) {
            AppActions.showToastResource(R.string.explorer_file_not_exist);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(Intent.createChooser(intent, field.name)
                    .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            AppActions.showToastResource(R.string.explorer_no_app_to_open);
        }
    }
}
