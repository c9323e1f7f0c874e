package com.file.explorer.explorer;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.service.Router;

import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;

import app.explorer.category.CategoryContract;
import app.explorer.category.FileListPresenter;
import app.stats.AppActions;

/**
 * A category of files (/file_store), given as the route's "category" value: its list, and for a
 * folder-like entry (a bucket, an album) the list of its items ("bucket_id"). A category paired
 * with a second list (installed apps and APKs) offers that list in its menu.
 */
@Link("/file_store")
@Forward(SimpleFragmentActivity.class)
public class CategoryFragment extends FileListFragment implements CategoryContract.CategoryView {
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_BUCKET_ID = "bucket_id";

    public Category category;
    public FileListPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (Category) requireArguments().getSerializable(KEY_CATEGORY);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle(category.title);
        long bucketId = requireArguments().getLong(KEY_BUCKET_ID, -1L);
        // Only the categories browsed as folders (downloads, archives) have a trail; the others
        // go without one.
        int type = category.category.type;
        if (type != 8 && type != 9) {
            pathList.setVisibility(View.GONE);
            pathList = null;
        }
        presenter = new FileListPresenter(this, category.category, category.subCategory, bucketId);
        presenter.start();

        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (pathList != null && !pathList.isBrowsing()) {
                    operations.onPaste();
                } else if (pathList == null || !pathList.goUp()) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // the presenter's teardown: lets the data source go (receivers, cursors)
            presenter.onRefresh();
        }
        super.onDestroyView();
    }

    /**
     * Whether this entry pairs its list with a second one rather than opening it from folders.
     */
    private boolean isPaired() {
        return category.subCategory != null && !category.title.equals(category.category.title);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.explorer_menu_category, menu);
        MenuItem other = menu.findItem(R.id.action_other_list);
        if (other != null) {
            other.setVisible(isPaired());
            if (isPaired()) {
                other.setTitle(category.subCategory.title);
            }
        }
        MenuItem search = menu.findItem(R.id.action_search);
        if (search != null) {
            search.setVisible(presenter == null || presenter.canSelect());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_other_list) {
            Cate other = category.subCategory;
            Router.link("/file_store")
                    .with(KEY_CATEGORY, new Category(other, null, other.title, category.iconRes))
                    .go(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void openCategory(Cate subCategory, DocumentField item) {
        Router.link("/file_store")
                .with(KEY_CATEGORY, new Category(subCategory, null, item.name, category.iconRes))
                .with(KEY_BUCKET_ID, Long.valueOf(item.id))
                .go(this);
    }

    @Override
    public void onDeleteFinished(boolean success, @Nullable Throwable error) {
        if (success) {
            AppActions.showToastResource(R.string.explorer_backup_success);
        } else {
            AppActions.showToastMessage(getString(R.string.explorer_backup_failed,
                    error == null ? "" : String.valueOf(error.getMessage())));
        }
        presenter.start();
    }

    @Override
    public void refresh() {
        presenter.start();
    }

    /**
     * The app actions of the menus: uninstall, force stop and back up ("delete" of an app), for
     * the item (from its menu) or for the selection (from the action mode, option null).
     */
    @Override
    public void onExtraAction(DocumentField option, int menuId) {
        if (menuId == R.id.action_uninstall) {
            if (option == null) {
                presenter.uninstallSelected();
            } else {
                presenter.uninstallItem(option);
            }
        } else if (menuId == R.id.action_force_stop) {
            if (option == null) {
                presenter.forceStopSelected();
            } else {
                presenter.forceStopApp(option);
            }
        } else if (menuId == R.id.action_backup) {
            if (option == null) {
                presenter.deleteSelected();
            } else {
                presenter.deleteItem(option);
            }
        }
    }
}
