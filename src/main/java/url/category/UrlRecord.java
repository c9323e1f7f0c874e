/*
 * Holds a URL with an optional category and description; it is built from a numeric category
 * string or from the URL alone, and the setters change it later.
 */
package url.category;

public class UrlRecord {

    public String url;
    public BasicCategory category;
    public String description;


    public UrlRecord(String url, String category, String description) {
        this.url = url;
        // Same index mapping as UrlCheckResult: "0" gives Unknown and "9" gives Social, while
        // non-numeric or out-of-range text throws.
        this.category = BasicCategory.values()[Integer.valueOf(category)];
        this.description = description;
    }

    /**
     * Category and description stay null until their setters are called.
     */
    public UrlRecord(String url) {
        this.url = url;
    }

    public BasicCategory getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }


    public void setCategory(BasicCategory category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
