/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.logging;

/** The kit's log file. The stand-in keeps no file: what is written is dropped. */
public class FileLogger {
    public void write(String line) {
    }

    public void flush() {
    }
}
