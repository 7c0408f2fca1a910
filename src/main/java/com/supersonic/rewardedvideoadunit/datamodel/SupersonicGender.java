/*
 * Gender values, with UNKNOWN for when it is not given.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

public enum SupersonicGender {
    MALE, FEMALE, UNKNOWN
}
