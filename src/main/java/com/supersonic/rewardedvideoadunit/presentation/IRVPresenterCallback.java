/*
 * Notifications a presenter sends to its owner about lifecycle changes and video playback events.
 */
package com.supersonic.rewardedvideoadunit.presentation;

import com.supersonic.videoplayer.ProgressIndicator;

public interface IRVPresenterCallback {

    void presenterPaused();

    void presenterResumed();

    void videoPlaybackStarted();

    void videoPlaybackPaused();

    void videoPlaybackResumed();

    void videoPlaybackProgressedWithIndicator(ProgressIndicator pi);

    /**
     * Carries the player's error code and text unchanged.
     */
    void videoPlaybackProgressionFailed(int code, String message);

    void videoPlaybackCompleted();

    void videoReadyToPlay();

}
