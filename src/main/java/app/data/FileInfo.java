package app.data;

import java.io.File;

/**
 * A storage root: its id, the document id of its top folder, its title and space, the folder on
 * disk (for a network root, the remote path as a File) and its DocumentsContract root flags.
 */
public class FileInfo {
    public final String rootId;
    public final String documentId;
    /**
     * The path the explorer and the trail use for the root: its document id.
     */
    public final String path;
    public final String name;
    public final long availableBytes;
    public final long capacityBytes;
    public final File file;
    public final int flags;

    public FileInfo(String rootId, String documentId, String name, long availableBytes, long capacityBytes,
                    File file, int flags) {
        this.rootId = rootId;
        this.documentId = documentId;
        this.path = documentId;
        this.name = name;
        this.availableBytes = availableBytes;
        this.capacityBytes = capacityBytes;
        this.file = file;
        this.flags = flags;
    }
}
