/*
 * Video formats; UNKNOWN covers anything other than INTERNAL_MP4.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

public enum RVVideoType {
    INTERNAL_MP4, UNKNOWN
}
