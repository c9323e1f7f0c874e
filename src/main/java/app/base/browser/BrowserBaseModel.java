package app.base.browser;

/**
 * A model whose data needs runtime permissions.
 */
public interface BrowserBaseModel {
    String[] getPermissions();
}
