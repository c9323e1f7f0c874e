/*
 * Supplies a string id through getId to AdNetworkApi and Bidder.
 */
package bid.callback;

public interface  IdProvider {
    String getId();
}
