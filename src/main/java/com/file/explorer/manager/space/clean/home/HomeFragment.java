/*
 * Renders the home page as the view side of a browser presenter, showing storage usage with an
 * animated indicator, a category grid, a bookmark strip and a recent-media strip. onViewCreated
 * wires the lists to adapters that the presenter creates and attaches state layouts for loading,
 * empty and permission views. onActivityCreated starts the presenter, which calls back into the
 * show and update methods here. Attaching the host context is deferred until the page has stayed
 * resumed for 300ms, and onStart skips its work while storage access is missing.
 */
package com.file.explorer.manager.space.clean.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.router.service.Router;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;
import androidx.arch.utils.attr.AttrUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.ArchIndicator;
import com.file.explorer.manager.space.clean.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.explorer.core.common.bookmark.Bookmark;
import app.explorer.core.common.opener.FileOpener;
import app.stats.Analytics;
import app.home.BrowserContract.BrowserPresenter;
import app.home.BrowserContract.BrowserView;
import app.home.BrowserPresenterFactory;
import app.explorer.core.feature.ui.main.storage.permission.PermissionChecker;
import app.prefs.PrefsProvider;

import java.util.List;

public final class HomeFragment extends BasicRxFragment implements BrowserView {

    /**
     * Built as soon as the fragment is constructed, so it exists before any view field is set.
     */
    public final BrowserPresenter presenter = BrowserPresenterFactory.create(this);

    public RecyclerAdapter<Bookmark> bookmarkAdapter;
    public RecyclerAdapter<DocumentField> mediaAdapter;
    public RecyclerAdapter<Category> categoryAdapter;

    public TextView storageText;
    public View recentLayout;
    public View recentTitle;
    public ArchIndicator indicator;
    public FrameLayout bookMarkLayout;
    public StateLayoutManager mediaState;
    public StateLayoutManager bookmarkState;
    /**
     * Set true just before the presenter receives the host context, so that attach happens at most
     * once per fragment instance.
     */
    public boolean recentLoaded;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View scanButton = view.findViewById(R.id.cleanAction);
        // The clean button logs two events and then asks the presenter to show its empty state.
        scanButton.setOnClickListener(v -> {
            Analytics.trackEventWithParam(hostContext, "clean_click", "from", "home_cleanup");
            Analytics.logEvent(hostContext,"main_page_click_clean");
            presenter.showEmptyState();
        });
        storageText = view.findViewById(R.id.internal_data);
        recentTitle = view.findViewById(R.id.recentTitle);
        recentLayout = view.findViewById(R.id.recentLayout);
        indicator = view.findViewById(R.id.indicator);
        bookMarkLayout = view.findViewById(R.id.bookMarkLayout);
        view.findViewById(R.id.internalCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(hostContext, "main_page_click_storage");
                presenter.loadData();
            }
        });
        RecyclerView categoryList = view.findViewById(R.id.categoryList);
        categoryList.setBackground(ShapeDrawableBuilder.newBuilder().solidColor(Color.WHITE)
                .radius(UnitUtils.dp2px(8.0f)).shapeType(GradientDrawable.RECTANGLE).build());
        // A GridLayoutManager is a LinearLayoutManager, so this variable can hold the three-column
        // grid.
        LinearLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        categoryList.setLayoutManager(manager);

        int paddingOffset = UnitUtils.dp2px(20f);
        // Adds 20dp above the first row and below the last row, with 16dp between items.
        LinearDecoration decoration = new LinearDecoration.Builder()
                .header(0, paddingOffset)
                .size(UnitUtils.dp2px(16f))
                .footer(0, paddingOffset).build();
        categoryList.addItemDecoration(decoration);

        categoryAdapter = presenter.createCategoryAdapter();
        categoryList.setAdapter(categoryAdapter);

        RecyclerView bookMarkList = view.findViewById(R.id.recycler_book_marks);
        LinearLayoutManager bookMarkManager = new LinearLayoutManager(context);
        bookMarkManager.setOrientation(RecyclerView.HORIZONTAL);
        bookMarkList.setLayoutManager(bookMarkManager);
        // The tracker watches the bookmark list for edit mode and is handed to the selection
        // adapter.
        EditModeTracker tracker = new EditModeTracker(bookMarkList);
        bookmarkAdapter = presenter.createSelectionAdapter(tracker);
        bookMarkList.setAdapter(bookmarkAdapter);

        // State ids: 1 loading, 2 empty, 5 missing permission
        bookmarkState = StateLayoutManager.newBuilder(context)
                .bindState(2, R.layout.home_bookmark_empty_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .build().attach(bookMarkList);

        RecyclerView mediaList = view.findViewById(R.id.recycler_view_recent_media);
        LinearLayoutManager mediaLayoutManager = new LinearLayoutManager(context);
        mediaLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mediaList.setLayoutManager(mediaLayoutManager);
        mediaList.addItemDecoration(new LinearDecoration.Builder(RecyclerView.HORIZONTAL)
                .size(UnitUtils.dp2px(8.0f)).build());
        mediaAdapter = presenter.createFieldAdapter();
        mediaList.setAdapter(mediaAdapter);

        // Android 11 (R) and later get a different permission layout from older versions.
        int stateLayoutId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? R.layout.no_permission_layout_upor_r
                : R.layout.no_permission_layout;

        // Clicks on grantBtn inside the state-5 view reach onClick along with that state id.
        mediaState = StateLayoutManager.newBuilder(context)
                .bindState(2,
                        R.layout.foundation_empty_layout)
                .bindState(1,
                        R.layout.foundation_loading_layout)
                .bindState(5,
                        stateLayoutId)
                .setTargetStateId(5,
                        R.id.grantBtn)
                .setOnStateViewClickListener(this)
                .build().intoParent(mediaList);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to shown when the preference has never been written.
        boolean showRecentMedias = PrefsProvider.getStore("app").getBoolean("showRecentMedias", true);
        setRecentVisible(showRecentMedias);

        if (!recentLoaded) {
            // The attach runs only if the page is still resumed 300ms later. If it is not,
            // recentLoaded stays false and the next onResume tries again. Because only the current
            // pager page is resumed, swiping past home within 300ms skips the attach.
            bookMarkLayout.postDelayed(() -> {
                if (isResumed()) {
                    recentLoaded = true;
                    presenter.attachContext(hostContext);
                }
            }, 300L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skip loading while storage access is still missing
        if (PermissionChecker.needsPermission(hostContext)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || !Environment.isExternalStorageManager())) {
            return;
        }
        presenter.scrollToTop();
    }

    @Override
    public void onDestroy() {
        presenter.reload();
        super.onDestroy();
    }

    @Override
    public void onClick(int viewStateId, View focusedView) {
        // Only clicks from the permission state view, state 5, are handled.
        if (viewStateId == 5) {
            presenter.setEditMode(false);
        }
    }

    @Override
    public void showLoading() {
        bookMarkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        bookMarkLayout.setVisibility(View.GONE);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public final StateLayoutManager getStateLayoutManager() {
        return null;
    }

    @Override
    public boolean canShowPermissionPrompt() {
        return true;
    }

    @Override
    public void showPermissionState() {
        mediaState.showState(5, false);
    }

    @Override
    public void showItemSelected(Bookmark bookmark) {
        // A bookmark whose field is null offers deletion instead of opening.
        DocumentField field = bookmark.getDocumentField();
        if (field == null) {
            confirmDelete(bookmark);
        } else {
            FileOpener.open(context, field);
        }
    }

    private void confirmDelete(Bookmark bookmark) {
        // Confirming here passes false as the don't-ask-again choice, because this dialog has no
        // checkbox.
        new MaterialAlertDialogBuilder(context,
                R.style.ExplorerDialogTheme)
                .setTitle(R.string.app_title_file_lost)
                .setMessage(R.string.app_message_lost_file_delete)
                .setPositiveButton(R.string.app_explorer_action_delete,
                        (dialog, which) -> presenter.onItemChecked(bookmark, false))
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    @Override
    public void showItemUnselected(Bookmark bookmark) {
        // The themed wrapper styles only the checkbox; the dialog keeps its own context.
        CheckBox checkBox = new CheckBox(new ContextThemeWrapper(context, R.style.DeleteCheckBox));
        checkBox.setText(R.string.app_don_not_ask_againt);
        checkBox.setTextColor(Color.parseColor("#99000000"));
        int dialogPadding = AttrUtils.getAttrDimen(context, R.attr.dialogPreferredPadding);
        FrameLayout frameLayout = new FrameLayout(context);
        // The left padding is 7dp less than the dialog's preferred padding, which pulls the
        // checkbox toward the title's edge. The top padding is 12dp.
        frameLayout.setPadding(dialogPadding - UnitUtils.dp2px(7f),
                UnitUtils.dp2px(12f), dialogPadding, 0);
        frameLayout.addView(checkBox);

        // The checkbox is read when the positive button is pressed, so onItemChecked gets the
        // user's final choice.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.ExplorerDialogTheme)
                .setTitle(R.string.app_delete_bookmark_title)
                .setView(frameLayout)
                .setCancelable(false)
                .setPositiveButton(R.string.app_explorer_action_delete,
                        (di, which) -> presenter.onItemChecked(bookmark, checkBox.isChecked()))
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        // Dialog buttons exist only after show(), so their colors are set after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xfffb463c);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xff3d98fa);
    }

    @Override
    public void dismissDialog() {
        mediaState.showLoading(false);
    }

    @Override
    public void showCategory(Category category) {
        Router.link("/file_store")
                .with("category", category).go(this);
    }

    @Override
    public void showDocumentField(DocumentField field) {
        FileOpener.open(context, field);
    }

    @Override
    public void updateProgress(long internalDataSize, long totalInternalDataSize) {
        String name1 = FileUtil.formatFileSize(internalDataSize);
        String name2 = FileUtil.formatFileSize(totalInternalDataSize);
        // Both sizes are formatted and shown as used/total.
        storageText.setText(String.format("%s/%s", name1, name2));
        int nowProgress = indicator.getProgress();
        // The animation starts from the indicator's current progress, treated as 0 when negative,
        // and ends at the used percentage. For example, 30 of 64 units gives 30/64*100 = 46.875,
        // which the cast cuts to 46. A total of 0 makes the float division give NaN or Infinity,
        // which the cast turns into 0 or Integer.MAX_VALUE.
        ValueAnimator animator = ObjectAnimator.ofInt(nowProgress < 0 ? 0 : nowProgress,
                (int) (internalDataSize / (1.0f * totalInternalDataSize) * 100));
        animator.setDuration(800);
        // Each animation frame writes the current int into the indicator over the 800ms run.
        animator.addUpdateListener(animation -> indicator.setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void showItems(@NonNull List<Bookmark> bookmarks) {
        // Data is submitted before the state switch, so the list is already filled when content
        // shows; an empty list shows the empty layout instead.
        bookmarkAdapter.submitData(bookmarks);
        if (bookmarks.isEmpty()) {
            bookmarkState.showEmpty(true);
        } else {
            bookmarkState.showContent(false);
        }
    }

    @Override
    public void showDocumentFields(@NonNull List<DocumentField> limitedDocumentFields) {
        // Same pattern as showItems: the adapter gets the list first, then an empty list shows the
        // empty layout and returns early.
        mediaAdapter.submitData(limitedDocumentFields);
        if (limitedDocumentFields.isEmpty()) {
            mediaState.showEmpty(true);
            return;
        }
        mediaState.showContent(false);
    }

    @Override
    public void showEmptyView() {
        bookmarkState.showLoading(false);
    }

    @Override
    public void showCategories(@NonNull List<Category> categories) {
        categoryAdapter.submitData(categories);
    }

    @Override
    public Object getLifecycleOwner() {
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void setRecentVisible(boolean visible) {
        // recentTitle's visibility stands for both views, so nothing changes when it already
        // matches. Both views are then set together so they stay in step.
        if ((recentTitle.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        recentTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        recentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
