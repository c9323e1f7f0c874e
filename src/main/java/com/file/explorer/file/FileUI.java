/*
 * Abstract fragment that hosts the explorer list and lends its RecyclerView, trail view and
 * activity to an ExplorerContract callbacks object given through setCallbacks; menu and
 * action-mode choices are forwarded to that object. onViewCreated must run first: it finds the
 * views and wires a bottom sheet whose collapsed or expanded state drives the list's bottom
 * padding and the action button. performOperation fills the sheet for a pending copy, cut,
 * compress, uncompress or extract and expands it. A tap on its button runs the SortOptions against
 * the current trail node, and the registered TaskCallback collapses the sheet and shows a toast.
 * Menu ids not handled here go to the subclass through onExtraAction.
 */
package com.file.explorer.file;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.explorer.fileops.SortOptions;
import app.explorer.list.ExplorerContract;
import app.stats.AppActions;
import app.stats.DeviceUtils;

import java.util.concurrent.CancellationException;

public abstract class FileUI extends BasicRxFragment implements ExplorerContract.ExplorerHost {

    @Override
    public void showTrailNode(@Nullable TrailNode current, boolean isRoot) {
        // bottomSheet stays null when the layout has no actionProvider view, so there is nothing
        // to update.
        if (bottomSheet == null) {
            return;
        }

        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // The button is only touched while the sheet is expanded; at the root node it is
            // disabled, so nothing can be pasted there.
            actionButton.setEnabled(!isRoot);
        }
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final TrailNodeView getTrailNodeView() {
        return pathList;
    }

    /**
     * Called from onSuccess after compress and uncompress only, so the trail view re-reads its
     * nodes.
     */
    private void reloadTrail() {
        TrailNodeView trailNodeView = getTrailNodeView();
        if (trailNodeView == null) {
            return;
        }
        trailNodeView.notifyNodeChanged();
    }

    // actionType: 0 copy, 1 cut, 2 compress, 3 uncompress, 4 extract (see ViewOptions)
    @Override
    public final void performOperation(final int actionType, final SortOptions options) {
        if (bottomSheet == null) {
            // Without a sheet no callback is registered and no UI is shown, so the options are
            // never executed.
            return;
        }

        // Both outcomes collapse the sheet first; that state change, handled in onViewCreated,
        // hides the progress view, drops the button listener and resets the list padding.
        options.addCallback(new SortOptions.TaskCallback() {
            @Override
            public void onSuccess() {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                switch (actionType) {
                    // Copy (0) and cut (1) share the same paste result messages.
                    case 0:
                    case 1: {
                        AppActions.showToastResource(R.string.app_explorer_paste_success);
                        break;
                    }
                    case 2: {
                        AppActions.showToastResource(R.string.app_explorer_compress_success);
                        reloadTrail();
                        break;
                    }
                    case 3: {
                        AppActions.showToastResource(R.string.app_explorer_uncompress_success);
                        reloadTrail();
                        break;
                    }
                    case 4: {
                        AppActions.showToastResource(R.string.app_explorer_extract_success);
                        break;
                    }
                    default:
                        // no operations.
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // A cancelled task only collapses the sheet and shows no toast.
                if (t instanceof CancellationException) {
                    return;
                }

                switch (actionType) {
                    case 0:
                    case 1: {
                        // The failure text is the format string filled with the throwable's
                        // message, which can be null.
                        AppActions.showToastMessage(Resource.getString(R.string.app_explorer_paste_failed, t.getMessage()));
                        break;
                    }
                    case 2: {
                        AppActions.showToastMessage(Resource.getString(R.string.app_explorer_compress_failed, t.getMessage()));
                        break;
                    }
                    case 3: {
                        AppActions.showToastMessage(Resource.getString(R.string.app_explorer_uncompress_failed, t.getMessage()));
                        break;
                    }
                    case 4: {
                        AppActions.showToastMessage(Resource.getString(R.string.app_explorer_extract_failed, t.getMessage()));
                        break;
                    }
                    default:
                        // no operations.
                        break;
                }
            }
        });

        // 根据执行任务类型展示自定义UI
        switch (actionType) {
            case 0: {
                title.setText(R.string.app_explorer_copy_success);

                message.setText(R.string.app_explorer_action_next_paste_desc);

                actionButton.setText(R.string.app_explorer_action_paste);
                // The listener disables its own button before anything else, so a second tap
                // cannot execute the same options twice; it then shows progress and runs the task
                // on the current node.
                actionButton.setOnClickListener(view -> {
                    // 不应该再被点击！
                    view.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);

                    applyToTrailNode(options);
                });
                break;
            }
            case 1: {
                title.setText(R.string.app_explorer_cut_success);

                message.setText(R.string.app_explorer_action_next_paste_desc);

                actionButton.setText(R.string.app_explorer_action_paste);
                actionButton.setOnClickListener(view -> {
                    // 不应该再被点击！
                    view.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);

                    applyToTrailNode(options);
                });
                break;
            }
            case 2: {
                title.setText(R.string.app_explorer_action_success);

                message.setText(R.string.app_explorer_action_next_compress_desc);

                actionButton.setText(R.string.app_explorer_action_compress);
                actionButton.setOnClickListener(view -> {
                    // 不应该再被点击！
                    view.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);

                    applyToTrailNode(options);
                });
                break;
            }
            case 3: {
                title.setText(R.string.app_explorer_action_success);

                message.setText(R.string.app_explorer_action_next_uncompress_desc);

                actionButton.setText(R.string.app_explorer_action_uncompress);
                actionButton.setOnClickListener(view -> {
                    // 不应该再被点击！
                    view.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);

                    applyToTrailNode(options);
                });
                break;
            }
            case 4: {
                title.setText(R.string.app_explorer_action_success);

                message.setText(R.string.app_explorer_action_next_extract_desc);

                actionButton.setText(R.string.app_explorer_action_extract);
                actionButton.setOnClickListener(view -> {
                    // 不应该再被点击！
                    view.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);

                    applyToTrailNode(options);
                });
                break;
            }
            default: {
                // Any actionType outside 0 to 4 throws here, after the callback has already been
                // called.
                throw new UnsupportedOperationException();
            }
        }

        // The sheet is expanded only after title, message and listener are set. The expanded-state
        // handler then sets the button's enabled state from isSelectionMode.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Nullable
    @Override
    public final ActionMode startActionMode(int actionModeResId) {
        // While the sheet is open, this call only collapses it and returns null instead of
        // starting an action mode.
        if (bottomSheet != null
                && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return null;
        }

        AppCompatActivity context = activity;
        // The action mode is started only for a live activity; otherwise null is returned.
        if (DeviceUtils.isActivityAlive(context)) {
            return context.startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    actionMode.getMenuInflater().inflate(actionModeResId, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    // Returning false reports that the menu was not changed during prepare.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                    // Every close of the action mode calls operations.onResume.
                    operations.onResume();
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    final int id = menuItem.getItemId();
                    // Each listed menu id calls exactly one callbacks method, for example
                    // action_copy calls onExitSelection and action_select_all calls onSelectAll;
                    // any other id goes to onExtraAction with a null option.
                    if (id == R.id.action_copy) {
                        // 复制
                        operations.onExitSelection();
                    } else if (id == R.id.action_cut) {
                        // 剪切
                        operations.onPause();
                    } else if (id == R.id.action_delete) {
                        // 删除
                        operations.onRefreshList();
                    } else if (id == R.id.action_bookmark) {
                        // 加入书签
                        operations.onBackPressed();
                    } else if (id == R.id.action_compress) {
                        // 压缩
                        operations.onLoadMore();
                    } else if (id == R.id.action_share) {
                        // 发送
                        operations.onClearSelection();
                    } else if (id == R.id.action_transfer) {
                        // 发送
                        operations.onClose();
                    } else if (id == R.id.action_select_all) {
                        operations.onSelectAll();
                    } else {
                        onExtraAction(null, id);
                    }
                    // Every item click is reported as handled.
                    return true;
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Receives a null option when invoked from the action mode and the tapped item when invoked
     * from the item popup.
     */
    public abstract void onExtraAction(DocumentField option, int menuId);

    @Override
    public final FragmentActivity getContext() {
        return activity;
    }

    @Override
    public final void showItemMenu(View anchor, DocumentField option, final int menuRes) {
        // The popup is anchored to the tapped view and built from the caller's menu resource.
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.inflate(menuRes);

        final Menu menuItems = menu.getMenu();
        if (!option.isInstalledApp()) {
            // 卸载: only an installed app can be uninstalled
            MenuItem uninstall = menuItems.findItem(R.id.action_uninstall);
            // Menus without an uninstall entry are left unchanged.
            if (uninstall != null) {
                uninstall.setVisible(false);
            }
        }

        // Compress Or Uncompress:如果非压缩包，则显示：压缩，否则显示：解压
        final MenuItem uncompress = option.type == 1
                ? menuItems.findItem(R.id.action_compress)
                : menuItems.findItem(R.id.action_uncompress);
        // For type 1 (archive) this holds the compress item, otherwise the uncompress item;
        // whichever it is gets hidden, so only one of the pair stays visible.
        if (uncompress != null) {
            uncompress.setVisible(false);
        }

        // Bookmark and unbookmark are toggled as a pair, but only when the menu has a bookmark
        // entry: if the service reports the item as selected, bookmark is hidden, otherwise
        // unbookmark is hidden.
        final MenuItem selected = menuItems.findItem(R.id.action_bookmark);
        if (selected != null) {
            boolean isSelected = false;
            // A missing ExplorerService slice is treated as "not selected".
            ExplorerService service = SliceComponent.getDefault().getSlice(ExplorerService.class);
            if (service != null && service.isSelected(option)) {
                isSelected = true;
            }

            if (isSelected) {
                // 已选择
                selected.setVisible(false);
            } else {
                // 未选择
                final MenuItem unselected = menuItems.findItem(R.id.action_unbookmark);
                if (unselected != null) {
                    unselected.setVisible(false);
                }
            }
        }

        // Each listed id forwards the option to one callbacks method; unknown ids go to
        // onExtraAction with the same option.
        PopupMenu.OnMenuItemClickListener clickListener = item -> {
            int id = item.getItemId();
            if (id == R.id.action_info) {
                // 属性
                operations.onItemSelect(option);
            } else if (id == R.id.action_delete) {
                // 删除
                operations.onItemDeleteRequested(option);
            } else if (id == R.id.action_share) {
                // 分享
                operations.onItemProperty(option);
            } else if (id == R.id.action_transfer) {
                operations.onItemShared(option);
            } else if (id == R.id.action_rename) {
                // 重命名
                operations.onItemOpen(option);
            } else if (id == R.id.action_copy) {
                // 复制
                operations.onItemMoved(option);
            } else if (id == R.id.action_cut) {
                // 剪切
                operations.onItemLongPress(option);
            } else if (id == R.id.action_bookmark) {
                // 收藏
                operations.onItemDelete(option);
            } else if (id == R.id.action_unbookmark) {
                // 取消收藏
                operations.onItemClick(option);
            } else if (id == R.id.action_compress) {
                // 压缩
                operations.onItemCut(option);
            } else if (id == R.id.action_uncompress) {
                // 解压
                operations.onItemExtract(option);
            } else {
                // Other...
                onExtraAction(option, id);
            }
            return true;
        };
        menu.setOnMenuItemClickListener(clickListener);
        // The popup is placed on top and centred horizontally on the anchor.
        menu.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        menu.show();
    }

    @Override
    public final void setCallbacks(ExplorerContract.ExplorerCallbacks operations) {
        // Must be set before the sheet expands or any menu is used, since those paths call
        // operations without a null check.
        this.operations = operations;
    }

    /**
     * These public view fields are filled in onViewCreated; recyclerView and pathList are looked
     * up only if still null, so a value assigned earlier is kept.
     */
    public RecyclerView recyclerView;

    /**
     * Remains null when the layout has no actionProvider view; title, message, actionButton and
     * progressView are only assigned together with it.
     */
    public BottomSheetBehavior<View> bottomSheet;
    public TextView title;
    public TextView message;
    public Button actionButton;
    public View progressView;
    public TrailNodeView pathList;
    public ExplorerContract.ExplorerCallbacks operations;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.recycler_view);
        }

        if (pathList == null) {
            pathList = view.findViewById(R.id.explorerPathList);
        }

        final View actionView = view.findViewById(R.id.actionProvider);
        if (actionView != null) {
            bottomSheet = BottomSheetBehavior.from(actionView);
            // The sheet always starts collapsed, so the panel is hidden until an operation expands
            // it.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

            title = actionView.findViewById(R.id.title);
            message = actionView.findViewById(R.id.message);
            actionButton = actionView.findViewById(R.id.action_paste);
            progressView = actionView.findViewById(R.id.action_progress);

            final View closeButton = actionView.findViewById(R.id.actionClose);
            // The close button only collapses the sheet; the shared collapse handling below does
            // the cleanup.
            closeButton.setOnClickListener(v -> bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED));

            bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View sheetView, int newState) {
                    // On collapse the progress view is hidden, the pending task listener is
                    // removed so the button cannot run it later, and the list padding returns to
                    // 0.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        progressView.setVisibility(View.INVISIBLE);
                        actionButton.setOnClickListener(null);

                        // 关闭Panel
                        applyBottomPadding(0);
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // 选择模式，禁止移动等操作
                        boolean isSelection = operations.isSelectionMode();
                        // In selection mode the button is disabled, which blocks paste or compress
                        // while items are still being chosen.
                        actionButton.setEnabled(!isSelection);

                        // 尽最大可能的获取Panel高度
                        int measuredHeight = sheetView.getHeight();
                        // The padding equals the sheet's height, for example 240 px of sheet gives
                        // 240 px of bottom padding, so the last rows can scroll above the panel.
                        applyBottomPadding(measuredHeight);
                    }
                }

                @Override
                public void onSlide(@NonNull View sheetView, float slideOffset) {
                    // no implementation
                }
            });
        }
    }

    public final void applyBottomPadding(int paddingBottom) {
        // setPadding is skipped when the bottom padding already matches; left, top and right
        // paddings are kept as they are.
        if (recyclerView.getPaddingBottom() != paddingBottom) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    paddingBottom);
        }
    }

    private void applyToTrailNode(final SortOptions options) {
        TrailNodeView trailNodeView = getTrailNodeView();
        // Without a trail view the method returns without executing the options.
        if (trailNodeView == null) {
            return;
        }

        TrailNode current = trailNodeView.getTrailNode();
        if (current == null) {
            // A trail view with no current node is treated as an error rather than silently
            // skipped.
            throw new IllegalArgumentException("current trailNode is null.");
        }
        // The result of execute reaches the TaskCallback registered in performOperation, which
        // collapses the sheet and shows the toast.
        options.execute(current);
    }
}
