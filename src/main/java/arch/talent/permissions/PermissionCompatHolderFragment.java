package arch.talent.permissions;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.permission.PermissionHandler;
import app.permission.PermissionRequest;
import app.permission.PermissionRequest2;
import app.permission.api.RequestHost;
import holder.FragmentRequester;

/**
 * Headless fragment (tag "CompatHolderFragment") that runs the permission requests of an AndroidX
 * activity: system dialogs and settings pages report back to it. Requests run while it is resumed;
 * those still open end as cancelled when it is destroyed.
 */
public class PermissionCompatHolderFragment extends Fragment implements RequestHost {

    private final PermissionHandler handler = new PermissionHandler(this) {
        @Override
        public void performRequest(@NonNull PermissionRequest permissionRequest, int requestCode) {
            requestPermissions(permissionRequest.getPermissions(), requestCode);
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
        FragmentRequester.clearFragment(getParentFragmentManager());
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.onActivityResult(requestCode, resultCode, data);
    }
}
