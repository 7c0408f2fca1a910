/*
 * Wraps the RewardedVideoApi built by initRewardedVideo and serves as its callback object: each
 * event from the unit is passed to the current listener, with exceptions turned into
 * SupersonicError and reward credits into a Placement named by the last showRewardedVideo call.
 * initRewardedVideo has to run before showRewardedVideo, onResume and onPause, which otherwise
 * report a show failure or do nothing. Availability is cached from the unit's events, so
 * isRewardedVideoAvailable never calls the unit.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.rewardedvideoadunit.api.IRewardedVideoCallbacks;
import com.supersonic.rewardedvideoadunit.api.RewardedVideoApi;

/**
 * The app's way into the rewarded video unit (RewardedVideoApi): it starts the unit, shows its
 * videos and hands every event of the unit on to the listener that was set last.
 */
public class Supersonic implements IRewardedVideoCallbacks {

    private static final String SDK_VERSION = "1.0";
    private static final String TAG = "Supersonic";

    private RewardedVideoApi mRewardedVideoApi;
    private volatile RewardedVideoListener mListener;
    private volatile boolean mIsVideoAvailable;
    private String mPlacementName;

    /**
     * Package-private, so code outside this package gets the shared instance from
     * SupersonicFactory.
     */
    Supersonic() {
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        // Cleared before the new unit exists, so after a re-init no video is reported until the
        // unit signals availability.
        mIsVideoAvailable = false;
        try {
            mRewardedVideoApi = new RewardedVideoApi(activity, appKey, userId, SDK_VERSION, this);
            mRewardedVideoApi.prepare();
        } catch (Exception e) {
            // A constructor or prepare failure reaches the listener the same way as the unit's own
            // init failure; if the constructor threw, the previous mRewardedVideoApi is kept.
            onRewardedVideoInitFail(e);
        }
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        mListener = listener;
    }

    public boolean isRewardedVideoAvailable() {
        return mIsVideoAvailable;
    }

    public void showRewardedVideo(String placementName) {
        // Stored before showing so the later reward event can name its placement; each reward
        // carries whichever name was set last.
        mPlacementName = placementName;
        if (mRewardedVideoApi == null) {
            onRewardedVideoShowFail(new Exception("initRewardedVideo was not called"));
        } else {
            mRewardedVideoApi.showAd();
        }
    }

    public void onResume(Activity activity) {
        if (mRewardedVideoApi != null) {
            mRewardedVideoApi.resume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mRewardedVideoApi != null) {
            mRewardedVideoApi.pause();
        }
    }

    // *** Events of the rewarded video unit ***

    @Override
    public void onRewardedVideoInitSuccess() {
        // The volatile field is read once, so the null check and the call use the same listener
        // even if it is replaced in between.
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onRewardedVideoInitSuccess();
    }

    @Override
    public void onRewardedVideoInitFail(Exception err) {
        // An exception without a message logs "null" and gives the listener a SupersonicError with
        // a null message.
        Log.w(TAG, "init failed: " + err.getMessage());
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onRewardedVideoInitFail(new SupersonicError(err.getMessage()));
    }

    @Override
    public void onRewardedVideoShowFail(Exception err) {
        Log.w(TAG, "show failed: " + err.getMessage());
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onRewardedVideoShowFail(new SupersonicError(err.getMessage()));
    }

    @Override
    public void onVideoStart() {
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onVideoStart();
    }

    @Override
    public void onVideoEnd() {
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onVideoEnd();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onRewardedVideoAdOpened();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onRewardedVideoAdClosed();
    }

    @Override
    public void onRewardedVideoAdRewarded(int credits) {
        RewardedVideoListener listener = mListener;
        // The placement name is null if showRewardedVideo was never called.
        if (listener != null) listener.onRewardedVideoAdRewarded(new Placement(mPlacementName, credits));
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
        // Cached before the listener runs, so a listener that calls isRewardedVideoAvailable here
        // sees the new value.
        mIsVideoAvailable = available;
        RewardedVideoListener listener = mListener;
        if (listener != null) listener.onVideoAvailabilityChanged(available);
    }
}
