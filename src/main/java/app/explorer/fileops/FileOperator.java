package app.explorer.fileops;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.io.IOException;
import java.util.List;

/**
 * The file operations of the explorer. The create*Task methods prepare an operation that runs
 * once it is executed on a folder.
 */
public interface FileOperator {
    void delete(List<DocumentField> fields) throws IOException;

    void rename(DocumentField field, String newName) throws IOException;

    void createFile(@NonNull TrailNode node, String fileName);

    void createFolder(@NonNull TrailNode node, String folderName);

    SortOptions createCopyTask(Activity activity, List<DocumentField> fields);

    SortOptions createMoveTask(Activity activity, List<DocumentField> fields);

    SortOptions createZipOpenTask(Context context, DocumentField field);

    SortOptions createZipExtractTask(Activity activity, List<DocumentField> fields);

    SortOptions createCompressTask(Context context, List<DocumentField> fields);

    void clearClipboard(List<DocumentField> fields);

    void showDetails(Context context, DocumentField field);
}
