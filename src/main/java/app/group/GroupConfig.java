/*
 * GROUP_NAME is a constant expression built from GROUP_ID, giving "group_141".
 */
package app.group;

/**
 * GroupConfig
 */
public class GroupConfig {
    public static final int GROUP_ID = 141;
    public static final String GROUP_NAME = "group_" + GROUP_ID;
    public static final int GROUP_LEVEL = 2;
}
