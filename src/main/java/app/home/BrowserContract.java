/*
 * Declares the model, presenter and view roles of the home browser screen as nested interfaces.
 * The model supplies storage bookmarks, document fields, home categories, a file-info object and
 * the ask-confirm setting, and it holds a listener registration that unbindService releases. The
 * presenter is given a Context, builds the three recycler adapters for document fields, bookmarks
 * and categories, loads data, and reacts to bookmark check changes and edit-mode switches. The
 * view receives the results either as whole lists or as single items, along with calls for
 * loading, dialogs, the empty state and progress.
 */
package app.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;

import app.base.browser.BrowserBaseModel;
import app.base.browser.BrowserBaseView;
import app.base.mvp.BaseLifecycle;
import app.base.mvp.BaseView;
import app.explorer.core.common.bookmark.Bookmark;
import app.data.FileInfo;

import java.util.List;

/**
 * 管理App的MVP三层
 */

public interface BrowserContract {
    // M
    interface BrowserModel extends BrowserBaseModel {

        /**
         * 文件操作类
         */
        FileInfo getFileOperator();

        /**
         * 取消监听的注册
         */
        void unbindService();

        /**
         * 不再询问确认
         */
        void disableAskConfirm();

        /**
         * 获取文档项
         */
        List<DocumentField> getDocumentFields();

        /**
         * 获得所有储存空间
         */
        List<Bookmark> getSelectedItems();


        /**
         * 该储存空间是否可用
         */
        boolean isSelected(Bookmark bookmark);

        /**
         * 主页分类项
         */
        List<Category> getCategories();

        /**
         * 获得是否询问确认配置
         */
        boolean isAskConfirm();
    }

    // P
    interface BrowserPresenter extends BaseLifecycle {

        /**
         * 增加空Item
         */
        void showEmptyState();


        /**
         * 绑定上下文
         */
        void attachContext(Context context);

        /**
         * 滚动到最上面
         */
        void scrollToTop();

        /**
         * Takes no arguments, and the contract draws no line between it and loadData, so check the
         * implementing presenter to see which one a caller needs.
         */
        void reload();


        /**
         * 获取文档项的适配器
         */
        RecyclerAdapter<DocumentField> createFieldAdapter();

        /**
         * 书签选中状态改变
         */
        void onItemChecked(Bookmark storageVolume, boolean checked);

        /**
         * 获得书签适配器
         */
        RecyclerAdapter<Bookmark> createSelectionAdapter(EditModeTracker editModeTracker);

        /**
         * 获得home的主要内容分类适配器
         */
        RecyclerAdapter<Category> createCategoryAdapter();

        /**
         * 加载数据
         */
        void loadData();

        /**
         * 设置编辑模式
         */
        void setEditMode(boolean editMode);


    }

    // v
    interface BrowserView extends BaseView, BrowserBaseView {
        /**
         * 返回根视图
         */
        View getView();


        /**
         * 获得所在的Fragment
         */
        Fragment getFragment();

        /**
         * 显示加载框
         */
        void showLoading();

        /**
         * 消除弹窗
         */
        void dismissDialog();

        /**
         * 隐藏加载框
         */
        void hideLoading();

        /**
         * 增加空Item
         */
        void showEmptyView();

        void showCategory(Category category);

        /**
         * 显示分类列表
         */
        void showCategories(@NonNull List<Category> categories);

        /**
         * 显示已经选中的item
         */
        void showItemSelected(Bookmark storageVolume);
        /**
         * 显示已经取消的item
         */
        void showItemUnselected(Bookmark storageVolume);
        /**
         * 显示文档项
         */
        void showDocumentField(DocumentField field);
        /**
         * 显示书签列表
         */
        void showItems(@NonNull List<Bookmark> bookmarks);

        /**
         * 显示文档项列表
         */
        void showDocumentFields(@NonNull List<DocumentField> documentFields);

        /**
         * 更新进度
         */
        void updateProgress(long current, long count);
    }

}
