package com.supersonic.networkmanager;

/**
 * Default structure used to describe the retry mechanism of an HttpRequest.
 */
class DefaultRetriesDescriptor implements RetriesDescriptor {

    /**
     * {@inheritDoc}
     * */
    @Override
    public int getNextPriority(int currentPriority) {
        return currentPriority + 1;
    }

    /**
     * {@inheritDoc}
     * */
    @Override
    public int getRetryDelay() {
        return 3000;
    }

    /**
     * {@inheritDoc}
     * */
    @Override
    public int getTotalRetries() {
        return 0;
    }

    /**
     * {@inheritDoc}
     * */
    @Override
    public boolean isValidResponse(HttpResponse httpRes) {
        return isSuccessCode(httpRes.getStatusCode());
    }

    /**
     * Check if status code means success or fail
     *
     * @param responseCode response code to check
     *
     * @return true if success code, otherwise false
     */
    private boolean isSuccessCode(int responseCode) {
        return (responseCode >= HttpRequest.HTTP_STATUS_CODE_FIRST && responseCode <= HttpRequest.HTTP_STATUS_CODE_LAST);
    }
}
