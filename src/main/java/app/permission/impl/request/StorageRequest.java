package app.permission.impl.request;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageRequest extends GroupRequest {

    public StorageRequest() {
        super(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    @SuppressWarnings("deprecation")
    boolean tryAccess(Context context) throws Throwable {
        // Writes and removes an empty file at the storage root.
        File probe = new File(Environment.getExternalStorageDirectory(), ".permission_probe");
        if (probe.exists() && !probe.delete()) {
            return false;
        }
        boolean created = probe.createNewFile();
        return created && probe.delete();
    }
}
