/*
 * Central permission registry and entry point: a lazily created singleton collects checkers,
 * special settings requests and flag policies from PermissionRegistrar plus an optional
 * configurator, then answers grant queries and starts requests. Queries run flags through every
 * flag policy, then let the highest-priority matching checker decide each permission, falling back
 * to a default checker. requestPermissions delivers at once when nothing is denied and otherwise
 * hands the request to a support fragment, framework fragment, context or pre-M requester chosen
 * by context type. PermissionHandler calls back into it for special requests, rationale dialogs
 * and the settings dialog, all shown by one lazily made RationaleHandler.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.permission.api.FlagPolicy;
import app.permission.api.PermissionChecker3;
import app.permission.api.PermissionRegistry;
import app.permission.api.RationaleCallback;
import app.permission.api.RationaleHandler;
import app.permission.api.SettingsHandler;
import app.permission.api.SettingsRequest;
import app.permission.impl.RationaleDialogHandler;
import app.permission.impl.checker.DefaultPermissionChecker;
import app.permission.impl.checker.NotificationPolicy;
import setup.PermissionRegistrar;
import holder.ContextRequester;
import holder.FragmentRequester;
import holder.FrameworkFragmentRequester;
import holder.PermissionRequestHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PermissionManager {
    public static final String
        TAG = "PermissionDog";
    /**
     * Used by checkPermission when no registered checker matches.
     */
    public final PermissionChecker3 defaultChecker = new DefaultPermissionChecker();
    /**
     * Read once when the singleton is built and then set to null, so setConfigurator takes effect
     * only before the first getInstance.
     */
    public static PermissionRegistry
        configurator;
    /**
     * Reflective lookup, cached on first use by shouldShowRationaleCompat.
     */
    public static  Method
        shouldShowRationaleMethod;
    public final List<PermissionChecker3> checkers;
    public final List<SettingsRequest> specialHandlers;
    /**
     * Applied in registration order by applyInterceptors; unlike checkers they are not sorted.
     */
    public final List<FlagPolicy> interceptors;
    /**
     * Null until ensureRequestHandler installs the default dialog handler or setRequestHandler
     * sets one.
     */
    public RationaleHandler requestHandler=null;

    /*======================================*/

    public static class InstanceHolder{
        /**
         * Created when InstanceHolder is first initialized, which happens on the first getInstance
         * call.
         */
        public static final PermissionManager
            INSTANCE =new PermissionManager();
        public static PermissionManager getInstance(){
            return INSTANCE;
        }
    }

    public static void setConfigurator(PermissionRegistry registry){
        if(registry ==null){
            throw new IllegalArgumentException("PermissionConfigurator can not be null when set");
        }
        PermissionManager.configurator = registry;
    }

    private void ensureRequestHandler(){
        if(requestHandler==null){
            requestHandler = new RationaleDialogHandler();
        }
    }
    public static PermissionManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public static boolean hasPermission(Context context, int flags,String permission){
        return getInstance().checkAllPermissions(context, flags,permission);
    }
    public static boolean hasPermissions(Context context,int flags,String... permissions){
        return getInstance().checkAllPermissions(context, flags, permissions);
    }

    /**
     * Passes flags 0, but flag policies may still add bits before the check.
     */
    public static boolean hasAllPermissions(Context context, String... permissions){
        return getInstance().checkAllPermissions(context,0, permissions);
    }
    /*======================================*/
    {
        //init
        List<PermissionChecker3> list = new ArrayList<PermissionChecker3>();
        List<SettingsRequest> handlers = new ArrayList<>();
        List<FlagPolicy> interceptors = new ArrayList<>();
        // Built-in registrations come first and the configurator's are appended after them;
        // Collections.sort is stable, so at equal priority the built-in checker stays ahead.
        PermissionRegistrar registrar = new PermissionRegistrar();
        registrar.registerCheckers(list);
        registrar.registerSettingsRequests(handlers);
        registrar.registerFlagPolicies(interceptors);
        PermissionRegistry registry = configurator;
        if(registry!=null){
            registry.registerCheckers(list);
            registry.registerSettingsRequests(handlers);
            registry.registerFlagPolicies(interceptors);
        }
        configurator=null;
        // higher priority first
        Collections.sort(list, (o1, o2) -> {
            // Descending order: priorities 5, 10 and 1 sort to 10, 5, 1.
            int v1 = o1.priority();
            int v2 = o2.priority();
            if (v1 < v2) {
                return 1;
            } else if (v1 > v2) {
                return -1;
            }
            return 0;
        });
        // The lists are fixed once built; nothing can be registered later.
        this.checkers = Collections.unmodifiableList(list);
        this.specialHandlers=Collections.unmodifiableList(handlers);
        this.interceptors=Collections.unmodifiableList(interceptors);
    }
    /**
     * A null or empty array counts as not granted, unlike isAnyDeniedWithFlags, which finds
     * nothing denied. When a checker denies and the adjusted flags contain 4,
     * NotificationPolicy.verifyGranted decides, and the answer is true only if every permission
     * passes it.
     */
    private boolean checkAllPermissions(Context context,int flag,  String... perms) {
        if(perms==null||perms.length<=0){
            return false;
        }
        int flags = applyInterceptors(context, perms, flag);
        boolean denied = isAnyDeniedWithFlags(context,flags,perms);
        if (!denied) {
            return true;
        }
        if((flags & 4)!=0){
            for (String permission : perms) {
                if(!NotificationPolicy.verifyGranted(context,permission)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    @SuppressWarnings("JavaReflectionInvocation")
    @SuppressLint("PrivateApi")
    public static boolean shouldShowRationaleCompat(Context context, String permission){
        if(shouldShowRationaleMethod==null) {
            try {
                shouldShowRationaleMethod = PackageManager.class.getDeclaredMethod("shouldShowRequestPermissionRationale", String.class);
                if(shouldShowRationaleMethod==null) {
                    return  false;
                }
            } catch (Throwable t){
                return false;
            }
        }
        try {
            Boolean flag = (Boolean) shouldShowRationaleMethod.invoke(context.getPackageManager(), permission);
            return flag;
        } catch (Throwable t){
            return false;
        }
    }

    /**
     * True at the first permission that needs a rationale; an empty array gives false.
     */
    public static boolean shouldShowRationaleAny(Context context,String... permission){
        for (String p : permission) {
            if(shouldShowRationaleFor(context,p)) {
               return true;
            }
        }
        return false;
    }

    /**
     * Activities use ActivityCompat; any other context falls back to the reflective path.
     */
    public static boolean shouldShowRationaleFor(Context context, String permission){
        if(context instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) context), permission);
        }
        return shouldShowRationaleCompat(context,permission);
    }

    @SuppressWarnings("unused")
    public void dumpCheckers(){
        for (PermissionChecker3 checker : checkers) {
            String out ="output--->"+checker.getClass().getSimpleName();
        }
    }

    /**
     * Must run on the main thread and does nothing for an invalid context. When nothing is denied,
     * the request is delivered without any UI.
     */
    public final void requestPermissions(PermissionRequest2 permissionRequest2) {
        if(PermissionUtils.isNotMainThread()){
            throw new UnsupportedOperationException("Must request permission on Main Thread");
        }
        Context context = permissionRequest2.getContext();
        if(!PermissionUtils.isContextValid(context)){
            return;
        }
        PermissionRequest permissionRequest = permissionRequest2.getResult();
        String[] permissions = permissionRequest.getPermissions();
        boolean denied = isAnyDeniedWithFlags(context, permissionRequest.getFlags(), permissions);
        if (!denied) {
            permissionRequest2.deliver();
        }
        else {
            final int OPT_FORCE_REQUEST = 1 & permissionRequest.getFlags();
            boolean flag = OPT_FORCE_REQUEST !=0;
            // Below Android M only flag bit 1 selects these requesters; otherwise
            // PermissionRequestHandler takes the request. FragmentActivity is tested before
            // Activity because it is a subclass of it.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M||flag) {
                if (context instanceof FragmentActivity) {
                    new FragmentRequester().request(((FragmentActivity) context).getSupportFragmentManager(), permissionRequest2);
                } else if (context instanceof Activity) {
                    new FrameworkFragmentRequester().request(((Activity)context).getFragmentManager(),permissionRequest2);
                } else {
                    ContextRequester.INSTANCE.request(context, permissionRequest2);
                }
            } else {
                new PermissionRequestHandler().request(context,permissionRequest2);
            }
        }
    }

    @SuppressWarnings("unused")
    public void setRequestHandler(@NonNull RationaleHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    private boolean checkPermission(Context context, int flag, String permission) {
        // The first checker in priority order whose matches is true decides alone. The default
        // checker is used only when none claims the permission.
        for (PermissionChecker3 checker : checkers) {
            boolean suitable = checker.matches(context, permission, flag);
            if (!suitable) {
                continue;
            }
            return checker.isGranted(context, permission, flag);
        }
        return defaultChecker.isGranted(context, permission, flag);
    }



    public boolean isAnyDenied(Context context,String... permissions) {
        return isAnyDeniedWithFlags(context,0,permissions);
    }

    /**
     * Stops at the first denied permission; the flags are used as given, without
     * applyInterceptors.
     */
    public boolean isAnyDeniedWithFlags(Context context, int flags, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (!checkPermission(context, flags, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bits only accumulate: each policy sees the bits added by the ones before it, and none is
     * ever cleared. Example: starting at 0, a policy returning 4 gives 4, and one returning 1
     * after it gives 5.
     */
    public final int applyInterceptors(Context context, @NonNull String[] permissions, int flags) {
        for (FlagPolicy interceptor : interceptors) {
            flags |= interceptor.adjust(context, permissions, flags);
        }
        return flags;
    }
    /**
     * Only single-permission requests qualify; the first accepting handler in registration order
     * wins.
     */
    public final SettingsRequest findSpecialHandler(Context context, @NonNull  String[] permissions) {
        if(permissions.length!=1){
            return null;
        }
        for (SettingsRequest handler : specialHandlers) {
            if(handler.accepts(context,permissions[0])){
                return handler;
            }
        }
        return null;
    }

    /**
     * Same test as findSpecialHandler, reporting only whether a handler was found.
     */
    public final boolean hasSpecialHandler(Context context,@NonNull String[] permissions){
        if(permissions.length!=1){
            return false;
        }
        for (SettingsRequest handler : specialHandlers) {
            if(handler.accepts(context,permissions[0])){
                return true;
            }
        }
        return false;
    }

    /**
     * Each builder entry point makes sure a RationaleHandler exists before a request can need one;
     * createBuilder2 also rejects a fragment that has no activity.
     */
    public PermissionRequest2.PermissionRequestBuilder createFrameworkFragmentBuilder(Fragment fragment) {
        ensureRequestHandler();
        return PermissionRequest2.newBuilder(fragment.getActivity());
    }

    public PermissionRequest2.PermissionRequestBuilder createBuilder(@NonNull Context context) {
        ensureRequestHandler();
        return PermissionRequest2.newBuilder(context);
    }
    public PermissionRequest2.PermissionRequestBuilder createBuilder2(androidx.fragment.app.Fragment fragment) {
        ensureRequestHandler();
        if(fragment.getActivity()==null){
            throw new IllegalArgumentException("Activity can not be null");
        }
        return PermissionRequest2.newBuilder(fragment.getActivity());
    }
    /**
     * Counts one attempt, which PermissionRequest.canRetry compares with maxAttempts, then has the
     * RationaleHandler show the rationale with callback for its answer.
     */
    public final void requestViaFragment(Activity activity, RationaleCallback callback, PermissionRequest request){
        request.incrementAttempts();
        ensureRequestHandler();
        requestHandler.showRationale(activity, callback, request);
    }

    /**
     * Shows the settings dialog, passing handler for its answer.
     */
    public final void requestWithHandler(@NonNull Activity activity, SettingsHandler handler, @NonNull PermissionRequest request){
        ensureRequestHandler();
        requestHandler.showSettingsDialog(activity, handler, request);
    }
}
