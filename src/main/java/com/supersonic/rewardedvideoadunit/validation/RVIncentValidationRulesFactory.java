/*
 * Builds the rules that check an app key and a user id before use. The app key rule is a
 * ValidationRuleSet, so both its character check and its length check run, and their failure texts
 * are merged into one result. The user id gets a single length rule. Context and UI descriptor
 * rules are not supported and throw.
 */
package com.supersonic.rewardedvideoadunit.validation;

import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;
import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleSet;
import com.supersonic.validationengine.rules.AlphaNumericStringValidationRule;
import com.supersonic.validationengine.rules.StringLengthValidationRule;

public class RVIncentValidationRulesFactory implements IRVValidationRulesFactory {

	public RVIncentValidationRulesFactory(){
	}
	
	@Override
	public IValidationRule createRvContextValidationRule(RVContext rvContext) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValidationRule createUIDescriptorValidationRule(
			RVUIDescriptor uiDescriptor) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValidationRule createAppKeyValidationRule(String appKey) throws Exception {
		// A null key is rejected here with an exception, rather than producing a failed result.
		if(appKey == null){
			throw new Exception("appKey is null");
		}
		
		ValidationRuleSet  appKeyValidationRule = new ValidationRuleSet();
		appKeyValidationRule.add(new AlphaNumericStringValidationRule(appKey));
		// Accepts 5 to 15 characters inclusive, so a 4-character key fails and a 15-character key
		// passes.
		appKeyValidationRule.add(new StringLengthValidationRule(appKey, 5, 15));
		return appKeyValidationRule;
	}
	

	@Override
	public IValidationRule createUserIdValidationRule(String userId) throws Exception {		
		if(userId == null){
			throw new Exception("userId is null");
		}
		
		// Accepts 2 to 100 characters inclusive.
		StringLengthValidationRule userIdValidationRule = new StringLengthValidationRule(userId, 2, 100);
		
		return userIdValidationRule;
	}


}
