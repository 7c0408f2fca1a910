/*
 * Keeps only offers that are incentivized videos with an internal MP4 video type and returns them
 * in a new list; the input list is left unchanged.
 */
package com.supersonic.rewardedvideoadunit.businesslogic;

import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVOfferType;
import com.supersonic.rewardedvideoadunit.datamodel.RVVideoType;

import java.util.ArrayList;

public class RVIncentOffersFilter implements IRVOffersFilter {


    @Override
    public ArrayList<RVOffer> filter(ArrayList<RVOffer> offers) throws Exception {

        ArrayList<RVOffer> filteredOffers = new ArrayList<RVOffer>();

        if (offers == null) {
            throw new Exception("offers array is null");
        }

        for (RVOffer rvOffer : offers) {
            // With the constant on the left, a null offer type or video type just fails the match,
            // but a null video data object throws.
            if (RVOfferType.INCENT_VIDEO.equals(rvOffer.getOfferType()) &&
                    RVVideoType.INTERNAL_MP4.equals(rvOffer.getRvVideoData().getVideoType())) {
                filteredOffers.add(rvOffer);
            }
        }

        return filteredOffers;
    }
}
