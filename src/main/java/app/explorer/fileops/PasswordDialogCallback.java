/*
 * Handles the answer of the password dialog for an encrypted archive. Any non-null input retries
 * openArchive with the observer's task, path and archive, and empty input makes openArchive ask
 * again; null input ends the task with an error.
 */
package app.explorer.fileops;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import app.dialog.DialogUtils;

public class PasswordDialogCallback implements DialogUtils.DialogResultCallback {

    protected final ZipOpenObserver observer;

    public PasswordDialogCallback(ZipOpenObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onDialogResult(DialogInterface dialog, int which,
                               @Nullable String inputVal) {
        if (inputVal != null) {
            observer.task.openArchive(observer.path, observer.archive, inputVal);
        } else {
            observer.task.notifyError(new UnsupportedOperationException(
                    "Encrypted archive file"));
        }
    }
}
