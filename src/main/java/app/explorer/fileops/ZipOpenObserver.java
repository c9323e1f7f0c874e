/*
 * Receives the result of ZipPasswordTask.openArchive and turns it into task callbacks. Completion
 * means the archive was extracted, an error is passed on, and success means the archive is
 * encrypted and still lacks a password. It keeps the task, target path and archive so
 * PasswordDialogCallback can retry with the same values.
 */
package app.explorer.fileops;

import android.app.Activity;

import androidx.arch.app.components.Resource;

import app.dialog.DialogUtils;
import app.recycler.ui.NoopMaybeObserver;

import com.file.explorer.R;

import net.lingala.zip4j.ZipFile;

public class ZipOpenObserver extends NoopMaybeObserver<ZipFile> {
    protected final String path;
    protected final ZipFile archive;
    protected final FileOperatorImpl.ZipPasswordTask task;

    public ZipOpenObserver(FileOperatorImpl.ZipPasswordTask task, String path, ZipFile archive) {
        this.task = task;
        this.path = path;
        this.archive = archive;
    }

    @Override
    public void onSuccess(@io.reactivex.annotations.NonNull ZipFile archive) {
        // The password dialog needs an Activity context; with any other context, the encrypted
        // archive ends the task with an error.
        if (task.context instanceof Activity) {
            String title = Resource.getString(R.string.app_explorer_title_encrypted_file);
            String hint = Resource.getString(R.string.app_explorer_hint_encrypted_password);
            DialogUtils.buildInputDialog(task.context, title, hint,
                    null, hint, new PasswordDialogCallback(this));
        } else {
            task.notifyError(new UnsupportedOperationException(
                    "Encrypted archive file"));
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
        task.notifyError(throwable);
    }

    @Override
    public void onComplete() {
        task.notifySuccess();
    }
}
