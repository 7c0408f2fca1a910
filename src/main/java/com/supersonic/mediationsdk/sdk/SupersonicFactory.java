/*
 * Lazily creates the single shared Supersonic; synchronized so two first callers cannot each
 * create one.
 */
package com.supersonic.mediationsdk.sdk;

/**
 * Hands out the app's one Supersonic.
 */
public class SupersonicFactory {

    private static Supersonic sInstance;

    public static synchronized Supersonic getInstance() {
        if (sInstance == null) {
            sInstance = new Supersonic();
        }
        return sInstance;
    }
}
