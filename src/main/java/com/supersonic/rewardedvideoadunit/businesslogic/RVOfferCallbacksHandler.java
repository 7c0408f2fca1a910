/*
 * Fires server tracking URLs as playback advances. The constructor sorts the (time, URL) pairs
 * once. Each progress report sends a GET for every pair whose time has been reached and then drops
 * it, so each URL fires at most once. Responses and failures go to listeners that do nothing.
 */
package com.supersonic.rewardedvideoadunit.businesslogic;

import com.supersonic.networkmanager.HttpRequest;
import com.supersonic.networkmanager.HttpRequestFailureListener;
import com.supersonic.networkmanager.HttpRequestSuccessListener;
import com.supersonic.networkmanager.HttpResponse;
import com.supersonic.rewardedvideoadunit.services.RVCallbackPair;
import com.supersonic.rewardedvideoadunit.services.RVHttpRequestFactory;
import com.supersonic.videoplayer.ProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;

public class RVOfferCallbacksHandler {

    private ArrayList<RVCallbackPair> mOrderedCallbacksMap;
    private RVHttpRequestFactory mRVHttpRequestFactory;
    private HttpRequestSuccessListener mSuccessListener;
    private HttpRequestFailureListener mFailureListener;

    /**
     * Sorts the caller's list in place and keeps that same list, so later removals are visible to
     * whoever still holds it.
     */
    public RVOfferCallbacksHandler(ArrayList<RVCallbackPair> serverCallbacks) throws Exception {

        if (serverCallbacks == null) {
            throw new Exception("callbacks array is null");
        }

        Collections.sort(serverCallbacks);
        mOrderedCallbacksMap = serverCallbacks;
        mRVHttpRequestFactory = new RVHttpRequestFactory();
        mSuccessListener = new HttpRequestSuccessListener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Made Empty on purpose
            }
        };
        mFailureListener = new HttpRequestFailureListener() {
            @Override
            public void onFailure(int errorCode) {
                // Made Empty on purpose
            }
        };
    }

    /**
     * Example: pairs at 0, 5 and 10 with time 7 fire 0 and 5 and remove them; a later report at 12
     * fires 10. Stopping at the first later pair relies on the sort putting smaller keys first.
     * Removal waits until after the loop, because removing inside the for-each would break the
     * iteration. The method is synchronized so that concurrent reports cannot fire a pair twice.
     */
    public synchronized void videoProgressed(ProgressIndicator progressIndicator) throws Exception {

        if (progressIndicator == null || progressIndicator.getTime() < 0) {
            throw new Exception("progressIndicator is invalid");
        }

        int runUntil = progressIndicator.getTime();
        // we remove elements from the orderedCallbacks list
        ArrayList<RVCallbackPair> removeFromList = new ArrayList<RVCallbackPair>();

        for (RVCallbackPair rvCallback : mOrderedCallbacksMap) {
            if (rvCallback.getKey() <= runUntil) {
                fireCallbackWithNetworkManager(rvCallback.getValue());
                removeFromList.add(rvCallback);
            } else {
                break;
            }
        }

        // updating the ordered map until now (keeping the map to a minimum number of items)
        for (RVCallbackPair rvCallback : removeFromList) {
            mOrderedCallbacksMap.remove(rvCallback);
        }
    }

    /**
     * Each URL becomes a GET with the shared no-op listeners, so the outcome of a callback request
     * never reaches the flow.
     */
    private void fireCallbackWithNetworkManager(String url) {
        HttpRequest callbackRequest = mRVHttpRequestFactory
                .getHttpRequest(HttpRequest.REQUEST_METHOD_GET, url);
        callbackRequest.setSuccessListener(mSuccessListener);
        callbackRequest.setFailureListener(mFailureListener);
        callbackRequest.execute();
    }

    public void setHttpRequestFactory(RVHttpRequestFactory requestFactory) {
        mRVHttpRequestFactory = requestFactory;
    }
}
