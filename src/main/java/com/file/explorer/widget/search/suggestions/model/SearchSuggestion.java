package com.file.explorer.widget.search.suggestions.model;

/**
 * An entry of the search view's suggestion list.
 */
public interface SearchSuggestion {
    /**
     * The text the suggestion shows and searches for.
     */
    String E1();
}
