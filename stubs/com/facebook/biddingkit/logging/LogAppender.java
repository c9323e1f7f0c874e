/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.logging;

/** Adds the publisher to each log record of the kit. */
public class LogAppender {
    private final String publisherId;

    public LogAppender(String publisherId) {
        this.publisherId = publisherId;
    }
}
