package com.supersonic.mediationsdk.model;

/**
 * The placement that a rewarded video was shown for, and the credits that it rewarded.
 */
public class Placement {

    private String mPlacementName;
    private int mRewardAmount;

    public Placement(String placementName, int rewardAmount) {
        mPlacementName = placementName;
        mRewardAmount = rewardAmount;
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
