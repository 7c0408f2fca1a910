/*
 * A Serializable value object describing one offer. It holds cid, crid, a credit count and an
 * offer type. It also holds a list of server callbacks, the video data and whether back press is
 * allowed. RVVideoPresenter reads the video source from its video data.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class RVOffer implements Serializable {

    private String cid;

    private String crid;

    private int credits;

    /**
     * This field is null until it is set; nothing here defaults it to UNKNOWN.
     */
    private RVOfferType offerType;

    /**
     * The getter returns this same list, so changes a caller makes to it change the offer.
     */
    private ArrayList<RVServerCallback> serverCallbacks;

    /**
     * This must be non-null before the offer reaches RVVideoPresenter, whose constructor reads its
     * video source.
     */
    private RVOfferVideoData rvVideoData;

    private boolean backPressedEnabled;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public RVOfferType getOfferType() {
        return offerType;
    }

    public void setOfferType(RVOfferType offerType) {
        this.offerType = offerType;
    }

    public ArrayList<RVServerCallback> getServerCallbacks() {
        return serverCallbacks;
    }

    public void setServerCallbacks(
            ArrayList<RVServerCallback> serverCallbacks) {
        this.serverCallbacks = serverCallbacks;
    }

    public RVOfferVideoData getRvVideoData() {
        return rvVideoData;
    }

    public void setRvVideoData(RVOfferVideoData rvVideoData) {
        this.rvVideoData = rvVideoData;
    }

    public boolean isBackPressedEnabled() {
        return backPressedEnabled;
    }

    public void setBackPressedEnabled(boolean backPressedEnabled) {
        this.backPressedEnabled = backPressedEnabled;
    }

}
