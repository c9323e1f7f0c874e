package com.file.explorer.search;

import com.file.explorer.widget.search.suggestions.model.SearchSuggestion;

/**
 * A keyword searched before, offered again as a suggestion.
 */
public class HistorySuggestion implements SearchSuggestion {
    public final String keyword;

    public HistorySuggestion(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String E1() {
        return keyword;
    }
}
