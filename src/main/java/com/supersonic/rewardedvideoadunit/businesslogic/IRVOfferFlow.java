package com.supersonic.rewardedvideoadunit.businesslogic;

/**
 * This interface provides the ability for other modules to set the way that
 * the presentation flow will be used: <br>
 * 			{@link #prepareOffer()} - Gets the offer model that RVOfferFlow received about an offer, launches a process 
 * 									  that prepares the offer to be shown when the user wishes to do so.<br>
 * 									  This method will keep the presentation on standby until the user calls {@link #startOffer()}<br>
 * 			{@link #startOffer()} -   Starts the offer immediately 
 *  
 */
public interface IRVOfferFlow {
	/**
	 * Launches a process that prepares the offer to be shown when the user wishes 
	 * 		so. The presentation will be only prepared and kept on standby until {@link #startOffer()} is called.<br>
	 *		In short, after this method is called, only a call for {@link #startOffer()} is needed along with waiting
     *		for the callback {@link IRVOfferFlowCallback#prepared()} to arrive
	 */
	public void prepareOffer() throws Exception;
	/**
	 * Starts the offer immediately and waits for the callback {@link IRVOfferFlowCallback#started()} to arrive
	 */
	public void startOffer() throws Exception;
}
