package app.explorer.core.common.bookmark;

import androidx.annotation.Nullable;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.provider.FileExplorerProvider;

import java.io.File;

/**
 * A bookmarked file or folder: its name, type code (0 folder, see {@link DocumentField}), its
 * document id and its path on disk.
 */
public class Bookmark {
    public String name;
    public int type;
    public String documentId;
    public String path;

    public Bookmark() {
    }

    public Bookmark(DocumentField field) {
        this.name = field.name;
        this.type = field.type;
        this.documentId = field.documentId;
        this.path = field.path;
    }

    /**
     * The entry as it is now, or null when the file is gone.
     */
    @Nullable
    public DocumentField getDocumentField() {
        if (path == null || !new File(path).exists() || documentId == null) {
            return null;
        }
        return FileExplorerProvider.queryDocumentField(documentId);
    }
}
