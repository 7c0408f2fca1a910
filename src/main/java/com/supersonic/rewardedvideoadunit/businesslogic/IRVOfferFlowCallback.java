package com.supersonic.rewardedvideoadunit.businesslogic;

/**
 * This interface provides the callback that RVOfferFlow will call once the
 * offer it is dealing with will has its states changed by the 
 * calls to {@link IRVOfferFlow#prepareOffer()}, {@link IRVOfferFlow#startOffer()}.<br>
 * The implementer will know the following:
 * 	<li>if the offer is ready <br>
 * 	<li>about the way the offer was played <br>
 * 	<li>if the offer is finished <br>
 * 	<li>about any exception that occurred during offer flow <br> 
 * this way the implementer can notify the listeners and act accordingly. <br>
 * 
 */
public interface IRVOfferFlowCallback {
	
	/**
	 * Callback to be fired as soon as the player is prepared and can be shown 
	 */
	public void prepared();
	
	/**
	 * Callback to be fired as soon as the player is playing and displaying the offer
	 */
	public void started();
	
	/**
	 * Callback to be fired as soon as the player finished playing the offer
	 */
	public void completed();
	
	/**
	 * Callback to be fired only when an exception occurred and the presenter is no longer available
	 */
	public void failed(Exception e);
}
