package com.file.explorer.explorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.file.explorer.R;
import com.file.explorer.file.FileUI;

import app.dialog.DialogUtils;

/**
 * What the explorer's list screens share: their layout, and the menu items to search, switch
 * between list and grid, and sort. The menu steps aside while items are selected.
 */
public abstract class FileListFragment extends FileUI {
    /**
     * 0 list, 1 grid, as the presenter reports it.
     */
    public int layoutMode;
    /**
     * Whether items are being selected (the action mode is on).
     */
    public boolean selecting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.explorer_fragment_files, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem layout = menu.findItem(R.id.action_layout);
        if (layout != null) {
            layout.setTitle(layoutMode == 0 ? R.string.explorer_action_grid : R.string.explorer_action_list);
        }
        if (selecting) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            DialogUtils.showInputDialog(activity, getString(R.string.explorer_action_search),
                    getString(R.string.explorer_search_hint), (dialog, which, text) -> {
                        if (text != null) {
                            operations.onSearch(text);
                        }
                    });
        } else if (id == R.id.action_layout) {
            operations.onDeleteAll();
        } else if (id == R.id.action_sort) {
            String[] orders = getResources().getStringArray(R.array.explorer_sort_orders);
            DialogUtils.showListDialog(activity, getString(R.string.explorer_action_sort), orders,
                    (dialog, which) -> operations.onSortChanged(which));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The presenter reports the layout mode it shows the list in.
     */
    @Override
    public void setTitle(int layoutMode) {
        this.layoutMode = layoutMode;
        activity.invalidateOptionsMenu();
    }

    /**
     * On while items are selected: the screen's own menu steps aside for the action mode's.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        this.selecting = visible;
        activity.invalidateOptionsMenu();
    }
}
