/*
 * Holds a single string constant, TAG, whose value is "AdRender".
 */
package g.r.a.nativead.render;

public final class AdRenderTag {
    public static final String TAG = "AdRender";
}
