package app.explorer.fileops;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The metadata of an archive entry: where the entry comes from. It is written as JSON, such as
 * {"archivePath":"primary:a.zip"}.
 */
public final class MetadataReader {
    /**
     * The path (document id) of the archive the entry is in, or null when unknown.
     */
    @Nullable
    public final String archivePath;

    public MetadataReader(@Nullable String archivePath) {
        this.archivePath = archivePath;
    }

    public static MetadataReader read(@Nullable String metadata) {
        if (metadata == null) {
            return new MetadataReader(null);
        }
        try {
            return new MetadataReader(new JSONObject(metadata).optString("archivePath", null));
        } catch (JSONException e) {
            return new MetadataReader(null);
        }
    }

    public static String write(String archivePath) {
        try {
            return new JSONObject().put("archivePath", archivePath).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
