/*
 * Holds one URL check result: an error code, a category parsed from a numeric string, the URL and
 * a description, readable through getters and toString.
 */
package url.category;

public class UrlCheckResult {

    public int errorCode;
    public BasicCategory category;
    public String url;
    public String description;

    public UrlCheckResult(int errorcode, String category, String url, String description) {
        this.errorCode = errorcode;
        // The string must parse as an int and index the enum, or this throws: "2" gives Adult,
        // while "10" or "x" fail.
        this.category = BasicCategory.values()[Integer.valueOf(category)];
        this.url = url;
        this.description = description;
    }


    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public BasicCategory getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Every field goes on its own line with a leading newline; a null category throws here.
        return "\nerrorcode = " + errorCode + "\ncategory = " + category.name() + "\nurl = " + url +
            "\ndesc = " + description;
    }

}
