package com.supersonic.rewardedvideoadunit.services;

/**
 * IRVProgressStallNotifierCallback is a listener to listen for RVProgressStall outcomes.
 */
public interface IRVProgressStallNotifierCallback {
    /**
     * method invoked in case of threshold being reached
     */
    void progressStallReachMax();
}
