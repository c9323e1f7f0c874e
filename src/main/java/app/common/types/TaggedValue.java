/*
 * Pairs an int tag with any payload, both final; the constructor accepts any tag, not just the two
 * constants.
 */
package app.common.types;

public final class TaggedValue {

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    public final int tag;
    public final Object payload;

    public TaggedValue(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }
}
