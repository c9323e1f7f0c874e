/*
 * Shows a search screen: text typed into a FloatingSearchView brings up suggestions from a
 * SearchHistory, and submitting a keyword or picking a suggestion runs a document search on the
 * "primary" volume whose results fill a RecyclerView. Each search stores a new object in
 * searchToken, and its callbacks compare against it, so only the latest search may touch the list.
 * onViewCreated wires all listeners and builds the adapter. The listeners call performSearch only
 * on later user input, by which point adapter is set. Tapping a result row opens that document
 * with FileOpener.
 */
package com.file.explorer.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.file.FileTargetInjector;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.widget.search.FloatingSearchView;
import com.file.explorer.widget.search.suggestions.model.SearchSuggestion;

import app.recycler.ui.LogSingleObserver;
import app.explorer.core.common.opener.FileOpener;
import app.stats.AppActions;
import app.explorer.core.search.SearchHistory;

import io.reactivex.Single;

import java.util.List;

public final class SearchFragment extends BasicRxFragment {

    /**
     * Built at the end of onViewCreated. performSearch clears it when a search starts and refills
     * it with that search's results.
     */
    private RecyclerAdapter<DocumentField> adapter;
    /**
     * Identity of the latest search, compared by reference. A fresh Object per call makes every
     * search's token distinct.
     */
    private Object searchToken;

    /**
     * TextUtils.isEmpty is true for both null and "", so a cleared query lists recent history and
     * any other text lists the matching history entries.
     */
    private List<HistorySuggestion> querySuggestions(SearchHistory history, String keyword) {
        List<HistorySuggestion> list = TextUtils.isEmpty(keyword) ? history.getRecent() : history.filter(keyword);
        return list;
    }

    private void performSearch(final FloatingSearchView searchView, String word) {
        // The token is stored in the field and also kept in a local that the callbacks capture. A
        // later call overwrites the field, so the earlier search's callbacks see a mismatch and
        // return.
        final Object token = searchToken = new Object();
        // Old results are removed at once so they do not stay listed while the new search runs.
        adapter.clear();

        // The search call runs inside the Single when it is subscribed, not here. The two compose
        // steps bind it to the fragment's lifecycle and apply the library's scheduler setup before
        // subscribing.
        Single.<List<DocumentField>>create(emitter -> {
            List<DocumentField> documentFields = FileExplorerProvider.searchDocumentList("primary", word);
            emitter.onSuccess(documentFields);
        }).compose(bindLifecycle().<List<DocumentField>>withSingle())
                .compose(RxLifecycle.<List<DocumentField>>applySchedulerSingle())
                .subscribe(new LogSingleObserver<List<DocumentField>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<DocumentField> documentFields) {
                        // Ignore the results of a search that a newer one has replaced
                        if (token != searchToken) {
                            return;
                        }
                        searchView.U();
                        // Replaces the list with this search's results; an empty result leaves the
                        // list empty.
                        adapter.submitData(documentFields);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (token != searchToken) {
                            return;
                        }
                        searchView.U();
                        // A failure shows the exception message as a toast and leaves the list
                        // empty, since it was cleared when the search started.
                        AppActions.showToastMessage(e.getMessage());
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater,
                                    @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        FloatingSearchView searchView = rootView.findViewById(R.id.floating_search_view);

        // One history per created view, shared by the suggestion, focus and search listeners
        // below.
        final SearchHistory history = new SearchHistory();

        // Each change to the query text recomputes the suggestions for the new text.
        searchView.setOnQueryChangeListener((oldQuery, newKeyword) -> {
            List<HistorySuggestion> suggestions = querySuggestions(history, newKeyword);
            searchView.r0(suggestions);
        });

        searchView.setOnFocusChangeListener(new FloatingSearchView.v() {
            // Rebuilds suggestions from the current query text, the same way the query listener
            // does. The other callback does nothing.
            @Override
            public void a() {
                String keyword = searchView.getQuery();
                List<HistorySuggestion> suggestions = querySuggestions(history, keyword);
                searchView.r0(suggestions);
            }

            @Override
            public void b() {
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.a0() {

            // A picked suggestion is searched with its text without being added to history again.
            @Override
            public void a(SearchSuggestion suggestion) {
                searchView.N();
                searchView.M();
                searchView.q0();
                performSearch(searchView, suggestion.E1());
            }

            @Override
            public void b(String keyword) {
                // Blank submissions are ignored. A non-empty keyword is recorded in history before
                // the search runs.
                if (TextUtils.isEmpty(keyword)) return;

                history.add(keyword);

                searchView.N();
                searchView.M();
                searchView.q0();

                performSearch(searchView, keyword);
            }
        });

        // Every suggestion row gets the history icon, whatever the item.
        searchView.setOnBindSuggestionCallback((view1, leftIcon, textView, item, itemPosition)
                -> leftIcon.setImageResource(R.mipmap.ic_search_history));

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // Results are laid out vertically. Fixed size tells RecyclerView that content changes
        // don't alter its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The click lambda reads the adapter field only when a row is tapped, so it opens whatever
        // item sits at that position in the current results.
        adapter = SingleType.type()
                .layout(R.layout.explorer_item_file_search_list)
                .injector(new FileTargetInjector()).adapt()
                .setItemClickListener((parent, itemView, position)
                        -> FileOpener.open(activity, adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
    }
}
