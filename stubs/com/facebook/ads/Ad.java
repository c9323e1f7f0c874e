/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

/** An ad of any format. */
public interface Ad {
    boolean isAdInvalidated();

    void destroy();
}
