package com.supersonic.networkmanager;

/**
 * Network manager success listener
 */
public interface HttpRequestSuccessListener {
    /**
     * Invoked if request succeed.
     *
     * @param response Response to the request.
     */
    void onSuccess(HttpResponse response);
}
