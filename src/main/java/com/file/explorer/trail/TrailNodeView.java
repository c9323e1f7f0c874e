/*
 * Horizontal breadcrumb list of TrailNode entries with single selection, where selecting a node
 * drives everything else. A selection observer stops any directory watch and checks that the
 * selected node's file still exists. If the node is a plain directory it starts a FileObserver on
 * it; it then scrolls to the node and reports it to the TrailNodeListener, while a vanished node
 * makes it step back one level. File changes and notifyNodeChanged feed refreshSubject, which
 * throttles them to at most one onTrailChanged per second on the main thread. loadPath, pushNode
 * and submitNode rebuild or extend the trail, and reverseMode decides whether clicking an earlier
 * node keeps or drops the nodes after it.
 */
package com.file.explorer.trail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.FileObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.decoration.DecorationFactory;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.provider.FileExplorerProvider;

import app.ui.recycler.selection.SelectionTrackerFactory;

import app.stats.AppActions;

import app.explorer.fileops.FileResolver;
import app.explorer.fileops.PathPair;
import app.explorer.fileops.PathUtil;

import app.recycler.ui.NoopSingleObserver;

import app.data.FileInfo;
import core.explorer.base.trail.PathViewHolder;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TrailNodeView extends RecyclerView {
    public final RecyclerAdapter<TrailNode> adapter;
    public final SelectionTracker<TrailNode, String> selectionTracker;
    /**
     * Receives the node that was current when a change happened. It is fed both from the UI thread
     * and from the FileObserver's thread.
     */
    public final Subject<TrailNode> refreshSubject = BehaviorSubject.create();
    public PathObserver fileObserver;
    public TrailNodeListener listener;
    /**
     * When set, node paths are resolved relative to this directory instead of through
     * FileResolver.
     */
    public File rootFile;
    public boolean searchMode = false;
    /**
     * In reverse mode, a click only moves the selection and keeps later nodes, so the user can go
     * forward again. Otherwise, a click trims everything after the clicked node.
     */
    public boolean reverseMode = true;
    public String authority = PathUtil.DEFAULT_AUTHORITY;

    public TrailNodeView(@NonNull Context context) {
        this(context, null);
    }

    public TrailNodeView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrailNodeView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        addItemDecoration(new LinearDecoration.Builder(0)
                .decorationPainter(new LineDecorationPainter())
                .size(UnitUtils.dp2px(16.0F))
                .margin(UnitUtils.dp2px(4.0F)).build());
        // Item animations are off, so trimming and replacing crumbs redraws at once.
        setItemAnimator(null);

        adapter = SingleType.type()
                .layout((recyclerAdapter, parent) -> {
                    View item = LayoutInflater.from(context).inflate(R.layout.explorer_item_path, parent, false);
                    return new PathViewHolder(this, item);
                })
                .injector(new TargetInjector<TrailNode>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<TrailNode> adapter, TrailNode data, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        TextView textView = (TextView) holder.itemView;
                        textView.setText(data.label);
                    }
                }).adapt();
        setAdapter(adapter);

        selectionTracker = SelectionTrackerFactory.create(this, TrailNode.class, SelectionMode.SINGLE);
        selectionTracker.setSelectionEnable(true);
        adapter.setItemClickListener((rootView, itemView, position) -> {
            if (!reverseMode) {
                selectAndTrim(position);
            } else {
                selectionTracker.selectItem(position);
            }
        });

        selectionTracker.addObserver(() -> {
            stopObserving();
            int index = selectionTracker.lastSelectionIndex();
            // With no selection, the trail counts as cleared: the listener is told, and nothing is
            // watched because observing was already stopped above.
            if (index < 0) {
                if (listener != null) {
                    listener.onTrailCleared();
                }
                return;
            }

            final TrailNode node = adapter.getItem(index);
            try {
                if (node.path != null) {
                    File file = resolveFile(node.path);
                    if (file != null) {
                        // Only the default authority resolves to a File. For any other authority,
                        // resolveFile returns null, and both the existence check and the watch are
                        // skipped.
                        if (!file.exists()) {
                            throw new FileNotFoundException();
                        }

                        // Unresolved nodes, meaning compound inner paths or files, are never
                        // watched, even when their outer path is a directory.
                        if (file.isDirectory() && !node.isUnresolved()) {
                            startObserving(file.getAbsolutePath());
                        }
                    }
                }
            } catch (FileNotFoundException e) {//关注的节点被删除或找不到，进行一级回退
                AppActions.showToastMessage(Resource.getString(R.string.app_explorer_node_removed, node.label));
                // goUp moves the selection to the parent, so this pass returns without reporting
                // the missing node. A missing root has no parent, so it is still scrolled to and
                // reported.
                if (index != 0) {
                    goUp();
                    return;
                }
            }

            scrollToPosition(index);
            if (listener != null) {
                listener.onNodeSelected(node);
            }
        });

        // throttleLast keeps only the latest node in each one-second window, so a burst of file
        // events yields one refresh. onNext drops the event if the selection has since moved to
        // another node object.
        refreshSubject.throttleLast(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NoopSingleObserver<TrailNode>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull TrailNode entry) {
                        if (getTrailNode() != entry) {
                            return;
                        }

                        if (listener != null) {
                            listener.onTrailChanged();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }
                });
    }

    private void stopObserving() {
        if (fileObserver != null) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }

    /**
     * A compound path is reduced to its outer part before resolving, so a node inside a compound
     * path resolves to the outer file.
     */
    private File resolveFile(String path) throws FileNotFoundException {
        if (path == null) {
            return null;
        }

        if (!Objects.equals(authority, PathUtil.DEFAULT_AUTHORITY)) {
            return null;
        }

        if (PathPair.isCompound(path, '\0')) {
            path = PathPair.parse(path).path;
        }

        // With a root file set, the relative part of the path is appended to rootFile instead of
        // asking FileResolver.
        if (rootFile != null) {
            String relativePath = PathUtil.getRelativePath(path);
            return new File(rootFile, relativePath);
        }

        return FileResolver.getInstance().getFile(path);
    }

    /**
     * Drops every node after index and optionally selects index. For example, with four nodes and
     * index 1, remove(2, 2) leaves two nodes. Out-of-range indexes change nothing.
     */
    private void trimAfter(int index, boolean reserveButtom) {
        final DataSet<TrailNode> fileDS = adapter.getDataSet();
        final int lastIndex = fileDS.getDataSize() - 1;
        if (index < 0 || index > lastIndex) {
            return;
        }

        if (index < lastIndex) {
            fileDS.remove(index + 1, lastIndex - index);
        }

        if (reserveButtom) {
            selectionTracker.selectItem(index);
        }
    }

    private void startObserving(String path) {
        if (path == null) {
            return;
        }

        // Reselecting the directory that is already watched keeps the current observer instead of
        // restarting it.
        if (fileObserver != null && Objects.equals(fileObserver.getPath(), path)) {
            return;
        }

        fileObserver = new PathObserver(path);
        fileObserver.startWatching();
    }

    /**
     * Selecting the last appended node makes the deepest one current.
     */
    public void appendNodes(List<TrailNode> nodes) {
        adapter.addData(nodes);
        selectionTracker.selectItem(adapter.getItemCount() - 1);
    }

    public void disableSelection() {
        stopObserving();
        selectionTracker.setSelectionEnable(false);
    }

    /**
     * Pushing a node that is already in the trail trims back to it. In search mode, the trail is
     * rebuilt from the node's path instead of being extended.
     */
    public void pushNode(@NonNull TrailNode value) {
        final DataSet<TrailNode> fileDS = adapter.getDataSet();
        if (fileDS.getDataSet().contains(value)) {
            trimTo(value);
            return;
        }

        if (searchMode) {
            loadPath(value.path);
            return;
        }

        int index = selectionTracker.lastSelectionIndex();
        int lastIndex = fileDS.getDataSize() - 1;

        // Pushing from the middle replaces the forward history. With nodes A, B, C, D and B
        // selected (index 1, lastIndex 3), C is replaced by the new node and remove(3, 1) drops D.
        // When the last node is selected, the new node is appended.
        if (index < lastIndex) {
            fileDS.setItem(index + 1, value);
            int rangeCount = lastIndex - index - 1;
            if (rangeCount > 0) {
                fileDS.remove(index + 2, rangeCount);
            }
        } else {
            fileDS.addItem(value);
        }

        selectionTracker.selectItem(value);
    }

    public int getNodeSize() {
        return adapter.getItemCount();
    }

    public TrailNode getRoot() {
        if (adapter.getItemCount() > 0) {
            return adapter.getItem(0);
        }
        return null;
    }

    public int getSelection() {
        return selectionTracker.lastSelectionIndex();
    }

    public TrailNode getTrailNode() {
        return selectionTracker.lastSelectionItem();
    }

    public boolean isBrowsing() {
        return !searchMode;
    }

    /**
     * Rebuilds the whole trail for a path: a root node from FileResolver.locate, one node per
     * segment below the root, then one node per segment of the inner part of a compound path. The
     * root is selected only when no segments follow, because appendNodes selects the last node
     * otherwise. A FileNotFoundException from locating the root is rethrown unchecked as
     * IllegalArgumentException.
     */
    public void loadPath(String path) {
        try {
            String remainPath = null;
            if (PathPair.isCompound(path, '\0')) {
                PathPair pathPair = PathPair.parse(path);
                path = pathPair.path;
                remainPath = pathPair.innerPath;
            }

            FileResolver.Resolution resolver = FileResolver.locate(this.authority, path);
            File currentRoot = resolver.rootFile;
            TrailNode rootNode = new TrailNode(resolver.label, resolver.path);

            setRootFile(currentRoot);
            String subPath = PathUtil.getRelativePath(path);
            boolean emptyPath = TextUtils.isEmpty(subPath);
            pushRootNode(rootNode, emptyPath);

            String tagPath = resolver.rootTag;
            String paths = currentRoot.getAbsolutePath();

            if (!emptyPath) {
                String[] nodes = subPath.split(File.separator);
                List<TrailNode> trailNodes = new ArrayList<>();

                // Empty segments from leading or doubled separators are skipped. Each node's path
                // is built from the root tag, the root's absolute path and the segment's absolute
                // path, and the node is marked as a file when it is not a directory.
                for (String name : nodes) {
                    if (!TextUtils.isEmpty(name)) {
                        currentRoot = new File(currentRoot, name);
                        String nodePath = FileResolver.buildPath(tagPath, paths, currentRoot.getAbsolutePath());
                        trailNodes.add(new TrailNode(name, nodePath, !currentRoot.isDirectory()));
                    }
                }

                // Inner segments are added only when the outer path has segments below the root.
                if (remainPath != null) {
                    nodes = remainPath.split(File.separator);
                    StringBuilder sb = new StringBuilder(File.separator);

                    // The inner path accumulates with a trailing separator. For example, inner a/b
                    // gives /a/ and then /a/b/, each joined with the outer path by the null
                    // character.
                    for (String name : nodes) {
                        if (!TextUtils.isEmpty(name)) {
                            sb.append(name).append(File.separator);
                            PathPair key = new PathPair(path, sb.toString());

                            String nodePath = key.join('\0');
                            trailNodes.add(new TrailNode(name, nodePath));
                        }
                    }
                }

                appendNodes(trailNodes);
            }
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean goUp() {
        int index = selectionTracker.lastSelectionIndex();
        // At the root, or with no node selected, there is no parent to go to.
        if (index <= 0) {
            return false;
        }

        trimTo(adapter.getItem(index - 1));
        return true;
    }

    public void selectAndTrim(int index) {
        trimAfter(index, true);
    }

    /**
     * Nodes are found by equals, that is by label and path. If the removal throws
     * ConcurrentModificationException, the trace is printed and the node is still selected.
     */
    public void trimTo(@NonNull TrailNode node) {
        final DataSet<TrailNode> dataSet = adapter.getDataSet();
        int index = dataSet.getItemIndex(node);
        int lastIndex = dataSet.getDataSize() - 1;

        if (index < 0 || index > lastIndex) {
            return;
        }

        if (index < lastIndex) {
            try {
                dataSet.remove(index + 1, lastIndex - index);
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }

        selectionTracker.selectItem(index);
    }

    public void selectIndex(int index) {
        selectionTracker.selectItem(index);
    }

    public void pushRootNode(TrailNode node, boolean reserveSelection) {
        submitNode(node, false, reserveSelection);
    }

    public void setAuthority(@NonNull String authority) {
        this.authority = authority;
    }

    public void setReverseMode(boolean reverse) {
        if (reverseMode == reverse) {
            return;
        }
        reverseMode = reverse;

        // Leaving reverse mode drops the forward nodes after the selection. For example, with five
        // nodes and index 2, count is 5 - 2 - 1 = 2 and remove(3, 2) runs.
        if (!reverse) {
            int index = selectionTracker.lastSelectionIndex();
            final int count = adapter.getItemCount() - index - 1;
            if (index >= 0 && count > 0) {
                adapter.remove(index + 1, count);
            }
        }
    }

    public void setRootFile(File rootFile) {
        // A file that is not a directory leaves the previous root file in place.
        if (rootFile.isDirectory()) {
            this.rootFile = rootFile;
        }
    }

    public void setRootTrailNode(TrailNode node) {
        submitNode(node, false, true);
    }

    public void setSearchMode(boolean searchMode) {
        if (this.searchMode == searchMode) {
            return;
        }

        this.searchMode = searchMode;
        // Entering search mode stops watching. Leaving it resumes watching the selected node's
        // file and asks the listener to refresh, and errors while resolving the file are ignored.
        if (searchMode) {
            stopObserving();
        } else {
            TrailNode value = getTrailNode();
            try {
                File file = resolveFile(value.path);
                if (file != null) {
                    startObserving(file.getAbsolutePath());
                }
            } catch (FileNotFoundException e) {

            }

            if (listener != null) {
                listener.onTrailChanged();
            }
        }
    }

    public void setTrailNodeChangedListener(TrailNodeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole trail with this single node. With resetBrowsingNode, the root file is
     * looked up by the root id of the node's path; with reserveSelection, the node at index 0 is
     * selected.
     */
    public void submitNode(TrailNode node, boolean resetBrowsingNode, boolean reserveSelection) {
        List<TrailNode> nodes = new ArrayList<>();
        nodes.add(node);
        adapter.submitData(nodes);

        if (resetBrowsingNode && node.path != null) {
            FileInfo rootInfo = FileExplorerProvider.getRootEntry(PathUtil.getRootId(node.path));
            if (rootInfo != null) {
                setRootFile(rootInfo.file);
            }
        }

        if (reserveSelection) {
            selectionTracker.selectItem(0);
        }
    }

    public void notifyNodeChanged() {
        // Goes through the throttled refreshSubject, so repeated calls within one second produce a
        // single onTrailChanged.
        refreshSubject.onNext(getTrailNode());
    }

    public class PathObserver extends FileObserver {
        public static final int WATCH_MASK = FileObserver.ATTRIB | FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO |
                FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;
        public final String path;

        public PathObserver(String path) {
            super(path, WATCH_MASK);
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        /**
         * FileObserver delivers events on its own thread; the observeOn in the constructor moves
         * the resulting refresh to the main thread.
         */
        @Override
        public void onEvent(int event, String path) {
            // Masking strips flags outside WATCH_MASK, such as the directory flag, so CREATE
            // combined with ISDIR still matches CREATE. Events with several watched bits set fall
            // through to default and are ignored.
            int eventType = event & WATCH_MASK;
            if (eventType == 0) {
                return;
            }

            switch (eventType) {
                // Deleting or moving the watched directory itself is ignored here; the existence
                // check on the next selection catches a missing node.
                case FileObserver.DELETE_SELF:
                case FileObserver.MOVE_SELF:
                    break;

                case FileObserver.DELETE:
                case FileObserver.CREATE:
                case FileObserver.MOVED_FROM:
                case FileObserver.MOVED_TO:
                    TrailNode node = getTrailNode();
                    // The changed child path is handed to the media scanner, and the node that was
                    // current at event time is then queued for a refresh.
                    MediaScannerConnection.scanFile(AppContextLike.getAppContext(), new String[]{this.path + File.separator + path}, null, null);
                    refreshSubject.onNext(node);
                    break;

                default:
            }
        }
    }


    public static class LineDecorationPainter implements DecorationFactory.DecorationPainter {
        public final Paint paint;
        public final int inset;

        public LineDecorationPainter() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff657387);
            paint.setStrokeWidth(UnitUtils.dp2px(2.0F));
            inset = UnitUtils.dp2px(6.0F);
        }

        /**
         * Draws a diagonal stroke from the top right to the bottom left of the gap between crumbs,
         * inset horizontally on both sides, so crumbs appear separated by a slash.
         */
        @Override
        public void painting(RecyclerView parent, Canvas canvas, Rect elementRect, int axis) {
            canvas.drawLine(elementRect.right - inset, elementRect.top, elementRect.left + inset, elementRect.bottom, paint);
        }
    }

    /**
     * Callbacks for a throttled content refresh or leaving search mode, for a newly selected node,
     * and for an empty selection.
     */
    public interface TrailNodeListener {
        void onTrailChanged();

        void onNodeSelected(@NonNull TrailNode node);

        void onTrailCleared();
    }
}
