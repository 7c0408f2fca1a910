package com.supersonic.rewardedvideoadunit.services;

/**
 * A server callback url and the second of the video at which it fires; pairs sort by that second.
 */
public class RVCallbackPair implements Comparable<RVCallbackPair> {

    private int mKey;
    private String mValue;

    public RVCallbackPair(int fireAtSecond, String callbackUrl) {
        mKey = fireAtSecond;
        mValue = callbackUrl;
    }

    public int getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int compareTo(RVCallbackPair other) {
        return Integer.compare(mKey, other.mKey);
    }
}
