package com.supersonic.environment;

import android.app.Activity;
import android.content.Context;

/**
 * Facts about the hosting application.
 */
public class ApplicationContext {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * @return the activity's requested orientation (an ActivityInfo.SCREEN_ORIENTATION_* value)
     */
    public static int getAppOrientation(Activity activity) {
        return activity.getRequestedOrientation();
    }
}
