/*
 * Extends TimedState, adding a mutable ad controller and feed ad wrapper to its timestamp, enabled
 * flag and expiry check, through public fields and accessors.
 */
package app.stats2;

import ads.manager.factory.FeedAdWrapper;
import app.ads.wrap.WrappedAdController;

public class ActionState extends TimedState {
    public WrappedAdController action;
    public FeedAdWrapper handler;

    public WrappedAdController getAction() {
        return action;
    }

    public FeedAdWrapper getHandler() {
        return handler;
    }

    public void setAction(WrappedAdController action) {
        this.action = action;
    }

    public void setHandler(FeedAdWrapper handler) {
        this.handler = handler;
    }
}
