/*
 * Kinds of offer; UNKNOWN covers anything not recognized as INCENT_VIDEO.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

public enum RVOfferType {
    INCENT_VIDEO, UNKNOWN
}
