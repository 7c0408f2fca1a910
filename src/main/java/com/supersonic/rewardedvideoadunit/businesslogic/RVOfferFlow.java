package com.supersonic.rewardedvideoadunit.businesslogic;

import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVServerCallback;
import com.supersonic.rewardedvideoadunit.presentation.IRVPresenterCallback;
import com.supersonic.rewardedvideoadunit.presentation.RVVideoPresenter;
import com.supersonic.rewardedvideoadunit.services.IRVProgressStallNotifierCallback;
import com.supersonic.rewardedvideoadunit.services.RVCallbackPair;
import com.supersonic.rewardedvideoadunit.services.RVProgressStallNotifier;
import com.supersonic.videoplayer.ProgressIndicator;

import java.util.ArrayList;

/**
 * Drives one offer through prepare and then start on an RVVideoPresenter. It translates presenter
 * events into IRVOfferFlowCallback calls and feeds progress to RVOfferCallbacksHandler. An
 * RVProgressStallNotifier reports failure when six seconds pass without ready, start or progress
 * events. setRVOfferFlowCallbacks must run before prepareOffer, since presenter events and the
 * stall timeout call the listener directly.
 */
public class RVOfferFlow implements IRVOfferFlow {

	/**
	 * Seconds allowed between stall-notifier restarts before the flow reports failure.
	 */
	private static final int MAX_STALL_TIME_IN_SECONDS = 6;

	private RVVideoPresenter mRVVideoPresenter;
	private RVOffer mRVOffer;
	private RVOfferCallbacksHandler mCallbacksHandler;
	private IRVOfferFlowCallback mOfferFlowCallbacks;
	private boolean mIsOfferPreparedCalled;
	private boolean mIsOfferStarted;
	private RVProgressStallNotifier mProgressStallNotifier;

	public RVOfferFlow(RVOffer rvOffer, RVVideoPresenter rvVideoPresenter) throws Exception {

		if (rvOffer == null) {
			throw new Exception("offer is null");
		}

		if (rvVideoPresenter == null) {
			throw new Exception("rvVideoPresenter is null");
		}

		// set this instance of RVOfferFlow as the listener for the presenter
		rvVideoPresenter.setPresenterCallback(createPresenterCallback());

		mRVOffer = rvOffer;
		mCallbacksHandler = new RVOfferCallbacksHandler(createCallbackPairs(mRVOffer
				.getServerCallbacks()));
		mRVVideoPresenter = rvVideoPresenter;
		mIsOfferPreparedCalled = false;
		mIsOfferStarted = false;

		// Create stall notifier in case prepared or progress callbacks never arrive
		mProgressStallNotifier = new RVProgressStallNotifier(MAX_STALL_TIME_IN_SECONDS,
				new IRVProgressStallNotifierCallback() {

					// Stops the notifier before reporting, so one stall produces one failed call.
					@Override
					public void progressStallReachMax() {
						mProgressStallNotifier.stopCounting();
						mOfferFlowCallbacks.failed(new Exception("reached " + MAX_STALL_TIME_IN_SECONDS
								+ " seconds without ad progress"));
					}
				});
	}

	/**
	 * Percentage entries are scaled by the video time and truncated; for example, 25 percent of a
	 * video time of 30 gives 7.5, stored as 7. Other entries keep their raw value, which is
	 * compared directly with the progress time.
	 */
	private ArrayList<RVCallbackPair> createCallbackPairs(
			ArrayList<RVServerCallback> serverCallbacks) {

		// get the video time attribute for percentage calculations
		float videoTime = mRVOffer.getRvVideoData().getVideoTime();
		ArrayList<RVCallbackPair> callbackPairs = new ArrayList<RVCallbackPair>();

		for (RVServerCallback callback : serverCallbacks) {
			int fireAt = callback.getFireAt();
			if (callback.isPercentage()) {
				fireAt = (int) (((float) fireAt / 100.0) * videoTime);
			}
			RVCallbackPair newPair = new RVCallbackPair(fireAt,
					callback.getCallbackUrl());
			callbackPairs.add(newPair);
		}

		return callbackPairs;
	}

	public void setRVOfferFlowCallbacks(IRVOfferFlowCallback rvOfferFlowCallbacks) {
		mOfferFlowCallbacks = rvOfferFlowCallbacks;
	}

	@Override
	synchronized public void prepareOffer() throws Exception {

		// is already prepared
		if (mIsOfferPreparedCalled) {
			throw new Exception("offer is already prepared");
		}

		mRVVideoPresenter.prepare();
		mIsOfferPreparedCalled = true;
		
		// Notifier starts to have the ability to fire "failed" callback
		// But only if neither "prepared" nor "progress" callbacks are called
		mProgressStallNotifier.startCounting();
	}

	@Override
	public void startOffer() throws Exception {

		if (!mIsOfferPreparedCalled) {
			throw new Exception("offer is not prepared");
		}

		if (mIsOfferStarted) {
			throw new Exception("offer is already started");
		}

		// Starting stall notifier from 0
		mProgressStallNotifier.restartCounting();
		mRVVideoPresenter.show();
	}

	private IRVPresenterCallback createPresenterCallback() {
		return new IRVPresenterCallback() {

			@Override
			public void videoPlaybackCompleted() {
				mProgressStallNotifier.stopCounting();
				mOfferFlowCallbacks.completed();
			}

			@Override
			public void videoPlaybackPaused() {
				// Made empty on purpose
			}

			@Override
			public void videoPlaybackProgressionFailed(int errorCode, String errorMessage) {
				mProgressStallNotifier.stopCounting();
				mOfferFlowCallbacks.failed(new Exception(errorCode + " - " + errorMessage));
			}

			@Override
			public void videoPlaybackProgressedWithIndicator(ProgressIndicator progressIndicator) {
				try {
					mProgressStallNotifier.restartCounting();
					// Any progress resets the stall window before due server callbacks fire. An
					// invalid indicator or handler error stops the notifier and reports failure.
					mCallbacksHandler.videoProgressed(progressIndicator);
				} catch (Exception e) {
					mProgressStallNotifier.stopCounting();
					mOfferFlowCallbacks.failed(e);
				}
			}

			@Override
			public void videoPlaybackResumed() {
				// Made empty on purpose
			}

			@Override
			public void videoPlaybackStarted() {
				// fire callback
				mOfferFlowCallbacks.started();
				// Set only when the presenter reports playback, not when startOffer is called.
				mIsOfferStarted = true;
				
				// Restart stall notifier from 0
				mProgressStallNotifier.restartCounting();
			}

			@Override
			public void videoReadyToPlay() {
				// Video is ready: stop stall notifier until startOffer restarts it, and notify
				mProgressStallNotifier.stopCounting();
				mOfferFlowCallbacks.prepared();
			}

			@Override
			public void presenterResumed() {
				// Resuming restarts the window from zero, so time spent paused never counts as a
				// stall.
				mProgressStallNotifier.restartCounting();
			}

			@Override
			public void presenterPaused() {
				// Pause notifier counter
				mProgressStallNotifier.stopCounting();
			}
		};
	}
}
