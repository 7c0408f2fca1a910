/*
 * Collects rule results in the order added and lets callers pull out just the passed or just the
 * failed ones.
 */
package com.supersonic.validationengine;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class ValidationOutcome {
	private ArrayList<ValidationRuleResult> mRuleResults;
	
	public ValidationOutcome(){
		mRuleResults = new ArrayList<ValidationRuleResult>();
	}
	
	public void addRuleResult( @NonNull ValidationRuleResult ruleResult){
		// Null results are dropped even though the parameter is marked non-null.
		if(ruleResult != null)
			mRuleResults.add(ruleResult);
	}
	
	/**
	 * Returns a new list on each call, so callers cannot change the stored results through it.
	 */
	public ArrayList<ValidationRuleResult> getRulesResults(boolean passed){
		ArrayList<ValidationRuleResult> result =  new ArrayList<ValidationRuleResult>();
		
		for(ValidationRuleResult res : mRuleResults){
			if(res.isPassed() == passed)
				result.add(res);
		}
		
		return result;
	}

}
