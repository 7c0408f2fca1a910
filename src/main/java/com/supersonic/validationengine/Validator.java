/*
 * Runs a list of rules and gathers each result into a ValidationOutcome.
 */
package com.supersonic.validationengine;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class Validator {
	
	public ValidationOutcome run(@NonNull ArrayList<IValidationRule> rules) throws Exception{
		ValidationOutcome vo = new ValidationOutcome();
		// A null list yields an empty outcome, and null entries are skipped. An exception from any
		// rule aborts the whole run.
		if(rules != null){
			for(IValidationRule rule : rules){
				if(rule != null)
					vo.addRuleResult(rule.execute());
			}
		}

		return vo;
		
	}

}
