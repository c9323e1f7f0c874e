package arch.talent.permissions;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.permission.PermissionHandler;
import app.permission.PermissionRequest;
import app.permission.PermissionRequest2;
import app.permission.api.PermissionCompat;
import app.permission.api.RequestHost;
import holder.FrameworkFragmentRequester;

/**
 * Headless framework fragment (tag "PermissionHolderFragment") that runs the permission requests
 * of a plain activity, as PermissionCompatHolderFragment does for AndroidX ones.
 */
@SuppressWarnings("deprecation")
public class PermissionHolderFragment extends Fragment implements RequestHost {

    private final PermissionHandler handler = new PermissionHandler(this) {
        @Override
        public void performRequest(@NonNull PermissionRequest permissionRequest, int requestCode) {
            String[] permissions = permissionRequest.getPermissions();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, requestCode);
            } else {
                // No runtime dialog before API 23: the current state is the answer.
                int[] grants = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    grants[i] = PermissionCompat.checkSelfPermission(getActivity(), permissions[i]);
                }
                onRequestPermissionsResult(requestCode, permissions, grants);
            }
        }
    };

    public void request(@NonNull PermissionRequest2 request) {
        handler.enqueue(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.onResume();
    }

    @Override
    public void onDestroy() {
        handler.onPause();
        FrameworkFragmentRequester.clearFragment(getFragmentManager());
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.onActivityResult(requestCode, resultCode, data);
    }
}
