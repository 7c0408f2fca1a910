/*
 * Holds the application key and SDK version given at construction, read through getters, and a
 * window size fixed at DEFAULT_WINDOW_SIZE since nothing in the class changes it.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

public class RVClientContext {

    // number of offers handed out together by RVApplicationSession
    private static final int DEFAULT_WINDOW_SIZE = 1;

    private String mApplicationKey;
    private String mSdkVersion;
    private int mWindowSize;

    public RVClientContext(String applicationKey, String sdkVersion) {
        mApplicationKey = applicationKey;
        mSdkVersion = sdkVersion;
        mWindowSize = DEFAULT_WINDOW_SIZE;
    }

    public String getApplicationKey() {
        return mApplicationKey;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public int getWindowSize() {
        return mWindowSize;
    }
}
