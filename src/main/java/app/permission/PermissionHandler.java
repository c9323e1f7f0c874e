/*
 * Runs queued permission requests one at a time for a host screen, keeping the current request,
 * its callback and its interceptor in fields until a result code is delivered. enqueue and
 * onResume call drainQueue, which starts the next request only while attached and idle;
 * loadRequest fills the fields and requestPermissions either shows a rationale through
 * PermissionManager or dispatches to performRequest or a special settings request. System and
 * activity results come back through onRequestPermissionsResult and onActivityResult, which
 * classify grants, ask again while retries remain or offer settings. finishWithResult reports the
 * code, clears the fields and starts the next request; onPause cancels everything with code 5.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.permission.api.PermissionCompat;
import app.permission.api.PermissionResult;
import app.permission.api.RationaleCallback;
import app.permission.api.RequestHandler;
import app.permission.api.RequestHost;
import app.permission.api.SettingsHandler;
import app.permission.api.SettingsRequest;
import app.permission.impl.checker.NotificationPolicy;
import holder.ContextRequester;
import app.permission.impl.settings.SettingsLauncher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public abstract class PermissionHandler implements RationaleCallback, SettingsHandler {

    /**
     * Request code for the special settings request launched in dispatchRequest; onActivityResult
     * routes it to runPermissionCheck.
     */
    public  static final int
        REQUEST_CODE_PERMISSION = 9633;
    /**
     * Request code for SettingsLauncher in openSettings; onActivityResult routes it to
     * handleSingleResult.
     */
    public static final int
        REQUEST_CODE_SETTINGS = 9634;
    //Queue Request
    public final Queue<PermissionRequest2> pendingQueue;

    //current request
    public PermissionRequest currentRequest;
    /**
     * callback, interceptor and currentRequest are set together in loadRequest and cleared
     * together in reset; a null callback when a result arrives makes the request finish with 5.
     */
    public PermissionCallback callback;
    public PermissionInterceptor interceptor;
    public final RequestHost host;
    /**
     * Taken from host in onResume and nulled in onPause; a result that arrives while it is not
     * alive finishes the request with 5.
     */
    public Activity activity;
    /**
     * drainQueue does nothing until onResume sets this, so requests enqueued before the first
     * resume wait in the queue.
     */
    public boolean attached =false;

    /**
     * True from loadRequest until reset; while it is true drainQueue starts nothing, which keeps
     * at most one request in flight.
     */
    public boolean requesting=false;
    /*============Public================*/
    public void enqueue(@NonNull PermissionRequest2 permissionRequest) {
        // The request starts at once only if the handler is attached and idle; otherwise it waits
        // for a later drainQueue.
        pendingQueue.offer(permissionRequest);
        drainQueue();
    }

    /**
     * Re-checks the permissions after the settings screen returns: several go through requestEach,
     * and a single one gives 1 if it is now granted, or 3 with it listed as blocked.
     */
    @Override
    public final void handleSingleResult(@NonNull PermissionRequest request){
        RequestHandler localRequestChecker = callback;
        if(localRequestChecker == null){
            //no callback, cancel
            finishWithResult(5);
            return;
        }
        String[] permissions = request.getPermissions();
        if (permissions.length > 1) {
            int res = requestEach(request);
            finishWithResult(res);
            return;
        }
        if (PermissionCompat.checkSelfPermission(activity,permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            localRequestChecker.onPermissionsGranted(request.getRetries() - 1, Arrays.asList(permissions), true);
            finishWithResult(1);
        } else {
            localRequestChecker.onPermissionsDenied(request.getRetries() - 1, Collections.emptyList(),Arrays.asList(permissions));
            finishWithResult(3);
        }
    }

    /**
     * The rationale was accepted: dispatch again with retry true, the only path that calls
     * onRequestStarted.
     */
    @Override
    public void onRetryRequest(@NonNull PermissionRequest permissionRequest) {
        dispatchRequest(permissionRequest,true);
    }

    /**
     * Counts one more retry, notifies the interceptor, then reports a single permission as denied
     * or re-classifies several through requestEach, whose code is dropped; the request finishes
     * with 2 either way.
     */
    @Override
    public void onRequestPositive(@NonNull PermissionRequest request) {
        request.incrementRetries();
        PermissionInterceptor inter = interceptor;
        if(inter!=null){
            inter.onRequestFinished(request);
        }
        PermissionCallback localRequestChecker = callback;
        if(localRequestChecker!=null) {
            String[] permissions = request.getPermissions();
            if (permissions.length>1) {
                requestEach(request);
            } else {
                localRequestChecker.onPermissionsDenied(request.getRetries() - 1, Arrays.asList(permissions),Collections.emptyList());
            }
        }
        finishWithResult(2);
    }

    /**
     * Launches settings for a result; the answer comes back to onActivityResult with
     * REQUEST_CODE_SETTINGS.
     */
    @Override
    public final void openSettings(@NonNull PermissionRequest request) {
        SettingsLauncher.launch(host, REQUEST_CODE_SETTINGS);
    }
    /*============Fragments================*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionRequest request = currentRequest;
        PermissionCallback localRequestChecker = callback;
        // If any of these is missing the request cannot be completed, so it ends with 5; a request
        // code matching neither constant leaves the current request running.
        if(!requesting||request == null||localRequestChecker == null||!PermissionUtils.isActivityAlive(activity)){
            finishWithResult(5);
            return;
        }
        if(requestCode==REQUEST_CODE_PERMISSION){
            runPermissionCheck();
        } else if(requestCode==REQUEST_CODE_SETTINGS){
            handleSingleResult(request);

        }
    }

    public void onResume() {
        // Picks up the activity again and starts any requests that queued while detached.
        activity = host.getActivity();
        attached =true;
        drainQueue();
    }

    /*============Life Cycle================*/
    public void onPause() {
        activity=null;
        attached =false;
        // The in-flight callback gets 5 here and reset then clears it, so it hears no second
        // result.
        if(requesting){
            PermissionCallback localRequestChecker = callback;
            if( localRequestChecker!= null){
                localRequestChecker.handleResult(5);
                requesting=false;
            }
        }
        reset();
        // Every waiting request is removed and its checker given 5; onAllRequestsDone is not
        // called on this path.
        while (!pendingQueue.isEmpty()){
            PermissionRequest2 perm  = pendingQueue.poll();
            if(perm!=null){
                PermissionCallback localRequestChecker = perm.getChecker();
                if(localRequestChecker!= null){
                    localRequestChecker.handleResult(5);
                }
            }
        }
    }

    /*============Activity.onRequestPermissionsResult================*/
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionRequest request = currentRequest;
        if(request==null||!requesting||!PermissionUtils.isActivityAlive(activity)){
            finishWithResult(5);
            return;
        }
        // When the result length differs from the request, the current state of each permission is
        // checked in place of the grant results.
        if (permissions.length != request.getPermissions().length) {
            int res = requestEach(request);
            finishWithResult(res);
            return;
        }
        // requestCode is not checked. Results are classified with retries - 1, which is 0 on the
        // first dispatch because dispatchRequest increments before asking.
        int flag = request.getFlags();
        int res = handlePermissionResults(request.getRetries() - 1,activity, callback, flag,
                permissions, grantResults);
        // A plain denial asks again while retries remain. Example: with maxRetries 1, the first
        // dispatch makes retries 1, not above 1, so it asks again; the second makes 2, exhausted,
        // and the request finishes with 2.
        if (res == 2 && !request.isRetriesExhausted()) {
            requestPermissions(request);
            return;
        }

        //switch to settings
        if (res == 3 && (flag & 0x10) != 0) {
            // Blocked permissions with flag 0x10 open the settings dialog with this handler as the
            // SettingsHandler; the request is not finished here and stays current.
            PermissionManager.getInstance().requestWithHandler(activity, this, request);
            return;
        }
        finishWithResult(res);

    }
    /*==================================================*/
    public PermissionHandler(RequestHost host) {
        this.host=host;
        this.pendingQueue = new ArrayDeque<>();
    }

    /**
     * Uses the caller's queue as given, so requests already in it start once the handler is
     * attached.
     */
    public PermissionHandler(@NonNull Queue<PermissionRequest2> queue, RequestHost host){
        this.pendingQueue=queue;
        this.host=host;
    }

    /**
     * Counts one dispatch before any check, so a request that ends at the activity check still
     * uses up a retry. Flag bit 1 sends a single permission to the first accepting special
     * SettingsRequest, launched with REQUEST_CODE_PERMISSION; several permissions find none and
     * end with 5, and a launch that throws ends with 4. Other requests go to the subclass's
     * performRequest.
     */
    private void dispatchRequest(@NonNull PermissionRequest permissionRequest,boolean retry) {
        permissionRequest.incrementRetries();
        PermissionInterceptor inter = interceptor;
        if (inter != null&&retry) {
            inter.onRequestStarted(permissionRequest);
        }
        if(!PermissionUtils.isActivityAlive(activity)){
            finishWithResult(5);
            return;
        }
        int flag = permissionRequest.getFlags();
        if ((flag & 1)!=0) {
            PermissionManager manager = PermissionManager.getInstance();
            String[] permissions = permissionRequest.getPermissions();
            SettingsRequest settingsRequest = manager.findSpecialHandler(activity, permissions);
            if (settingsRequest != null) {
                try {
                    settingsRequest.launch(host, permissionRequest,REQUEST_CODE_PERMISSION);
                } catch (Throwable ignored) {
                    finishWithResult(4);
                }
            } else {
                finishWithResult(5);
            }
        } else {
            performRequest(permissionRequest, 65535);
        }
    }

    /**
     * The callback hears the code before reset frees the handler, and drainQueue then starts the
     * next queued request.
     */
    private void finishWithResult(@PermissionResult int res) {
        PermissionCallback checker = callback;
        if(checker!=null){
            checker.handleResult(res);
        }
        reset();
        drainQueue();
    }

    /**
     * Chooses between a rationale, shown by PermissionManager with this handler as the
     * RationaleCallback, and a direct dispatch that skips onRequestStarted.
     */
    private void requestPermissions(@NonNull PermissionRequest request) {
        if (shouldPromptRationale(request)) {
            PermissionManager.getInstance().requestViaFragment(activity, this, request);
        } else {
            dispatchRequest(request,false);
        }
    }

    /**
     * Builds grant results from each permission's current self-check and feeds them to
     * handlePermissionResults, so callbacks reflect the present state rather than a system
     * dialog's answer.
     */
    private int requestEach(@NonNull PermissionRequest request) {
        String[] permissions = request.getPermissions();
        int[] grants = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            final String value = permissions[i];
            grants[i] = PermissionCompat.checkSelfPermission(activity,value);
        }
        return handlePermissionResults(request.getRetries() - 1,
            activity, callback, request.getFlags(), permissions,
            grants);

    }

    /**
     * Marks the handler busy before the request starts, so drainQueue calls made while it runs
     * start nothing.
     */
    private void loadRequest(@NonNull PermissionRequest2 permissionRequest) {
        requesting=true;
        currentRequest = permissionRequest.getResult();
        callback = permissionRequest.getChecker();
        interceptor = permissionRequest.getListener();
    }

    /**
     * Recurses once per skipped entry until it loads a usable request or finds the queue empty.
     */
    private void processNext() {

        PermissionRequest2 permissionRequest = pendingQueue.poll();
        // An empty slot or a request without a result is dropped. onAllRequestsDone fires only if
        // the queue is then empty. Otherwise the next queued request is processed.
        if (permissionRequest == null || permissionRequest.getResult() == null) {
            if(pendingQueue.isEmpty()){
                onAllRequestsDone();
            } else {
                processNext();
            }
            return;
        }

        loadRequest(permissionRequest);
        requestPermissions(currentRequest);

    }


    /**
     * Re-checks the permissions after a special settings screen returns. On models RomUtils knows,
     * the check is posted through ContextRequester and skipped if the activity has gone; reset
     * calls cancelRunnables on that same object.
     */
    private void runPermissionCheck(){
        PermissionRequest request = currentRequest;
        String[] perms = request.getPermissions();
        if(RomUtils.isKnownModel()) {
            ContextRequester.INSTANCE.postDelayed(() -> {
                if (!PermissionUtils.isActivityAlive(activity)) {
                    return;
                }
                notifyResult(request, perms);
            });
        } else {
            notifyResult(request,perms);
        }
    }

    /**
     * Sorts each permission into granted, denied or blocked and reports them to checker. With flag
     * 4, a system grant counts as denied unless NotificationPolicy.verifyGranted confirms it. A
     * refusal counts as blocked on Android M and later when no rationale would be shown, and as
     * denied otherwise. grantResults must be at least as long as permissions. Without a checker it
     * returns 5 after running the flag-4 checks, whose answers are dropped.
     */
    @PermissionResult
    public static int handlePermissionResults(int option, Activity context, PermissionCallback checker,
                                       int flag, @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        boolean dismissible = (flag & 4)!=0;
        if (checker == null) {
            if(dismissible){
                for (String permission : permissions) {
                    NotificationPolicy.verifyGranted(context, permission);
                }
            }
            return 5;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> blocked = new ArrayList<>();
        boolean aboveM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        for (int i = 0; i < permissions.length; i++) {
            final String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if(dismissible&&!NotificationPolicy.verifyGranted(context, permission)){
                    denied.add(permission);
                } else {
                    granted.add(permission);
                }
            } else {
                boolean needRequest = aboveM &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
                if (needRequest) {
                    blocked.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        // For example, one granted and one denied gives onPermissionsGranted with allGrants
        // false, then onPermissionsDenied, and result 2. Any blocked entry makes the result 3. No
        // permissions gives 1 with no callbacks.
        boolean mix = !(denied.isEmpty() && blocked.isEmpty());
        int result;
        if (!granted.isEmpty()) {
            boolean allGrants = !mix;
            checker.onPermissionsGranted(option, granted, allGrants);
        }
        if (mix) {
            checker.onPermissionsDenied(option, denied, blocked);
        }
        if (!blocked.isEmpty()) {
            result = 3;
        } else {
            boolean isRejectOperation = !denied.isEmpty();
            result = isRejectOperation ? 2 : 1;
        }
        return result;
    }

    /**
     * All or nothing: hasAllPermissions passes flags 0, though flag policies may add bits, and a
     * partial grant is reported with every permission denied and none blocked. A denial asks again
     * until retries are exhausted.
     */
    private void notifyResult(PermissionRequest request,String[] permissions){
        int res;
        boolean has = PermissionManager.hasAllPermissions(activity, permissions);
        res = has ? 1 : 2;
        RequestHandler localRequestChecker = callback;
        if (localRequestChecker != null) {
            if (res == 1) {
                localRequestChecker.onPermissionsGranted(request.getRetries() - 1, Arrays.asList(permissions), true);
            } else {
                localRequestChecker.onPermissionsDenied(request.getRetries() - 1, Arrays.asList(permissions), Collections.emptyList());
            }
        }
        if (res != 1) {
            if (request.isRetriesExhausted()) {
                finishWithResult(res);
            } else {
                requestPermissions(request);
            }
        } else {
            finishWithResult(res);
        }
    }

    /**
     * Clears the current request but leaves the queue untouched; cancelRunnables is called on the
     * object that posts runPermissionCheck's delayed check.
     */
    private void reset() {
        ContextRequester.INSTANCE.cancelRunnables();
        requesting=false;
        currentRequest = null;
        callback = null;
        interceptor=null;
    }

    /**
     * Flag bits 1 and 0x40 always ask for a rationale; below Android M none applies; otherwise one
     * permission for which the system would show a rationale is enough.
     */
    private boolean needsRationale(PermissionRequest request) {
        if ((request.getFlags() & 1)!=0) {
            return true;
        }
        if ((request.getFlags() & 0x40)!=0) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : request.getPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rationale is shown only while the activity is usable and the request's canRetry allows
     * another attempt.
     */
    private boolean shouldPromptRationale(@NonNull PermissionRequest request) {
        return PermissionUtils.isContextValid(activity) && request.canRetry() && needsRationale(request);
    }

    /**
     * Starts the next request only when none is running and the host is attached.
     */
    public final void drainQueue() {
        if (!requesting) {
            if (!attached) {
                return;
            }
            processNext();
        }
    }

    /*==================Callbacks==================*/
    public void onAllRequestsDone(){

    }
    /**
     * Subclasses ask the system for the permissions; this class classifies the answer in
     * onRequestPermissionsResult, which does not check the request code passed here.
     */
    public abstract void performRequest(
        @NonNull PermissionRequest permissionRequest,
        int requestCode);
}
