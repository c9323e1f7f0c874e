package androidx.arch.router.service;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * What a route is opened from: a context or a fragment.
 */
public abstract class ContextDelegate {
    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public static final class ContextImpl extends ContextDelegate {
        private final Context context;

        public ContextImpl(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void startActivity(Intent intent) {
            context.startActivity(intent);
        }
    }

    public static final class FragmentImpl extends ContextDelegate {
        private final Fragment fragment;

        public FragmentImpl(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Context getContext() {
            return fragment.requireContext();
        }

        @Override
        public void startActivity(Intent intent) {
            fragment.startActivity(intent);
        }
    }

    public static final class AppFragmentImpl extends ContextDelegate {
        private final android.app.Fragment fragment;

        public AppFragmentImpl(android.app.Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Context getContext() {
            return fragment.getActivity();
        }

        @Override
        public void startActivity(Intent intent) {
            fragment.startActivity(intent);
        }
    }
}
