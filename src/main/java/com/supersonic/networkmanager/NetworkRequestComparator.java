package com.supersonic.networkmanager;

import java.util.Comparator;

/**
 * Class for comparing two network requests by priority, if the priority is equal
 * the compare will be by the creation date
 *
 * @param <T> extends NetworkRequest {@link com.supersonic.networkmanager.NetworkRequest}
 */
class NetworkRequestComparator<T extends NetworkRequest> implements Comparator<T> {

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(T lhs, T rhs) {
        int res = -1;

        if (lhs.getPriority() <= rhs.getPriority()) {

            if (lhs.getPriority() == rhs.getPriority()) {
                res = (lhs.getCreationTime() >= rhs.getCreationTime()) ? 1 : -1;
            } else {
                res = 1;
            }
        }

        return res;
    }
}
