package com.supersonic.rewardedvideoadunit.services;

import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;

import java.util.ArrayList;

/**
 * IRVDataBuilderCallback is a listener to listen for data building outcomes.
 */
public interface IRVDataBuilderCallback {
    /**
     * method invoked in case of successful data building completion.
     *
     * @param rvContext    {@link com.supersonic.rewardedvideoadunit.datamodel.RVContext}
     * @param list         List of RVOffers {@link com.supersonic.rewardedvideoadunit.datamodel.RVOffer}
     * @param rvuiDescriptor {@link com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor}
     */
    void dataBuiltSuccessfully(RVContext rvContext, ArrayList<RVOffer> list, RVUIDescriptor rvuiDescriptor);

    /**
     * method invoked on data building failure scenario
     *
     * @param e - the exception
     */
    void dataBuildFailed(Exception e);
}
