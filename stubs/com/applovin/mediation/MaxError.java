/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.mediation;

/** An error of a MAX load or display. */
public interface MaxError {
    int getCode();

    String getMessage();
}
