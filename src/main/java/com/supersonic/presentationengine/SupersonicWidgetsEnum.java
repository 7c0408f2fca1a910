/*
 * Widget types the default widget factory builds, one branch each.
 */
package com.supersonic.presentationengine;

import java.io.Serializable;

public enum SupersonicWidgetsEnum implements Serializable{
    IMAGE_BUTTON,
    SPINNER
}
