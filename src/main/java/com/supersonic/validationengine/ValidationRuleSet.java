/*
 * Combines several rules into one that passes only when every rule passes. Each rule runs in
 * order, and their descriptions are joined.
 */
package com.supersonic.validationengine;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class ValidationRuleSet  implements IValidationRule{
	
	private ArrayList<IValidationRule> mRules;
	
	public ValidationRuleSet(){
		mRules = new ArrayList<IValidationRule>();
	}
	
	public ValidationRuleSet(ArrayList<IValidationRule> rules){
		mRules = rules;
	}
	
	public void add(@NonNull IValidationRule rule){
		if(rule != null){
			if(mRules == null){
				mRules = new ArrayList<IValidationRule>();
			}
			
			mRules.add(rule);
		}
	}

	@Override
	public ValidationRuleResult execute() throws Exception {
		
		// Starts as passed, so an empty set passes; any single failing result turns it into a
		// failure.
		ValidationRuleResult finalResult = new ValidationRuleResult(true, "");
		
		for(IValidationRule rule : mRules){
			// An exception from any rule ends the loop and propagates, and later rules do not run.
			ValidationRuleResult result = rule.execute();

			if(result != null){
				if(result.isPassed() == false){
					finalResult.setPassed(false);
				}
	
				// The text starts empty, so each added description is preceded by a line
				// separator. For example, failures A and B give separator, A, separator, B.
				if(result.getDescription() != null){
					finalResult
							.setDescription(finalResult.getDescription() == null ? ""
									: finalResult.getDescription()
											+ System.getProperty("line.separator")
									+ result.getDescription());
				}
			}
		}
		
		return finalResult;
	}
	
}
