/*
 * The contract shared by all checks: execute returns a result or throws.
 */
package com.supersonic.validationengine;

public interface IValidationRule {
	ValidationRuleResult execute() throws Exception;
}
