/*
 * Extends TimedState, adding a mutable ad item and reward ad wrapper to its timestamp and expiry,
 * through public fields and plain accessors.
 */
package app.stats2;

import app.ads.base.AbstractAdBase;
import ads.manager.factory.RewardAdWrapper;

public class ItemState extends TimedState {
    public AbstractAdBase item;
    public RewardAdWrapper callback;

    public AbstractAdBase getItem() {
        return item;
    }

    public RewardAdWrapper getCallback() {
        return callback;
    }

    public void setItem(AbstractAdBase item) {
        this.item = item;
    }

    public void setCallback(RewardAdWrapper callback) {
        this.callback = callback;
    }
}
