/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.mediation;

/** A loaded MAX ad. None is ever loaded here. */
public interface MaxAd {
}
