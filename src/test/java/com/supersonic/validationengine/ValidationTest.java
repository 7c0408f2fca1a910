/*
 * Tests of the validation rules. Each rule takes its input and bounds at construction, and
 * execute() returns a ValidationRuleResult with a passed flag and a description. ValidationRuleSet
 * combines rules into one result, and Validator runs a list of rules and sorts the results into
 * passed and failed.
 */
package com.supersonic.validationengine;

import static org.junit.Assert.*;

import com.supersonic.validationengine.rules.AlphaNumericStringValidationRule;
import com.supersonic.validationengine.rules.NumericRangeValidationRule;
import com.supersonic.validationengine.rules.StringLengthValidationRule;
import com.supersonic.validationengine.rules.UrlValidationRule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ValidationTest {

    @Test
    public void alphaNumericRuleReportsFirstBadCharacter() throws Exception {
        assertTrue(new AlphaNumericStringValidationRule("abc123").execute().isPassed());
        // '-' is the bad character at zero-based index 2 of "ab-c", reported as "(2,-)".
        ValidationRuleResult result = new AlphaNumericStringValidationRule("ab-c").execute();
        assertFalse(result.isPassed());
        assertTrue(result.getDescription().contains("(2,-)"));
    }

    @Test
    public void rangeAndLengthBoundsAreInclusive() throws Exception {
        // Both ends are included: 5 and 15.0 pass against 5 to 15 and 16 fails; a length of
        // exactly 5 passes, while length 2 fails and its description quotes the string.
        assertTrue(new NumericRangeValidationRule(5, 5, 15).execute().isPassed());
        assertTrue(new NumericRangeValidationRule(15.0, 5, 15).execute().isPassed());
        assertFalse(new NumericRangeValidationRule(16, 5, 15).execute().isPassed());
        assertTrue(new StringLengthValidationRule("abcde", 5, 15).execute().isPassed());
        ValidationRuleResult tooShort = new StringLengthValidationRule("ab", 5, 15).execute();
        assertFalse(tooShort.isPassed());
        assertTrue(tooShort.getDescription().contains("ab"));
    }

    @Test
    public void badRuleArgumentsThrow() {
        // Each is expected to throw: min above max, a negative length bound, and null inputs.
        assertThrows(Exception.class, () -> new NumericRangeValidationRule(1, 10, 5));
        assertThrows(Exception.class, () -> new StringLengthValidationRule("a", -1, 5));
        assertThrows(Exception.class, () -> new StringLengthValidationRule(null, 1, 5));
        assertThrows(Exception.class, () -> new AlphaNumericStringValidationRule(null));
        assertThrows(Exception.class, () -> new UrlValidationRule(null));
    }

    @Test
    public void urlRuleNeedsProtocolAndHost() throws Exception {
        assertTrue(new UrlValidationRule("http://127.0.0.1:8080/x").execute().isPassed());
        // A file URL has no host and "not a url" has no protocol, so both fail.
        assertFalse(new UrlValidationRule("file:///tmp/x").execute().isPassed());
        assertFalse(new UrlValidationRule("not a url").execute().isPassed());
    }

    @Test
    public void ruleSetFailsWhenAnyRuleFailsAndJoinsDescriptions() throws Exception {
        ValidationRuleSet set = new ValidationRuleSet();
        // An empty set passes.
        assertTrue(set.execute().isPassed());
        set.add(new AlphaNumericStringValidationRule("a-b"));
        // "a-b" fails both rules, through the dash and through its length 3 being under 5, so both
        // descriptions appear in the joined one.
        set.add(new StringLengthValidationRule("a-b", 5, 15));
        ValidationRuleResult result = set.execute();
        assertFalse(result.isPassed());
        assertTrue(result.getDescription().contains("alphanumeric"));
        assertTrue(result.getDescription().contains("bounds"));
    }

    @Test
    public void validatorSortsResultsIntoPassedAndFailed() throws Exception {
        ArrayList<IValidationRule> rules = new ArrayList<>(Arrays.asList(
                new StringLengthValidationRule("abc", 1, 5),
                null,
                new StringLengthValidationRule("abc", 4, 5)));
        // The null entry is skipped. "abc" of length 3 passes 1 to 5 and fails 4 to 5, giving one
        // result in each list.
        ValidationOutcome outcome = new Validator().run(rules);
        assertEquals(1, outcome.getRulesResults(true).size());
        assertEquals(1, outcome.getRulesResults(false).size());
        // A null list gives an empty outcome instead of an exception.
        assertTrue(new Validator().run(null).getRulesResults(false).isEmpty());
    }
}
