/*
 * Supplies the five dashboard pages and their tab icons by index, with page 4 coming from an
 * explorer service slice when one is registered.
 */
package com.file.explorer.manager.space.clean.home;

import androidx.annotation.NonNull;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.settings.SettingsFragment;

public final class DashBoardPageAdapter extends FragmentStatePagerAdapter {

    public ExplorerService explorerService;

    public DashBoardPageAdapter(@NonNull FragmentManager fm) {
        // Only the visible page is resumed and the others stop at started, which is what
        // HomeFragment's isResumed check observes.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createFragment(position);
        // getItem must not return null, so a page that cannot be built becomes an empty Fragment.
        return fragment != null ? fragment : new Fragment();
    }

    public Fragment createFragment(int position) {
        switch (position) {
            case 0: return new SettingsFragment();
            case 1: return new ToolKitFragment();
            case 2: return new HomeFragment();
            case 3: return new ConnectionFragment();
            case 4:{
                // The lookup is retried here because the constructor's lookup may have found no
                // service.
                if (explorerService == null) {
                    explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);
                }
                // With no service, or when the service returns null, getItem's empty Fragment
                // fills this page.
                Fragment fragment = explorerService != null ? explorerService.getFragment() : null;
                return fragment;
            }
        }
        return null;
    }

    public int getIconRes(int position) {
        switch (position) {
            case 0: return R.drawable.ic_setting;
            case 1: return R.drawable.ic_clean;
            case 2: return R.drawable.ic_home;
            case 3: return R.drawable.ic_connections;
            case 4: return R.drawable.ic_search;
        }
        // Positions outside 0 to 4 have no icon.
        throw new IllegalArgumentException("Position " + position + " for icon not found");
    }

}
