package androidx.arch.ui.recycler.generator;

import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.binder.ViewTypeEntry;
import androidx.arch.ui.recycler.binder.ViewTypeInjector;
import androidx.arch.ui.recycler.binder.ViewTypePerformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an adapter over mixed items whose view type follows the item's class: each class is
 * described between {@code type(Class)} and {@code save()} (or {@code binder(...)}), and an item
 * takes the view type of the first class it is an instance of.
 */
public final class ClassType {
    private final List<Class<?>> classes = new ArrayList<>();
    private final SparseArray<ViewTypeEntry<Object>> entries = new SparseArray<>();

    private ClassType() {
    }

    public static <E> Type<E> type(Class<E> itemClass) {
        return new ClassType().new Builder().type(itemClass);
    }

    /**
     * The saved view types; more classes may follow before adapt().
     */
    public final class Builder {
        Builder() {
        }

        public <E> Type<E> type(Class<E> itemClass) {
            return new Type<>(this, itemClass);
        }

        public DataSetAdapter<Object> adapt() {
            return new DataSetAdapter<>((item, position) -> {
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).isInstance(item)) {
                        return i;
                    }
                }
                throw new IllegalStateException("No view type for " + item.getClass());
            }, entries, false);
        }

        void save(Class<?> itemClass, ViewTypeEntry<Object> entry) {
            entries.put(classes.size(), entry);
            classes.add(itemClass);
        }
    }

    /**
     * The view type of one item class. The adapter holds Objects, so the creator, injector and
     * performer work on a {@code RecyclerAdapter<Object>}.
     */
    public static final class Type<E> {
        private final Builder builder;
        private final Class<E> itemClass;
        private final ViewTypeEntry<Object> entry = new ViewTypeEntry<>();

        Type(Builder builder, Class<E> itemClass) {
            this.builder = builder;
            this.itemClass = itemClass;
        }

        public Type<E> layout(@LayoutRes int layoutRes) {
            entry.creator = ViewTypeEntry.inflating(layoutRes);
            return this;
        }

        public Type<E> layout(ViewTypeCreator<Object> creator) {
            entry.creator = creator;
            return this;
        }

        public Type<E> injector(ViewTypeInjector<Object> injector) {
            entry.injector = injector;
            return this;
        }

        public Type<E> performer(ViewTypePerformer<Object> performer) {
            entry.performer = performer;
            return this;
        }

        /**
         * Creates and binds this class's rows with the binder, and saves the view type.
         */
        public Builder binder(ViewTypeBinder<Object> binder) {
            entry.creator = binder;
            entry.injector = binder;
            return save();
        }

        public Builder save() {
            builder.save(itemClass, entry);
            return builder;
        }
    }
}
