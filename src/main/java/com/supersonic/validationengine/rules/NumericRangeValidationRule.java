/*
 * Checks that a number lies within an inclusive range. Subject and bounds are compared as doubles,
 * so mixed Number types such as Integer and Double can be compared.
 */
package com.supersonic.validationengine.rules;

import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

public class NumericRangeValidationRule implements IValidationRule {
	private Number mSubject;
	private Number mMin;
	private Number mMax;

	/**
	 * A range with the same value at both ends, so only that exact value passes.
	 */
	public NumericRangeValidationRule(Number subject, Number exact) throws Exception {
		this(subject, exact, exact);
	}

	public NumericRangeValidationRule(Number subject, Number min, Number max) throws Exception {
		if (subject == null || min == null || max == null)
			throw new Exception("one or more of the provided constructor values are null");

		// Refuses a range whose maximum is below its minimum. Equal bounds are allowed.
		if (max.doubleValue() < min.doubleValue()) {
			throw new Exception("max is smaller than min");
		}

		mSubject = subject;
		mMin = min;
		mMax = max;
	}

	@Override
	public ValidationRuleResult execute() throws Exception {
		ValidationRuleResult vrr = new ValidationRuleResult();

		boolean passed = false;

		// Both ends are inclusive. With range (5,15), both 5 and 15 pass, while 16 fails with a
		// description naming the value and the range.
		if (mSubject.doubleValue() >= mMin.doubleValue() && mSubject.doubleValue() <= mMax.doubleValue()) {
			passed = true;
		} else {
			vrr.setDescription("The value of the subject number " + mSubject + " is not in the given range ("
					+ mMin + "," + mMax + ")");
		}

		vrr.setPassed(passed);
		return vrr;

	}

}
