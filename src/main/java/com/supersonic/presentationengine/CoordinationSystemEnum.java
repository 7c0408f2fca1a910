/*
 * Lists the coordinate systems a widget descriptor can carry; descriptors default to PIXEL.
 */
package com.supersonic.presentationengine;

import java.io.Serializable;

public enum CoordinationSystemEnum implements Serializable{
    PIXEL,
    PERCENTAGE,
    GRAVITY
}
