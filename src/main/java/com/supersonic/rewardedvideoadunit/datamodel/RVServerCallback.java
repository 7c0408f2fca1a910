/*
 * Serializable record of one server callback: a callback URL, an integer fireAt, and a flag saying
 * whether fireAt is a percentage. It only stores these values; nothing here acts on them.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

import java.io.Serializable;

public class RVServerCallback implements Serializable {

    private String callbackUrl;

    private int fireAt;

    private boolean percentage;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public int getFireAt() {
        return fireAt;
    }

    public void setFireAt(int fireAt) {
        this.fireAt = fireAt;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public void setPercentage(boolean percentage) {
        this.percentage = percentage;
    }

}
