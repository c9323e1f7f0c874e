/*
 * Holds a single string constant, a log tag marked with ParamAnnotation.
 */
package ad.cache;

import app.annotation.ParamAnnotation;

public final class ReuseDiscardAdConstants {

    @ParamAnnotation
    public static final String TAG = "ReuseDiscardAdCore";
}
