/*
 * STAND-IN for AppsFlyer, whose served AAR has no static trackEvent as the game calls it:
 * it logs the events it is given.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    public static final String TAG = "AppsFlyer";

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
