package app.transfer;

import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One file to send: the name (a path relative to what was shared) it is received under, its size
 * and its content.
 */
public class TransferItem {
    public final String name;
    public final long size;
    private final File file;
    private final AssetFileDescriptor descriptor;

    public TransferItem(File file) {
        this(file.getName(), file);
    }

    public TransferItem(String name, File file) {
        this.name = name;
        this.size = file.length();
        this.file = file;
        this.descriptor = null;
    }

    public TransferItem(String name, AssetFileDescriptor descriptor) {
        this.name = name;
        this.size = Math.max(0, descriptor.getLength());
        this.file = null;
        this.descriptor = descriptor;
    }

    public InputStream open() throws IOException {
        return file != null ? new FileInputStream(file) : descriptor.createInputStream();
    }
}
