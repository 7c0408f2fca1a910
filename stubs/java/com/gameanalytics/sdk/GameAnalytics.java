/*
 * STAND-IN for GameAnalytics, which no registry here serves: it logs the design events it is given.
 */
package com.gameanalytics.sdk;

import android.util.Log;

public class GameAnalytics {

    public static final String TAG = "GameAnalytics";

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design event " + eventId);
    }
}
