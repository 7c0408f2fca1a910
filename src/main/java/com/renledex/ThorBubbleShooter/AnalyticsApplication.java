/*
 * Lazily creates one Tracker on the first call and returns that same instance afterwards;
 * synchronized so simultaneous first calls cannot build two.
 */
package com.renledex.ThorBubbleShooter;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application, holding the app's one analytics Tracker.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
