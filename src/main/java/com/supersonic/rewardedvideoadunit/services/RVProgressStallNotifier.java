/*
 * Fires a callback once a running count reaches a set number of seconds without being reset.
 * startCounting puts a StallNotifyTask on a new Timer. The task runs at once and then every
 * interval, adding the interval in milliseconds to mCounter. When the count reaches the limit, the
 * task calls the callback and stopCounting cancels the timer and zeroes the count. restartCounting
 * resets the countdown by stopping before starting, so the old timer is cancelled first.
 */
package com.supersonic.rewardedvideoadunit.services;

import java.util.Timer;
import java.util.TimerTask;

public class RVProgressStallNotifier {
	/**
	 * Milliseconds counted so far by the task; stopCounting sets it back to zero.
	 */
	private int  mCounter;
	private int mMaxTimeInSeconds;
	private Timer mTimer;
	private IRVProgressStallNotifierCallback mCallback;
	private int mIntervalInMilliseconds;
	
	public int getMaxTimeInSeconds(){
		return mMaxTimeInSeconds;
	}
	
	private int getMaxTimeInMilliseconds(){
		return mMaxTimeInSeconds * 1000;
	}
	
	public void setMaxTimeInSeconds(int maxTimeInSeconds){
		mMaxTimeInSeconds = maxTimeInSeconds;
	}
	
	public RVProgressStallNotifier(int timeInSeconds, IRVProgressStallNotifierCallback callback) throws Exception{
		if(callback == null)
		{
			throw new Exception("callback is null");
		}
		
		if(timeInSeconds < 1)
		{
			throw new Exception("timeInSeconds should be greater than 0");
		} 
		
		mMaxTimeInSeconds = timeInSeconds;
		mCallback = callback;
		// Tick length in milliseconds, used both as the timer period and as the amount added to
		// mCounter per run.
		mIntervalInMilliseconds = 1000;
	}
	
	public synchronized void startCounting(){
		mTimer = new Timer();
		StallNotifyTask timerTask = new StallNotifyTask();
		mTimer.schedule(timerTask, 0, mIntervalInMilliseconds);
	}
	
	public synchronized void stopCounting(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		
		mCounter = 0;
	}
	
	public void restartCountingWithNewTime(int timeInSeconds){
		// Stopping first cancels any running timer and zeroes the count, so only one task ticks
		// afterwards.
		stopCounting();
		setMaxTimeInSeconds(timeInSeconds);
		startCounting();
	}
	
	public void restartCounting(){
		restartCountingWithNewTime(getMaxTimeInSeconds());
	}
	
	public void setIntervalInMilliseconds(int intervalInMilliseconds){
		mIntervalInMilliseconds = intervalInMilliseconds;
	}
	
	private class StallNotifyTask extends TimerTask{
		@Override
		public void run() {
			// With 3 seconds and a 1000 ms interval, runs at 0, 1 and 2 seconds raise the count to
			// 3000, so the run at 3 seconds fires the callback.
			if(mCounter >= getMaxTimeInMilliseconds() && mTimer != null){
				mCallback.progressStallReachMax();
				stopCounting();
			}else{
				mCounter += mIntervalInMilliseconds;
			}
		}
	}
}
