package com.facebook.biddingkit.abauction;

/** An Experiment supplies the key that selects which auction an ABAuction runs. */
public interface Experiment {
    /**
     * The name of this key selects which auction ABAuction runs.
     */
    ExperimentKey getExperimentKey();
}
