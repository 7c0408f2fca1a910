package com.supersonic.videoplayer;

/**
 * Playback progress: the time played and the total time, in seconds, and the percent played.
 */
public class ProgressIndicator {

    private int mTime;
    private int mPercent;
    private int mTotalTime;

    public int getTime() {
        return mTime;
    }

    public void setTime(int timeInSeconds) {
        mTime = timeInSeconds;
    }

    public void setPercent(int percent) {
        mPercent = percent;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTimeInSeconds(int totalTimeInSeconds) {
        mTotalTime = totalTimeInSeconds;
    }
}
