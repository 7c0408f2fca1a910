package com.supersonic.rewardedvideoadunit.services;

import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;

/**
 * RV Offer Session encapsulates the RV Offer and the RV Context,
 * as well as the UI Descriptor
 */
public class RVOfferSession {

    private RVContext mRVContext;
    private RVOffer mRVOffer;
    private RVUIDescriptor mRVUiDescriptor;

    /**
     * Constructor
     *
     * @param rvContext - the RV Context object
     * @param offer - the offer object
     * @param rvUiDescriptor - the RV UI Descriptor object
     */
    public RVOfferSession(RVContext rvContext, RVOffer offer, RVUIDescriptor rvUiDescriptor) throws Exception{
        if (rvContext == null || offer == null || rvUiDescriptor == null){
            throw new Exception("one or more of the constructor parameters are null");
        }

        this.setRVContext(rvContext);
        this.setRVOffer(offer);
        this.setRVUiDescriptor(rvUiDescriptor);
    }

    /**
     * Getter
     * @return RVContext - the RV Context object
     */
    public RVContext getRVContext() {
        return mRVContext;
    }

    /**
     * Setter
     * @param rvContext - the RV Context object
     */
    public void setRVContext(RVContext rvContext) {
        this.mRVContext = rvContext;
    }

    /**
     * Getter
     * @return RVOffer - the RV Offer object
     */
    public RVOffer getRVOffer() {
        return mRVOffer;
    }

    /**
     * Setter
     * @param rvOffer - the RV Offer object
     */
    public void setRVOffer(RVOffer rvOffer) {
        this.mRVOffer = rvOffer;
    }

    /**
     * Getter
     * @return RVUIDescriptor - the RV UI Descriptor object
     */
    public RVUIDescriptor getRVUiDescriptor() {
        return mRVUiDescriptor;
    }

    /**
     * Setter
     * @param rvUiDescriptor - the RV UI Descriptor object
     */
    public void setRVUiDescriptor(RVUIDescriptor rvUiDescriptor) {
        this.mRVUiDescriptor = rvUiDescriptor;
    }
}
