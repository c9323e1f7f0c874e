/*
 * Pairs the presenter side, which keeps card state and requests permissions, with the view side,
 * which owns the list, the host activity and a handler for each card's action button.
 */
package app.main.core.clean.space.feature.permission;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public interface PermissionContract {

    interface PermissionCallback {

        void updateUsageState(boolean granted);

        void updateStorageState(boolean granted);

        void updateAccessibilityState(boolean granted);

        void requestStoragePermission();

        void loadCards();
    }

    interface PermissionView {

        Activity getActivity();

        void onStorageAction();

        void onAccessibilityAction();

        RecyclerView getRecyclerView();

        void onUsageAction();
    }
}
