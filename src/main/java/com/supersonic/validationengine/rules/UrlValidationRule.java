/*
 * Checks that a string parses as a URL with both a protocol and a host. Any parse problem becomes
 * a failed result with a description, not an exception.
 */
package com.supersonic.validationengine.rules;

import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

import java.net.URL;

public class UrlValidationRule implements IValidationRule{
	
	/**
	 * Never null after construction, because the constructor rejects null.
	 */
	private String mSubjectUrl; 
	

	public UrlValidationRule(String subjectUrl) throws Exception {
		if(subjectUrl == null){
			throw new Exception("provided url is null");
		}
		
		mSubjectUrl = subjectUrl;
	}


	@Override
	public ValidationRuleResult execute() throws Exception {
		
		ValidationRuleResult vrr = new ValidationRuleResult();
		
		boolean passed = false;
		

		try{
			// java.net.URL throws MalformedURLException for strings it cannot parse or whose
			// protocol it does not know. The catch below turns that into a failure.
			URL url = new URL(mSubjectUrl);
			// A URL may parse but still have an empty host, such as a file URL written without a
			// host. It is treated as invalid by throwing into the same catch.
			if((url.getHost().isEmpty() || url.getProtocol().isEmpty())){
				throw new Exception();
			}

			passed = true;
		} catch(Exception e){
			vrr.setDescription("The given url( "+ mSubjectUrl + " ) is invalid");
		}		
		
		
		vrr.setPassed(passed);
		return vrr;
	}
	
	
}
