package androidx.arch.router.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.arch.log.track.LogTracker;
import androidx.arch.router.annotation.Forward;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import app.context.delegate.ContextDelegateFactory;

/**
 * Opens routes. A route's target is an activity, or a fragment that names its host activity with
 * {@link Forward}; the host then calls {@link #attachFragmentActivity}.
 */
public final class Router {
    /**
     * The intent extra that names the fragment a host activity shows.
     */
    public static final String EXTRA_FRAGMENT = "androidx.arch.router.fragment";

    /**
     * The intent extra that names the in-memory values of a route.
     */
    public static final String EXTRA_MEMORY = "androidx.arch.router.memory";

    private static final Router DEFAULT = new Router();

    private final PathLinker linker = new PathLinker();
    private final Map<Class<?>, ForwardTransformer> transformers = new HashMap<>();
    private final Map<Long, Map<String, Object>> memoryData = new HashMap<>();
    private long memoryToken;

    public static Router getDefault() {
        return DEFAULT;
    }

    public static PathLinker.AppLink link(String path) {
        return new PathLinker.AppLink(path);
    }

    public void registerRouterBridge(RouterBridge bridge) {
        bridge.loadInto(linker);
    }

    public void registerForwardTransformer(Class<?> target, ForwardTransformer transformer) {
        transformers.put(target, transformer);
    }

    /**
     * Opens a route given as a {@code file_master://androidx.arch.router/<path>?<queries>} uri,
     * from a context or a fragment. Other uris are ignored.
     */
    public void enter(Object context, String uri) {
        enter(context, Uri.parse(uri));
    }

    public void enter(Object context, Uri uri) {
        if (!PathLinker.SCHEME.equals(uri.getScheme()) || !PathLinker.AUTHORITY.equals(uri.getAuthority())) {
            return;
        }
        PathLinker.AppLink link = link(uri.getPath());
        for (String key : uri.getQueryParameterNames()) {
            link.addQuery(key, uri.getQueryParameter(key));
        }
        open(link, ContextDelegateFactory.create(context));
    }

    void open(PathLinker.AppLink link, ContextDelegate delegate) {
        Class<?> target = linker.getTarget(link.path);
        if (target == null) {
            LogTracker.e("No route for " + link.path);
            return;
        }
        Intent intent;
        if (Fragment.class.isAssignableFrom(target)) {
            Class<?> host = target.getAnnotation(Forward.class).value();
            intent = new Intent(delegate.getContext(), host).putExtra(EXTRA_FRAGMENT, target.getName());
        } else {
            intent = new Intent(delegate.getContext(), target);
        }
        for (Map.Entry<String, String> query : link.queries.entrySet()) {
            intent.putExtra(query.getKey(), query.getValue());
        }
        intent.putExtras(link.extras);
        if (link.data != null) {
            intent.setData(link.data);
        }
        if (!link.memoryData.isEmpty()) {
            synchronized (memoryData) {
                memoryData.put(++memoryToken, link.memoryData);
                intent.putExtra(EXTRA_MEMORY, memoryToken);
            }
        }
        if (!(delegate.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Channel channel = new Channel(delegate, link.path, target, intent);
        ForwardTransformer transformer = transformers.get(target);
        if (transformer == null || !transformer.fit(channel)) {
            transformer = new DefaultForwardTransformer();
        }
        transformer.forward(channel, null, -1);
    }

    /**
     * In a host activity: shows the fragment that the route named, with the route's values as its
     * arguments, in the container; with replace it takes the place of what the container holds.
     */
    public void attachFragmentActivity(FragmentActivity activity, int containerId, boolean replace) {
        Intent intent = activity.getIntent();
        String fragmentName = intent == null ? null : intent.getStringExtra(EXTRA_FRAGMENT);
        if (fragmentName == null) {
            return;
        }
        Bundle arguments = intent.getExtras();
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), fragmentName);
        fragment.setArguments(arguments);
        if (replace) {
            activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
        } else {
            activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNow();
        }
    }

    /**
     * A value that the route carried in memory ({@code withMemoryData}), read from the target's
     * intent extras or fragment arguments; null when there is none.
     */
    public Object getMemoryData(Bundle extras, String key) {
        if (extras == null) {
            return null;
        }
        synchronized (memoryData) {
            Map<String, Object> values = memoryData.get(extras.getLong(EXTRA_MEMORY, -1));
            return values == null ? null : values.get(key);
        }
    }

    public void injectQueryData(Object target) {
        LinkQueryInjector injector = findInjector(target);
        if (injector != null) {
            injector.inject(target);
        }
    }

    public void unInjectQueryData(Object target) {
        LinkQueryInjector injector = findInjector(target);
        if (injector != null) {
            injector.unInject(target);
        }
        // A finished screen's in-memory values go with it; a screen made again keeps them.
        if (target instanceof Activity && ((Activity) target).isFinishing()
                && ((Activity) target).getIntent() != null) {
            synchronized (memoryData) {
                memoryData.remove(((Activity) target).getIntent().getLongExtra(EXTRA_MEMORY, -1));
            }
        }
    }

    private static LinkQueryInjector findInjector(Object target) {
        try {
            return (LinkQueryInjector) Class.forName(target.getClass().getName() + "$Injector")
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
