/*
 * String keys for the app, placement and unit ids kept in ad extras.
 */
package ads.core.constants;

public class AdExtrasKeys {

    public static final String KEY_APP_ID = "ad_extras_key_app_id";
    public static final String KEY_PLACEMENT_ID = "ad_extras_key_placement_id";
    public static final String KEY_UNIT_ID = "ad_extras_key_unit_id";
}
