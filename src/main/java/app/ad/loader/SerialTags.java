/*
 * Holds one public string constant, tag, and nothing else.
 */
package app.ad.loader;

public final class SerialTags {
    public static final String tag = "SerialHeadTail";
}
