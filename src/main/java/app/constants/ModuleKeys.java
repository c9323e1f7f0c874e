/*
 * Module names whose values are the constant names in lower case.
 */
package app.constants;

public interface ModuleKeys {
    String FOUNDATION = "foundation";
    String APP = "app";
    String CLEAN = "clean";
    String SECURITY = "security";
    String AD = "ad";
    String EXPLORER = "explorer";
    String EXTRA = "extra";
}
