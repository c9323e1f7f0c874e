/*
 * A bidder with an id that accepts ResultListener callbacks for bid results.
 */
package bid.callback;

public interface Bidder extends IdProvider {

    void addCallback(ResultListener callback);


}
