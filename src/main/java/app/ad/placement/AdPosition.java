/*
 * Tags a ListenerAdapter: BaseAdLoader uses OUT for its outward callback and IN for wrapped event
 * listeners.
 */
package app.ad.placement;

public enum AdPosition {
    IN,
    OUT;
}
