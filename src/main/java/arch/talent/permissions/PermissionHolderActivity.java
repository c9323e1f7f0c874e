package arch.talent.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.permission.PermissionHandler;
import app.permission.PermissionRequest;
import app.permission.PermissionRequest2;
import app.permission.api.RequestHost;
import holder.ContextRequester;

import java.util.Queue;

/**
 * Transparent activity that runs the requests made from a context without an activity
 * (holder.ContextRequester starts it). It takes the waiting requests when it starts or is started
 * again, and finishes once none is left.
 */
public class PermissionHolderActivity extends Activity implements RequestHost {

    private final PermissionHandler handler = new PermissionHandler(this) {
        @Override
        public void performRequest(@NonNull PermissionRequest permissionRequest, int requestCode) {
            ActivityCompat.requestPermissions(PermissionHolderActivity.this,
                    permissionRequest.getPermissions(), requestCode);
        }

        @Override
        public void onAllRequestsDone() {
            finish();
        }
    };

    public void request(@NonNull PermissionRequest2 request) {
        handler.enqueue(request);
    }

    private void takePendingRequests() {
        ContextRequester requester = ContextRequester.INSTANCE;
        // Taken requests no longer time out.
        requester.cancelTimeouts();
        Queue<PermissionRequest2> pending = requester.getPendingRequests();
        while (!pending.isEmpty()) {
            request(pending.poll());
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePendingRequests();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        takePendingRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.onPause();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.onActivityResult(requestCode, resultCode, data);
    }
}
