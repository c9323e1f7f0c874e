package app.core.mvp.browser;

/**
 * The presenter side of a result page: where its two ways out lead.
 */
public interface BrowserBaseDisplay {
    void onOpenDetail();

    void onBackToHome();
}
