package com.supersonic.networkmanager;

/**
 * Network manager fail listener
 */
public interface HttpRequestFailureListener {
    /**
     * Invoked if request failed.
     *
     * @param errorCode Error code.
     */
    void onFailure(int errorCode);
}
