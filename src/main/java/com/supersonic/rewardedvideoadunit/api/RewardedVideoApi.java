/*
 * Host-facing entry point for the rewarded video unit. The constructor stores the app key, user,
 * SDK version and a fresh session UUID. prepare runs the bootstrap and then, on a new thread,
 * validates the key and user, builds an RVFlow from the stored values and starts it. Flow events
 * arrive through mFlowCallback, which forwards each one to the host's IRewardedVideoCallbacks.
 * Gender, age and immersive mode are read when that thread runs, so set them before calling
 * prepare to be sure they are used.
 */
package com.supersonic.rewardedvideoadunit.api;

import android.app.Activity;

import com.supersonic.rewardedvideoadunit.businesslogic.IRVFlowCallback;
import com.supersonic.rewardedvideoadunit.businesslogic.RVFlow;
import com.supersonic.rewardedvideoadunit.businesslogic.RVIncentOffersFilter;
import com.supersonic.rewardedvideoadunit.datamodel.RVDeviceStatus;
import com.supersonic.rewardedvideoadunit.datamodel.SupersonicGender;
import com.supersonic.rewardedvideoadunit.services.RVBootstrap;
import com.supersonic.rewardedvideoadunit.services.RVDataBuilder;
import com.supersonic.rewardedvideoadunit.validation.RVIncentValidationRulesFactory;
import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

import java.util.UUID;

public class RewardedVideoApi {

	private String mAppKey;
	private Activity mActivity;
	private SupersonicGender mGender;
	private int mAge;
	private String mUserId;
	private volatile RVFlow mRewardedVideoFlow;
	private volatile IRewardedVideoCallbacks mRewardedVideoCallbacks;

	private boolean mIsImmersive;
	private String mSdkVersion;
	private String mSessionId;
	private String mTag = getClass().getName();
	
	public RewardedVideoApi(Activity activity, String appKey, String userId, String sdkVersion, IRewardedVideoCallbacks rewardedVideoCallbacks) throws Exception {
		
		// Only sdkVersion is checked here. The app key and user id are validated later inside
		// prepare.
		if(sdkVersion == null)
		{
			throw new Exception("sdkVersion is null");
		}
		
		mAppKey = appKey;
		mUserId = userId;
		mSdkVersion = sdkVersion;
		mActivity = activity;
		// A new session id is drawn for each instance and passed to the data builder.
		mSessionId = UUID.randomUUID().toString();
		mRewardedVideoCallbacks = rewardedVideoCallbacks;
		mIsImmersive = true;
		mAge = -1; //Flag for no age
	}
	
	public void prepare(){
		//call to the bootstrap class
		
		RVBootstrap.run();
		
		Runnable rvPrepare = new Runnable() {
			
			@Override
			public void run() {
				
				// Everything from here on runs off the calling thread. Any exception while
				// validating or building the flow goes to initFailed, which reaches the host's
				// onRewardedVideoInitFail on this worker thread.
				RVDeviceStatus deviceStatus = new RVDeviceStatus(mActivity);
				
				try{
					validateMandatoryParameters();
					
					RVDataBuilder dataBuilder = new RVDataBuilder(mActivity, mAppKey, mUserId, mGender, mAge, mSdkVersion, mSessionId);
					
					mRewardedVideoFlow = new RVFlow(mActivity, dataBuilder, new RVIncentOffersFilter(), deviceStatus);
					mRewardedVideoFlow.setRVFlowCallback(mFlowCallback);
					mRewardedVideoFlow.setImmersive(mIsImmersive);
					mRewardedVideoFlow.initRV();
				}
				catch(Exception e)
				{
					if (mFlowCallback != null) {
						mFlowCallback.initFailed(e);
					}
					else
						e.printStackTrace();
				}
			}
		};
		
		Thread nonUIThread = new Thread(rvPrepare);
		nonUIThread.start();
	}
	
	/**
	 * Initialized as a field, so it already exists by the time the constructor body and prepare
	 * run. Each method forwards one flow event to the host callback of matching meaning.
	 */
	private IRVFlowCallback mFlowCallback = new IRVFlowCallback() {
		
		@Override
		public void initSuccess() {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onRewardedVideoInitSuccess();
		}
		
		@Override
		public void availabilityChanged(boolean available) {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onVideoAvailabilityChanged(available);
		}
		
		@Override
		public void offerOpened() {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onRewardedVideoAdOpened();
		}
		
		@Override
		public void videoStart() {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onVideoStart();
		}
		
		@Override
		public void offerRewarded(int credits) {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onRewardedVideoAdRewarded(credits);
		}
	
		@Override
		public void videoEnd() {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onVideoEnd();
		}
		
		@Override
		public void offerClosed() {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onRewardedVideoAdClosed();
		}
		
		@Override
		public void initFailed(Exception e) {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onRewardedVideoInitFail(e);
		}
		
		@Override
		public void showFailed(Exception e) {
			if (mRewardedVideoCallbacks != null) mRewardedVideoCallbacks.onRewardedVideoShowFail(e);
		}
	};

	private void validateMandatoryParameters() throws Exception {
		
		RVIncentValidationRulesFactory validationRulesFactory = new RVIncentValidationRulesFactory();
		
		IValidationRule appKeyValidationRule = validationRulesFactory.createAppKeyValidationRule(mAppKey);
		IValidationRule userIdValidationRule = validationRulesFactory.createUserIdValidationRule(mUserId);
		ValidationRuleResult result;
		
		// A failing rule throws its description, which prepare reports through
		// onRewardedVideoInitFail, and the flow is not built.
		result = appKeyValidationRule.execute();
		if(!result.isPassed()){
			throw new Exception(result.getDescription());
		}
		
		result = userIdValidationRule.execute();
		if(!result.isPassed()){
			throw new Exception(result.getDescription());
		}
	}
	
	public void showAd(){
		try{
			// If prepare has not yet built the flow, the resulting exception is reported through
			// onRewardedVideoShowFail like any other show failure.
			mRewardedVideoFlow.showRV();
		}catch(Exception e){
			mRewardedVideoCallbacks.onRewardedVideoShowFail(e);
		}
	}

	public void setAgeGroup(int age) {
		mAge = age;
	}

	public void setGender(SupersonicGender gender) {
		mGender = gender;
	}
	
	public boolean isAdAvailable(){
		return mRewardedVideoFlow != null && mRewardedVideoFlow.isAdAvailable();
	}

	public void resume(Activity activity) {
		// The new activity is kept for a later prepare and, if the flow already exists, handed to
		// it.
		mActivity = activity;
		
		if(mRewardedVideoFlow != null){
			mRewardedVideoFlow.setActivity(mActivity);
		}
	}
	

	public void pause() {
		
	}

	public boolean isImmersive() {
		return mIsImmersive;
	}

	public void setImmersive(boolean immersive) {
		this.mIsImmersive = immersive;
	}
	
	public void release() {
		// Drops the references to both the flow and the host callbacks; later flow events go nowhere.
		mRewardedVideoFlow = null;
		mRewardedVideoCallbacks = null;
	}
}
