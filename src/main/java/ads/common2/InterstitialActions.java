/*
 * Defines the string action constants for interstitial show, dismiss and click.
 */
package ads.common2;

public class InterstitialActions {
    public static final String ACTION_SHOW = "com.amber.action.interstitial.show";
    public static final String ACTION_DISMISS = "com.amber.action.interstitial.dismiss";
    public static final String ACTION_CLICK = "com.amber.action.interstitial.click";
}
