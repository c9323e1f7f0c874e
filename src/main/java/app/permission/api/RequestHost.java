package app.permission.api;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity or fragment that runs a request: settings pages are started from it for a result.
 */
public interface RequestHost {

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
