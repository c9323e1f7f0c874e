/*
 * Holds a single compile-time flavor constant, set to zero.
 */
package app.build;

public class BuildFlavor {
  public static final int FLAVOR = 0;
}
