package app.scan.cloud.model;

/**
 * One device property the server asked for (extra_info_field), sent once under extra_info.
 */
public class ExtraInfo {
    private final String key;
    private final String value;

    public ExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
