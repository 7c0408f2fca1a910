/*
 * Holds whether one check passed and an optional text explaining it. The rules here set the text
 * only on failure.
 */
package com.supersonic.validationengine;

import android.support.annotation.Nullable;

public class ValidationRuleResult {
	
	private boolean mPassed;
	
	private String mDescription;
	
	/**
	 * A fresh result counts as failed until setPassed(true) is called.
	 */
	public ValidationRuleResult(){
		mPassed = false;
		mDescription = null;
	}
	
	public ValidationRuleResult(boolean passed, String description){
		mPassed = passed;
		mDescription = description;
	}
	
	@Nullable
	public String getDescription(){
		return mDescription;
	}
	
	public boolean isPassed(){
		return mPassed;
	}
	
	public void setPassed(boolean passed){
		mPassed = passed;
	}
	
	public void setDescription(String description){
		mDescription = description;
	}

}
