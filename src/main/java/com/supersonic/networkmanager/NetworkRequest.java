package com.supersonic.networkmanager;

/**
 * Interface for the network request
 */
public interface NetworkRequest extends Runnable {

    /**
     * Get the priority for the request
     *
     * @return highest priority - the higher the value, higher priority
     */
    int getPriority();

    /**
     * Get the milliseconds of when the request was created
     *
     * @return milliseconds
     */
    long getCreationTime();
}
