/*
 * Base activity that hands activity results to listeners it has registered. A helper calls
 * addResultListener before launching a request. Results for the first two request codes are
 * offered to the listeners in the order they were added, and onDestroy drops every listener.
 */
package com.file.explorer.manager.space.clean.realfunction.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionBaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    public static final int REQUEST_CODE_THIRD = 1003;
    public static final int REQUEST_CODE_FOURTH = 1004;
    /**
     * The listeners keep the order they were added in, which is the order they are asked.
     */
    public List<ActivityResultListener> resultListeners = new ArrayList<ActivityResultListener>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first two request codes reach the listeners. The third and fourth codes, and
        // any other code, go straight to the default handling.
        if (requestCode == REQUEST_CODE_FIRST || requestCode == REQUEST_CODE_SECOND) {
            for (ActivityResultListener listener : resultListeners) {
                if (listener != null) {
                    // The first listener that returns true consumes the result: the loop stops and
                    // super is skipped.
                    if (listener.onActivityResult(requestCode, resultCode, data)) {
                        return;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String message = "onCreate " + getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resultListeners.clear();
    }

    public void addResultListener(ActivityResultListener listener) {
        // The contains check stops a listener from being added twice, so it is never called twice
        // for one result.
        if (!resultListeners.contains(listener)) resultListeners.add(listener);
    }

    public void clearResultListeners() {
        if (resultListeners != null && resultListeners.size() > 0) {
            resultListeners.clear();
        }
    }

    public interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent intent);

        void onCompleted();
    }
}
