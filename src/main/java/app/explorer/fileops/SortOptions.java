package app.explorer.fileops;

import androidx.annotation.NonNull;

import com.file.explorer.trail.TrailNode;

/**
 * A pending file operation (copy, move, compress, extract, open an archive): it is prepared
 * from the chosen files and runs when executed on the folder it should act in.
 */
public interface SortOptions {
    void addCallback(TaskCallback callback);

    void execute(@NonNull TrailNode node);

    interface TaskCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }
}
