/*
 * Delivers a request to a headless PermissionCompatHolderFragment attached to an AndroidX
 * FragmentManager, creating that fragment on first use. commitAllowingStateLoss runs later, so
 * findFragmentByTag cannot see a just-added fragment. fragmentCache holds it until the next
 * main-loop message, so back-to-back requests reuse it instead of adding a second one.
 */
package holder;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import arch.talent.permissions.PermissionCompatHolderFragment;

import app.permission.PermissionRequest2;
import app.permission.api.PermissionRequester;

public
class FragmentRequester implements PermissionRequester<FragmentManager> {
    public static final MainThreadCache<FragmentManager, PermissionCompatHolderFragment> fragmentCache = new MainThreadCache<>();

    /**
     * 移除缓存的 fragment
     */
    public static void clearFragment(FragmentManager fragment) {
        // Drops the cached fragment at once rather than waiting for the scheduled removal.
        fragmentCache.removeEntry(fragment);
    }

    @Override
    public void request(FragmentManager fragmentManager, @NonNull PermissionRequest2 request) {
        PermissionCompatHolderFragment holderFragment = (PermissionCompatHolderFragment) fragmentManager.findFragmentByTag("CompatHolderFragment");
        if (holderFragment == null) {
            holderFragment = fragmentCache.get(fragmentManager);
        }
        if (holderFragment == null) {
            holderFragment = new PermissionCompatHolderFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(holderFragment, "CompatHolderFragment").commitAllowingStateLoss();
            fragmentCache.put(fragmentManager, holderFragment);
        }
        holderFragment.request(request);
    }
}
