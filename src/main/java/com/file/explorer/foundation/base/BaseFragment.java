package com.file.explorer.foundation.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A fragment that keeps its context from attach on, and the application context for analytics.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    /**
     * The context that analytics events are logged with: the application's.
     */
    public Context analyticsKey;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.analyticsKey = context.getApplicationContext();
    }
}
