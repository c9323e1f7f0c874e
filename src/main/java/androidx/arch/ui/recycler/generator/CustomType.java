package androidx.arch.ui.recycler.generator;

import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.binder.ViewTypeEntry;
import androidx.arch.ui.recycler.binder.ViewTypeInjector;
import androidx.arch.ui.recycler.binder.ViewTypePerformer;
import androidx.arch.ui.recycler.binder.ViewTypeResolver;

/**
 * Builds an adapter whose view types come from the user's resolver. Each view type is described
 * between {@code type(int)} and {@code save()}.
 */
public final class CustomType<T> {
    private final ViewTypeResolver<T> resolver;
    private final SparseArray<ViewTypeEntry<T>> entries = new SparseArray<>();
    private boolean unknownViewTypeEnabled;

    private CustomType(ViewTypeResolver<T> resolver) {
        this.resolver = resolver;
    }

    public static <T> CustomType<T> user(ViewTypeResolver<T> resolver) {
        return new CustomType<>(resolver);
    }

    public Type<T> type(int viewType) {
        return new Type<>(this, viewType);
    }

    /**
     * View types that the resolver gives but no {@code type(int)} describes get an empty view
     * instead of an error; a view cache extension may supply their views.
     */
    public CustomType<T> enableUnknownViewType() {
        unknownViewTypeEnabled = true;
        return this;
    }

    public DataSetAdapter<T> adapt() {
        return new DataSetAdapter<>(resolver, entries, unknownViewTypeEnabled);
    }

    /**
     * One view type of a {@link CustomType}.
     */
    public static final class Type<T> {
        private final CustomType<T> owner;
        private final int viewType;
        private final ViewTypeEntry<T> entry = new ViewTypeEntry<>();

        Type(CustomType<T> owner, int viewType) {
            this.owner = owner;
            this.viewType = viewType;
        }

        public Type<T> layout(@LayoutRes int layoutRes) {
            entry.creator = ViewTypeEntry.inflating(layoutRes);
            return this;
        }

        public Type<T> layout(ViewTypeCreator<T> creator) {
            entry.creator = creator;
            return this;
        }

        public Type<T> injector(ViewTypeInjector<T> injector) {
            entry.injector = injector;
            return this;
        }

        public Type<T> performer(ViewTypePerformer<T> performer) {
            entry.performer = performer;
            return this;
        }

        public CustomType<T> save() {
            owner.entries.put(viewType, entry);
            return owner;
        }
    }
}
