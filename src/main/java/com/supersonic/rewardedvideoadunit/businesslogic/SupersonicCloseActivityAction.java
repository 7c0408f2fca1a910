/*
 * An action that finishes the activity passed to the constructor; that activity must be non-null
 * when execute runs.
 */
package com.supersonic.rewardedvideoadunit.businesslogic;

import android.app.Activity;

import com.supersonic.presentationengine.IAction;

public class SupersonicCloseActivityAction implements IAction {
	
	private Activity mActivity;

    public SupersonicCloseActivityAction(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void execute() {
    	mActivity.finish();
    }
}
