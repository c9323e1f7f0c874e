/*
 * Single-method contract for objects that release their resources through destroy().
 */
package app.ad.callback;

public interface Destroyable {
    void destroy();
}
