/*
 * Hands out the offer list in consecutive slices whose size is the context's window size. Each
 * nextWindow call returns the next slice until the list runs out, then returns null. For example,
 * five offers with window size 2 give [0,2), [2,4), [4,5) and then null.
 */
package com.supersonic.rewardedvideoadunit.services;

import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;

import java.util.List;

/**
 * RVApplicationSession holds the offer list and hands it out in windows.
 */
public class RVApplicationSession {
    private int mWindowSize;
    private List<RVOffer> mOfferList;
    private int mStartPointer;
    private int mEndPointer;
    private boolean mIsWindowAvailable;

    public RVApplicationSession(RVContext rvContext, List<RVOffer> offerList) throws Exception {
        // Rejects a null context, a null or empty list, and a window size below 1.
        if (rvContext == null || offerList == null || (offerList.isEmpty()) || rvContext.getRvClientContext().getWindowSize() < 1) {
            throw new Exception("please provide valid parameters to the constructor");
        }
        this.mOfferList = offerList;
        this.mWindowSize = rvContext.getRvClientContext().getWindowSize();
        mStartPointer = 0;

        // Clamps the first window's end to the list size.
        if (this.mOfferList.size() < mWindowSize) {
            mEndPointer = this.mOfferList.size();
        } else {
            mEndPointer = mWindowSize;
        }

        mIsWindowAvailable = true;
    }

    /**
     * Method to obtain the next offer list window
     */
    public List<RVOffer> nextWindow() {
        if (!isWindowAvailable()) {
            return null;
        }
        // subList returns a view backed by mOfferList, not a copy.
        List<RVOffer> offers = mOfferList.subList(mStartPointer, mEndPointer);

        updateWindowData();

        return offers;
    }

    private void updateWindowData() {
        // Marks the current window as the last when the next start would reach past the final
        // index; with five offers and size 2, that happens when the start is 4.
        if (mStartPointer + mWindowSize > (mOfferList.size() - 1)) {
            mIsWindowAvailable = false;
        }

        mStartPointer = mStartPointer + mWindowSize;
        mEndPointer = mEndPointer + mWindowSize;
        if (mEndPointer > this.mOfferList.size()) {
            mEndPointer = this.mOfferList.size();
        }
    }

    /**
     * Get boolean if there is more offers to show.
     * @return boolean if there is more offers to show
     */
    public boolean isWindowAvailable() {
        return mIsWindowAvailable;
    }
}
