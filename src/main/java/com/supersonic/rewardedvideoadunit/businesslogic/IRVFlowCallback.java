package com.supersonic.rewardedvideoadunit.businesslogic;

/**
 * The layer above RVFlow (Supersonic API) registers to this callback
 * <p/>
 * <b> Hint </b> - <i>the void Callback will be fired from different threads</i>
 */
public interface IRVFlowCallback {
    /**
     * Fired when two conditions are met:
     * <li> RVFlow.initRV(...) called and its still the first time.
     * <li> the Incentive video mechanism finished the init operation (comments below).
     */
    void initSuccess();

    /**
     * Fired when the init operation is over.
     * Also, this will occur for each change in availability
     */
    void availabilityChanged(boolean available);

    /**
     * Fired when an error occurred during the init operation
     */
    void initFailed(Exception e);

    /**
     * Fired when the Offer or Video starts.
     */
    void videoStart();

    /**
     * Fired when the Offer or Video ends.
     */
    void videoEnd();

    /**
     * Fired when a video show is triggered
     */
    void offerOpened();

    /**
     * Fired when a video show is interrupted or is over without completing the whole video
     */
    void offerClosed();

    /**
     * To use after showRV(). Fired when the offer or video is completed.
     */
    void offerRewarded(int amount);

    /**
     * Fired when a show failed
     * <li> An exception is received when calling a public method.
     * <li> An error occurred during the show operation.
     * <li> trying to call show when no offers available.
     */
    void showFailed(Exception e);
}
