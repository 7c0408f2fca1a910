package com.supersonic.mediationsdk.logger;

/**
 * An error that the rewarded video unit reported to the mediation layer.
 */
public class SupersonicError {

    private String mErrorMessage;

    public SupersonicError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
