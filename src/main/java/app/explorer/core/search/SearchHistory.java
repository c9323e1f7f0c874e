package app.explorer.core.search;

import com.file.explorer.search.HistorySuggestion;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

/**
 * The keywords searched before, newest first, kept in the "explorer" store (at most
 * {@link #MAX_SIZE}).
 */
public class SearchHistory {
    public static final int MAX_SIZE = 10;
    private static final String KEY = "search_history";

    private final PrefsStore store = PrefsProvider.getStore("explorer");

    private List<String> load() {
        List<String> keywords = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(store.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                keywords.add(array.getString(i));
            }
        } catch (JSONException e) {
            // an unreadable history starts over
        }
        return keywords;
    }

    /**
     * Puts the keyword first; an older copy of it is dropped, and so is the oldest beyond the
     * limit.
     */
    public void add(String keyword) {
        List<String> keywords = load();
        keywords.remove(keyword);
        keywords.add(0, keyword);
        while (keywords.size() > MAX_SIZE) {
            keywords.remove(keywords.size() - 1);
        }
        store.put(KEY, new JSONArray(keywords).toString());
    }

    public List<HistorySuggestion> getRecent() {
        List<HistorySuggestion> suggestions = new ArrayList<>();
        for (String keyword : load()) {
            suggestions.add(new HistorySuggestion(keyword));
        }
        return suggestions;
    }

    /**
     * The keywords that hold the given text, ignoring case.
     */
    public List<HistorySuggestion> filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        List<HistorySuggestion> suggestions = new ArrayList<>();
        for (String keyword : load()) {
            if (keyword.toLowerCase(Locale.getDefault()).contains(query)) {
                suggestions.add(new HistorySuggestion(keyword));
            }
        }
        return suggestions;
    }
}
