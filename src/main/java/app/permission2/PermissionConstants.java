/*
 * Declares a class with no members.
 */
package app.permission2;

public class PermissionConstants {
}
