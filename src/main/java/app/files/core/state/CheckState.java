package app.files.core.state;

/**
 * The check state of an item whose children may be partly checked.
 */
public enum CheckState {
    CHECKED,
    UNCHECKED,
    INDETERMINATE
}
