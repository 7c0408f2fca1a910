package com.supersonic.networkmanager;

/**
 * Structure used to describe the retry mechanism of a request.
 */
public interface RetriesDescriptor {
    /**
     * Get the priority for the next retry.
     *
     * @param currentPriority The request current priority.
     * @return The next priority.
     */
    int getNextPriority(int currentPriority);

    /**
     * Get retry delay.
     *
     * @return Retry delay in milliseconds.
     */
    int getRetryDelay();

    /**
     * Get the number of total retries.
     *
     * @return The number of retries, if 0, no retries will be performed.
     */
    int getTotalRetries();

    /**
     * Check whether the response is valid.
     *
     * @param httpRes Http response.
     * @return True if the response is valid, false otherwise.
     */
    boolean isValidResponse(HttpResponse httpRes);
}
