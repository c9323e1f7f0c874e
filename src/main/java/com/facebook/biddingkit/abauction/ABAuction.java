/*
 * Holds one auction per experiment-key name and, when started, runs only the one whose name
 * matches the configured experiment's key, either locally or against a remote server. The nested
 * Builder collects bidders into per-name auction builders, builds them all into a map, and hands
 * that map with the experiment to the constructor. An instance can be started once:
 * startLocalAuction and startRemoteAuction both go through runAuction, which throws on a second
 * start, and notifyDisplayWinner forwards to the same selected auction.
 */
package com.facebook.biddingkit.abauction;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** An ABAuction runs the auction that is configured for the key of its experiment. */
public class ABAuction {

  public static final String LOG_TAG = "ABAuction";

  public final Experiment experiment;
  /**
   * Auctions keyed by ExperimentKey name; this class only ever uses the entry whose name matches
   * the experiment's key name.
   */
  public final Map<String, com.facebook.biddingkit.auction.Auction> experiments;
  /**
   * Set once runAuction has dispatched the auction or logged an unknown key; any later start then
   * throws.
   */
  public boolean started = false;

  public ABAuction(final Experiment experiment, final Map<String, com.facebook.biddingkit.auction.Auction> experiments) {
    this.experiments = experiments;
    this.experiment = experiment;
  }

  /**
   * A null baseUrl means a local auction and a non-null one a remote auction; the public entry
   * points decide which.
   */
  private void runAuction(
      @Nullable final String baseUrl, com.facebook.biddingkit.listener.AdLoadListener adLoadListener, com.facebook.biddingkit.auction.AuctionListener auctionCallback) {
    if (started) {
      final IllegalStateException e =
          new IllegalStateException(
              "You should not call startABAuction more than once on a given instance. Create a new instance of ABAuction and run startABAuction.");
      com.facebook.biddingkit.logging.Logger2.logErrorWithThrowable(LOG_TAG, "Failed AbAuction: ", e);
      throw e;
    }
    final Map<String, com.facebook.biddingkit.auction.Auction> experiments = this.experiments;
    // Example: an experiment key named "B" with map entries "A" and "B" picks the "B" auction,
    // while a key named "C" finds nothing.
    final com.facebook.biddingkit.auction.Auction auctionExperiment = experiments.get(experiment.getExperimentKey().getName());
    if (auctionExperiment != null) {
      if (baseUrl == null) {
        auctionExperiment.startAuction(adLoadListener, auctionCallback);
      } else {
        auctionExperiment.startRemoteAuction(baseUrl, adLoadListener, auctionCallback);
      }
    } else {
      // With no matching auction, this method calls neither listener; it only logs an error.
      com.facebook.biddingkit.logging.Logger2.logError(
          LOG_TAG, "Called startABAuction for unknown experiment " + experiment.getExperimentKey());
    }
    // Marked started even for an unknown key, so a retry still fails; if startAuction or
    // startRemoteAuction throws, this line is not reached and the instance can be started again.
    started = true;
  }

  /**
   * Looks up the same auction as runAuction but does not check started, so it can be called before
   * any start.
   */
  public void notifyDisplayWinner(com.facebook.biddingkit.listener.AdErrorListener listener) {
    final com.facebook.biddingkit.auction.Auction auctionExperiment = experiments.get(experiment.getExperimentKey().getName());
    if (auctionExperiment != null) {
      auctionExperiment.notifyDisplayWinner(listener);
    } else {
      com.facebook.biddingkit.logging.Logger2.logError(
          LOG_TAG,
          "Called notifyDisplayWinner for unknown experiment " + experiment.getExperimentKey());
    }
  }

  /**
   * Run the ABAuction in local mode.
   */
  public void startLocalAuction(final com.facebook.biddingkit.listener.AdLoadListener adLoadListener, com.facebook.biddingkit.auction.AuctionListener auctionCallback) {
    runAuction(null, adLoadListener, auctionCallback);
  }

  /**
   * Run the ABAuction remotely using the provided baseUrl of the auction server.
   */
  public void startRemoteAuction(final String baseUrl, com.facebook.biddingkit.listener.AdLoadListener adLoadListener, com.facebook.biddingkit.auction.AuctionListener auctionCallback) {
    // Rejects both null and "" before runAuction, so a remote start cannot reach the local branch
    // through a null URL.
    if (TextUtils.isEmpty(baseUrl)) {
      final IllegalArgumentException e = new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
      com.facebook.biddingkit.logging.Logger2.logErrorWithThrowable(LOG_TAG, "Failed remote ABAuction.", e);
      throw e;
    }
    runAuction(baseUrl, adLoadListener, auctionCallback);
  }

  /** Builder for ABAuction instances. */
  public static class Builder {

    public Experiment experiment;
    public Map<String, com.facebook.biddingkit.auction.Auction.Builder> auctionBuilders = new HashMap<>();

    public Builder(Experiment experiment) {
      this.experiment = experiment;
    }

    /**
     * Creates an empty Auction.Builder for the key's name on first use so addBid has one to call
     * into; later calls reuse the existing one.
     */
    private Builder ensureBuilder(ExperimentKey key) {
      final com.facebook.biddingkit.auction.Auction.Builder builder = auctionBuilders.get(key.getName());
      if (builder == null) {
        final com.facebook.biddingkit.auction.Auction.Builder newBuilder = new com.facebook.biddingkit.auction.Auction.Builder();
        auctionBuilders.put(key.getName(), newBuilder);
      }
      return this;
    }

    public Builder addBid(
        ExperimentKey experimentKey,
        @Nullable com.facebook.biddingkit.bidder.Named biddingInstance) {
      ensureBuilder(experimentKey);
      // The bidder, which may be null, goes into the builder shared by every addBid call with the
      // same key name.
      auctionBuilders.get(experimentKey.getName()).addBidder(biddingInstance);
      return this;
    }

    public ABAuction build() {
      final Map<String, com.facebook.biddingkit.auction.Auction> experiments = new HashMap<>();
      for (String key: auctionBuilders.keySet()) {
        // Every auction is named after the experiment's key name, not its own map key, and all of
        // them are built even though only the matching one runs.
        experiments.put(key, auctionBuilders.get(key).setName(experiment.getExperimentKey().getName()).build());
      }
      return new ABAuction(experiment, experiments);
    }
  }
}
