/*
 * STAND-IN for Crashlytics Answers, which no registry here serves: it logs the custom events it is given.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    public static final String TAG = "Answers";

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "custom event " + event);
    }
}
