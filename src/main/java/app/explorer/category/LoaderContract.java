package app.explorer.category;

import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

/**
 * Loads the entries of a content uri in the background.
 */
public interface LoaderContract {
    interface Loader {
        void load();

        void cancel();
    }

    interface Listener {
        void onLoaded(List<DocumentField> entries);

        void onError(Throwable throwable);
    }
}
