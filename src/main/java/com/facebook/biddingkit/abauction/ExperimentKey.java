package com.facebook.biddingkit.abauction;

/**
 * An ExperimentKey defines the name of the experiment.
 */
public interface ExperimentKey {
    /**
     * Used as the map key, so equal names select the same auction.
     */
    String getName();
}
