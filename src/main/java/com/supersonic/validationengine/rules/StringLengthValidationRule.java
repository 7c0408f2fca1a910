/*
 * Checks a string's length against inclusive bounds. It does this by running a
 * NumericRangeValidationRule on the length, then replacing the failure text with one that names
 * the string.
 */
package com.supersonic.validationengine.rules;

import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

/**
 * Validator object responsible for validating a string.
 */
public class StringLengthValidationRule implements IValidationRule {

	private String mSubject;
	private int mMin;
	private int mMax;

	/**
	 * Both bounds are set to exact, so only strings of that length pass.
	 */
	public StringLengthValidationRule(String subject, int exact) throws Exception {
		this(subject, exact, exact);
	}

	public StringLengthValidationRule(String subject, int min, int max) throws Exception {
		// These checks run in order: swapped bounds are reported before negative bounds, and both
		// before a null subject.
		if(max<min){
			throw new Exception("max is smaller than min");
		}
		else if(min<0 || max<0){
			throw new Exception("max or min are smaller than 0");
		}
		else if(subject==null)
		{
			throw new Exception("provided subject is null");
		}
		
		mSubject = subject;
		mMin = min;
		mMax = max;
	}

	@Override
	public ValidationRuleResult execute() throws Exception {

		// The constructor has already ensured min <= max, so this inner rule never throws over its
		// bounds. String.length counts UTF-16 code units.
		NumericRangeValidationRule nrvr = new NumericRangeValidationRule(mSubject.length(), mMin, mMax);
		
		ValidationRuleResult vrr = nrvr.execute();
		
		// Only a failure is given new text, so a passing result keeps a null description. For
		// example, "ab" against (5,15) fails and its text includes "ab".
		if(!vrr.isPassed()){
			vrr.setDescription("The length of the subject string "+ mSubject + " is not in the given bounds ("+mMin+","+ mMax+ ")");
		}
		
		return vrr;
	}

}
