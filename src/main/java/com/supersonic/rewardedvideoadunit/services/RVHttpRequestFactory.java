package com.supersonic.rewardedvideoadunit.services;

import com.supersonic.networkmanager.HttpRequest;

public class RVHttpRequestFactory {
    /**
     * This method builds the HTTP request
     *
     * @param requestMethodType -  request method identifier
     * @param requestUrl - the request URL
     *
     * @return HttpRequest
     */
    public HttpRequest getHttpRequest(int requestMethodType, String requestUrl){
        return new HttpRequest(requestMethodType, requestUrl);
    }
}
