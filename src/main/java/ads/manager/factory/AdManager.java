/*
 * Marker interface that adds nothing beyond its AdSource parent.
 */
package ads.manager.factory;

public interface AdManager extends AdSource {

}
