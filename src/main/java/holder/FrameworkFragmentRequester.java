/*
 * Follows the same flow as the AndroidX requester, but for the platform
 * android.app.FragmentManager, with PermissionHolderFragment, its own tag and its own cache. A
 * request looks up the tag, then the short-lived cache, and only then adds and caches a new
 * fragment, so two requests in one main-loop turn share it.
 */
package holder;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.annotation.NonNull;

import arch.talent.permissions.PermissionHolderFragment;

import app.permission.PermissionRequest2;
import app.permission.api.PermissionRequester;

public class FrameworkFragmentRequester implements PermissionRequester<FragmentManager> {

    public static final MainThreadCache<FragmentManager, PermissionHolderFragment> fragmentCache = new MainThreadCache<>();

    public static void clearFragment(FragmentManager fragment) {
        fragmentCache.removeEntry(fragment);
    }

    @Override
    public void request(FragmentManager fragmentManager, @NonNull PermissionRequest2 request) {
        // This tag must equal the one passed to add below, or every request would create another
        // fragment.
        PermissionHolderFragment holderFragment = (PermissionHolderFragment) fragmentManager.findFragmentByTag("PermissionHolderFragment");
        if (holderFragment == null) {
            holderFragment = fragmentCache.get(fragmentManager);
        }
        if (holderFragment == null) {
            holderFragment = new PermissionHolderFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(holderFragment, "PermissionHolderFragment").commitAllowingStateLoss();
            fragmentCache.put(fragmentManager, holderFragment);
        }
        holderFragment.request(request);
    }
}
