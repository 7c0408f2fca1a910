/*
 * Holds the host app's package name and screen orientation as strings. The public constructor
 * reads both from an Activity through ApplicationContext. It also turns Android's integer
 * orientation into one of three labels: "landscape", "portrait" or "none". Both values can be
 * overwritten later through their setters.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

import android.app.Activity;

import com.supersonic.environment.ApplicationContext;

public class RVApplicationContext {
    
    /**
     * These three labels are the only values the constructor can store in mOrientation;
     * setOrientation accepts any string.
     */
    private static final String RV_ORIENTATION_LANDSCAPE = "landscape";
    private static final String RV_ORIENTATION_PORTRAIT = "portrait";
    private static final String RV_ORIENTATION_NONE = "none";
    private String mOrientation;
    private String mPackageName;
    
    /**
     * This no-argument constructor is private, so outside code must go through the Activity
     * constructor.
     */
    @SuppressWarnings("unused")
    private RVApplicationContext(){}

    public RVApplicationContext(Activity context) {
        
        mPackageName = ApplicationContext.getPackageName(context);
        // The orientation is converted once, here; later changes to the activity's orientation are
        // not picked up.
        mOrientation = castToRVOrientationString(ApplicationContext.getAppOrientation(context));
    }
    
    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
    
    /**
     * Every landscape variant maps to "landscape" and every portrait variant to "portrait". For
     * example, SCREEN_ORIENTATION_SENSOR_LANDSCAPE gives "landscape". SCREEN_ORIENTATION_USER, and
     * any value not listed (such as unspecified or sensor), gives "none".
     */
    private String castToRVOrientationString(int appOrientation) {
        
        String res = RV_ORIENTATION_NONE;
        
        switch (appOrientation) {
        
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
            res = RV_ORIENTATION_LANDSCAPE;
            break;

        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            res = RV_ORIENTATION_PORTRAIT;
            break;
        // This case yields the same result as the default branch.
        case android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER:
            res = RV_ORIENTATION_NONE;
            break;
        default:
            break;
        }
        
        return res;
    }
}
