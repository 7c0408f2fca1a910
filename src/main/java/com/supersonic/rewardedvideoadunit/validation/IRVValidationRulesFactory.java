/*
 * Declares which validation rules the rewarded video unit can ask for: rules for a context, a UI
 * descriptor, an app key and a user id. The string-based rules may throw when their input cannot
 * be validated at all.
 */
package com.supersonic.rewardedvideoadunit.validation;

import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;
import com.supersonic.validationengine.IValidationRule;

public interface IRVValidationRulesFactory {
	
	IValidationRule createRvContextValidationRule(RVContext rvContext);
	
	IValidationRule createUIDescriptorValidationRule(RVUIDescriptor uiDescriptor);
	
	IValidationRule createAppKeyValidationRule(String appKey) throws Exception;
	
	IValidationRule createUserIdValidationRule(String userId) throws Exception;
	

}
