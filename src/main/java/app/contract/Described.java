/*
 * Contract for items that expose a key, a checked state and a display name.
 */
package app.contract;

public interface Described {
  String getKey();

  boolean isChecked();

  String getDisplayName();
}
