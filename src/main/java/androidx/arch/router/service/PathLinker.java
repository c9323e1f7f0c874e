package androidx.arch.router.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.context.delegate.ContextDelegateFactory;

/**
 * The route table: each path names its target class.
 */
public final class PathLinker {
    public static final String SCHEME = "file_master";
    public static final String AUTHORITY = "androidx.arch.router";

    private final Map<String, Class<?>> targets = new HashMap<>();

    public void register(String path, Class<?> target) {
        targets.put(path, target);
    }

    @Nullable
    public Class<?> getTarget(String path) {
        return targets.get(path);
    }

    /**
     * A route being built. Query values travel in the route's uri and reach the target as string
     * extras; values given with {@code with} are extras only.
     */
    public static final class AppLink {
        final String path;
        final Map<String, String> queries = new LinkedHashMap<>();
        final Bundle extras = new Bundle();
        final Map<String, Object> memoryData = new HashMap<>();
        Uri data;

        AppLink(String path) {
            this.path = path;
        }

        public AppLink addQuery(String key, String value) {
            queries.put(key, value);
            return this;
        }

        public AppLink with(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public AppLink with(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public AppLink with(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public AppLink with(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        /**
         * A value that reaches the target in memory, not in the intent: its injector reads it with
         * {@link Router#getMemoryData}.
         */
        public AppLink withMemoryData(String key, Object value) {
            memoryData.put(key, value);
            return this;
        }

        public AppLink withData(Uri data) {
            this.data = data;
            return this;
        }

        public Uri toUri() {
            Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY)
                    .path(path);
            for (Map.Entry<String, String> query : queries.entrySet()) {
                builder.appendQueryParameter(query.getKey(), query.getValue());
            }
            return builder.build();
        }

        public void go(Context context) {
            Router.getDefault().open(this, ContextDelegateFactory.create(context));
        }

        public void go(Fragment fragment) {
            Router.getDefault().open(this, ContextDelegateFactory.create(fragment));
        }
    }
}
