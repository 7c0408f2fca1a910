/*
 * A rule for an init JSON object that only refuses a null object at construction. Once built,
 * execution always reports a pass with no description.
 */
package com.supersonic.rewardedvideoadunit.validation;

import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

import org.json.JSONObject;

public class RVInitJsonValidationRule implements IValidationRule {

	private JSONObject mJsonObject;
	
	public RVInitJsonValidationRule(JSONObject jsonObject) throws Exception {
		// A null object throws here, so execute never sees a missing object.
		if(jsonObject == null || jsonObject.toString() == null) 
			throw new Exception("provided json is null");
		
		mJsonObject = jsonObject;
	}
	
	@Override
	public ValidationRuleResult execute() throws Exception {
		ValidationRuleResult vrr = new ValidationRuleResult();
		vrr.setPassed(true);
		return vrr;
	}

}
