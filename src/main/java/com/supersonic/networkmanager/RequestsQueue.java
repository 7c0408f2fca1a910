package com.supersonic.networkmanager;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Priority Queue for requests.
 */
class RequestsQueue<NetworkRequest extends Runnable> extends PriorityBlockingQueue<NetworkRequest> {
    /**
     * Initial queue size.
     *
     * @param initialCapacity Initial queue capacity.
     */
    public RequestsQueue(int initialCapacity) {
        super(initialCapacity, new NetworkRequestComparator());
    }
}
