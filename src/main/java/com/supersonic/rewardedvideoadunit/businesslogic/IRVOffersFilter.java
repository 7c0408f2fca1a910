package com.supersonic.rewardedvideoadunit.businesslogic;

import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;

import java.util.ArrayList;

/**
 * This interface provides the ability for other modules to set the way that
 * the filtering of offers will be used when filtering an ArrayList of {@link RVOffer} <br>
 */
public interface IRVOffersFilter {

	/**
	 * Responsible for filtering {@link RVOffer}s from the given ArrayList
	 * The result will be a new ArrayList of {@link RVOffer}s that will contain only the proper elements
	 */
    public ArrayList<RVOffer> filter(ArrayList<RVOffer> offers) throws Exception;
}
