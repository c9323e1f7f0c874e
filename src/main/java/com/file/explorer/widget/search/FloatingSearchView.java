package com.file.explorer.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.widget.search.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

import app.widget.input.text.watcher.TextWatcherAdapter;

/**
 * A search bar that floats over the content: a query field with a progress indicator, and below
 * it a list of suggestions while the field has focus. Submitting the field or tapping a
 * suggestion goes to the search listener.
 */
public class FloatingSearchView extends FrameLayout {

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    /**
     * Focus of the query field: a() when it gains focus, b() when it loses it.
     */
    public interface v {
        void a();

        void b();
    }

    /**
     * Searches: a() for a tapped suggestion, b() for a submitted query.
     */
    public interface a0 {
        void a(SearchSuggestion suggestion);

        void b(String query);
    }

    public interface OnBindSuggestionCallback {
        void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView,
                              SearchSuggestion item, int itemPosition);
    }

    private final EditText queryInput;
    private final ProgressBar progressBar;
    private final LinearLayout suggestionsList;
    private final List<SearchSuggestion> suggestions = new ArrayList<>();
    private String oldQuery = "";
    private OnQueryChangeListener queryChangeListener;
    private v focusChangeListener;
    private a0 searchListener;
    private OnBindSuggestionCallback bindSuggestionCallback;

    public FloatingSearchView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout bar = new FrameLayout(context);
        int padding = UnitUtils.dp2px(12f);
        queryInput = new EditText(context);
        queryInput.setSingleLine(true);
        queryInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        queryInput.setPadding(padding, padding, UnitUtils.dp2px(48f), padding);
        bar.addView(queryInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        int size = UnitUtils.dp2px(24f);
        LayoutParams progressParams = new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        progressParams.setMarginEnd(padding);
        bar.addView(progressBar, progressParams);
        column.addView(bar);

        suggestionsList = new LinearLayout(context);
        suggestionsList.setOrientation(LinearLayout.VERTICAL);
        suggestionsList.setVisibility(GONE);
        column.addView(suggestionsList);

        queryInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                if (queryChangeListener != null && !newQuery.equals(oldQuery)) {
                    queryChangeListener.onSearchTextChanged(oldQuery, newQuery);
                }
                oldQuery = newQuery;
            }
        });
        queryInput.setOnFocusChangeListener((view, hasFocus) -> {
            suggestionsList.setVisibility(hasFocus && !suggestions.isEmpty() ? VISIBLE : GONE);
            if (focusChangeListener != null) {
                if (hasFocus) {
                    focusChangeListener.a();
                } else {
                    focusChangeListener.b();
                }
            }
        });
        queryInput.setOnEditorActionListener((view, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (searchListener != null) {
                    searchListener.b(getQuery());
                }
                return true;
            }
            return false;
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.queryChangeListener = listener;
    }

    public void setOnFocusChangeListener(v listener) {
        this.focusChangeListener = listener;
    }

    public void setOnSearchListener(a0 listener) {
        this.searchListener = listener;
    }

    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        this.bindSuggestionCallback = callback;
    }

    public String getQuery() {
        return queryInput.getText().toString();
    }

    public void setSearchText(CharSequence text) {
        queryInput.setText(text);
        queryInput.setSelection(queryInput.length());
    }

    /**
     * Shows these suggestions in place of the shown ones.
     */
    public void r0(List<? extends SearchSuggestion> newSuggestions) {
        suggestions.clear();
        suggestions.addAll(newSuggestions);
        suggestionsList.removeAllViews();
        int padding = UnitUtils.dp2px(12f);
        for (int i = 0; i < suggestions.size(); i++) {
            final SearchSuggestion suggestion = suggestions.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView leftIcon = new ImageView(getContext());
            int size = UnitUtils.dp2px(20f);
            row.addView(leftIcon, new LinearLayout.LayoutParams(size, size));
            TextView textView = new TextView(getContext());
            textView.setPadding(padding, 0, 0, 0);
            textView.setText(suggestion.E1());
            row.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setOnClickListener(view -> {
                setSearchText(suggestion.E1());
                if (searchListener != null) {
                    searchListener.a(suggestion);
                }
            });
            if (bindSuggestionCallback != null) {
                bindSuggestionCallback.onBindSuggestion(row, leftIcon, textView, suggestion, i);
            }
            suggestionsList.addView(row);
        }
        suggestionsList.setVisibility(queryInput.hasFocus() && !suggestions.isEmpty() ? VISIBLE : GONE);
    }

    /**
     * Hides the suggestions.
     */
    public void N() {
        suggestionsList.setVisibility(GONE);
    }

    /**
     * Takes the focus away from the query field and hides the keyboard.
     */
    public void M() {
        queryInput.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
        }
    }

    /**
     * Shows the progress indicator.
     */
    public void q0() {
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Hides the progress indicator.
     */
    public void U() {
        progressBar.setVisibility(GONE);
    }
}
