/*
 * Events the rewarded video unit sends to the host app. RewardedVideoApi relays each flow callback
 * to one of these methods and reports show and init failures directly as Exceptions.
 */
package com.supersonic.rewardedvideoadunit.api;

public interface IRewardedVideoCallbacks {
	
	/**
	 * the initialization of the ad unit has finished, it is safe to call functions now.
	 */
	public void onRewardedVideoInitSuccess();

	//the ad unit reported it was unable to initialize.
	public void onRewardedVideoInitFail(Exception err);
	
	/**
	 * Called when showAd catches an exception, including when prepare has not yet built the flow.
	 */
	public void onRewardedVideoShowFail(Exception err);
	
	
	//the video has started.
	public void onVideoStart();
	
	
	/*
	 * 	This event is fired when a video has ended
	 */
	public void onVideoEnd();
	

	/**
	 * The <code>onRewardedVideoAdOpened</code> event is called after the Rewarded Video incent has been shown.
	 */
	public void onRewardedVideoAdOpened();

	/**
	 * The <code>onRewardedVideoAdClosed</code> event is called after the Rewarded Video incent has been closed.
	 */
	public void onRewardedVideoAdClosed();

	/**
	 * The <code>onRewardedVideoAdRewarded</code> event is called when credits have been rewarded.
	 * @param credits
	 */
	public void onRewardedVideoAdRewarded(int credits);

	/**
	 * Called each time a video incent availability is changed.
	 * @param available is incent video available
	 */
	public void onVideoAvailabilityChanged(boolean available);
	
}
