/*
 * Checks that a string holds only letters and digits. A failure reports the position and value of
 * the first offending character.
 */
package com.supersonic.validationengine.rules;

import com.supersonic.validationengine.IValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

public class AlphaNumericStringValidationRule implements IValidationRule {
	private String mSubject;

	private String NULL_SUBJECT_EXCEPTION_MESSAGE = "provided subject is null";

	/**
	 * A null subject throws at construction, so execute can always read the string.
	 */
	public AlphaNumericStringValidationRule(String subject) throws Exception {
		if (subject == null) {
			throw new Exception(NULL_SUBJECT_EXCEPTION_MESSAGE);
		}

		mSubject = subject;
	}

	@Override
	public ValidationRuleResult execute() throws Exception {

		ValidationRuleResult vrr = new ValidationRuleResult();

		boolean passed = false;

		int index = 0;

		char nonValidChar = ' ';
		boolean isValidSubject = true;

		for (char c : mSubject.toCharArray()) {
			// Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII.
			if (!Character.isLetterOrDigit(c)) {
				isValidSubject = false;
				nonValidChar = c;
				break;
			}

			// index counts from zero and stops at the first bad character. For "ab-c" the
			// description reports (2,-).
			index++;
		}

		// An empty string never enters the loop and so passes.
		if (isValidSubject)
			passed = true;
		else
			vrr.setDescription("The string contains characters that are not alphanumeric. "
					+ "The first occurrence is at the following position : (" + index + "," + nonValidChar
					+ ")");

		vrr.setPassed(passed);
		return vrr;

	}

}
