package com.supersonic.networkmanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http response.
 */
public class HttpResponse {
    private byte[] mBody;
    private int mStatusCode;
    private Map<String,List<String>> mHeaders;
    private HttpRequest mRequest;


    /**
     * Construct new response
     *
     * @param headers Response headers.
     * @param statusCode Response status code.
     * @param body Response body.
     * @param request Http request reference.
     */
    public HttpResponse(Map<String,List<String>> headers, int statusCode, byte[] body, HttpRequest request) {
        if (headers == null) {
            mHeaders = new HashMap<String, List<String>>();
        } else {
            mHeaders = headers;
        }

        mStatusCode = statusCode;

        if (body == null) {
            mBody = new byte[0];
        } else {
            mBody = body;
        }

        mRequest = request;
    }

    /**
     * Get Response Body
     * @return Byte array of body.
     */
    public byte[] getBody() {
        return mBody;
    }

    /**
     * Get response status code
     * @return The HTTP response status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Get headers
     * @return headers
     */
    public Map<String,List<String>> getHeaders() {
        return mHeaders;
    }

    /**
     * Get response reference
     * @return Response request.
     */
    public HttpRequest getRequest() {
        return mRequest;
    }
}
