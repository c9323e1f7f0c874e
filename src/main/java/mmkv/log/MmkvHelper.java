/*
 * Final class with no members, so it carries no state or behavior.
 */
package mmkv.log;

public final class MmkvHelper {
}
