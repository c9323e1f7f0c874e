package app.explorer.fileops;

import android.app.Activity;

import androidx.arch.app.components.Resource;

import app.dialog.DialogUtils;
import app.recycler.ui.NoopMaybeObserver;

import com.file.explorer.R;

import m.a.a.a;

/**
 * Turns the outcome of openArchive into task results. A value asks for a password, completion
 * succeeds, and an error fails the task.
 */
public class ZipOpenObserver extends NoopMaybeObserver<a> {
    protected final String path;
    protected final a archive;
    protected final FileOperatorImpl.ZipPasswordTask task;

    public ZipOpenObserver(FileOperatorImpl.ZipPasswordTask task, String path, a archive) {
        this.task = task;
        this.path = path;
        this.archive = archive;
    }

    @Override
    public void onSuccess(@i.a.t0.f_2 a archive) {
        // The password dialog needs an Activity context. Any other context fails the task.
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
    public void onError(@i.a.t0.f_2 Throwable throwable) {
        task.notifyError(throwable);
    }

    @Override
    public void onComplete() {
        task.notifySuccess();
    }
}
