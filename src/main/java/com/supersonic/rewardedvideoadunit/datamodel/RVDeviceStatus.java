/*
 * Gathers device facts for a request. The constructor reads the advertising id pair, language,
 * carrier and connection type once through DeviceStatus and caches them. Time, memory, OS, API
 * level, model and OEM are read again from DeviceStatus on every getter call. With a null context,
 * every cached field stays null.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

import android.content.Context;

import com.supersonic.environment.DeviceStatus;

public class RVDeviceStatus {

    private static final String RV_3G_STRING = "3g";
    private static final String RV_WIFI_STRING = "wifi";
    private static final String RV_NONE_STRING = "none";
    private String mAdvertisingId; 
    private String mIsLimitedAdTrackingEnabled;
    private String mDeviceLanguage;
    private String mMobileCarrier;  
    private String mConnectionType;


    /**
     * A null appContext skips all lookups, so each cached getter then returns null.
     */
    public RVDeviceStatus(Context appContext){
        
        if (appContext != null) {
            
            String[] advertisingIdInfo = null;
            try {
                // The result is used as a pair: index 0 is the advertising id and index 1 is the
                // limited-tracking flag, both kept as strings.
                advertisingIdInfo = DeviceStatus.getAdvertisingIdInfo(appContext);
            } catch (Exception e) {
                // On failure the advertising id is simply left unset
                e.printStackTrace();
            }
            
            // If the lookup threw or returned null, both advertising fields stay null together.
            if (advertisingIdInfo != null) {
                mAdvertisingId = advertisingIdInfo[0];
                mIsLimitedAdTrackingEnabled = advertisingIdInfo[1];
            }
            
            try {
                mDeviceLanguage = DeviceStatus.getDeviceLanguage(appContext);
            } catch (Exception e) {
                // On failure the device language is simply left unset
                e.printStackTrace();
            }
                    
            
            // Unlike the other lookups, this call is not wrapped in try/catch, so an exception
            // from it ends the constructor.
            mMobileCarrier = DeviceStatus.getMobileCarrier(appContext);
            
            try {
                mConnectionType = DeviceStatus.getConnectionType(appContext);
                
                // The raw type is matched without regard to case. For example, "MOBILE" becomes
                // "3g", "WiFi" becomes "wifi", and anything else, including an empty string,
                // becomes "none".
                if(mConnectionType.equalsIgnoreCase("mobile"))
                    mConnectionType = RVDeviceStatus.RV_3G_STRING;
                else if(mConnectionType.equalsIgnoreCase("wifi")){
                    mConnectionType = RVDeviceStatus.RV_WIFI_STRING;
                }
                else {
                    mConnectionType = RVDeviceStatus.RV_NONE_STRING;
                }
            } catch (Exception e) {
                // If getConnectionType throws or returns null, the comparison is never completed
                // and mConnectionType is left null instead of "none".
                e.printStackTrace();
            }
        }
    }

    /**
     * This getter and the ones below that call DeviceStatus return live values on each call, not
     * values cached at construction.
     */
    public long getLocalTime() {
        
        return DeviceStatus.getDeviceLocalTime();
    }

    public long getTimeOffsetFromGMTInMinutes() {
        
        return DeviceStatus.getDeviceTimeZoneOffsetInMinutes();
    }
    
    public String getAdvertisingId() {
        
        return mAdvertisingId;
    }

    public String getIsLimitedAdTrackingEnabled() {
        
        return mIsLimitedAdTrackingEnabled;
    }

    public String getLanguage() {
        
        return mDeviceLanguage;
    }

    public long getInternalMemoryInMegaBytes() {
        
        return DeviceStatus.getAvailableInternalMemorySizeInMegaBytes();
    }

    public String getMobileCarrier() {
        
        return mMobileCarrier;
    }

    public String getConnectionType() {
        
        return mConnectionType;
    }

    public String getOsVersion() {
        
        return DeviceStatus.getAndroidOsVersion();
    }

    public int getApiVersion() {
        
        return DeviceStatus.getAndroidAPIVersion();
    }

    public String getModel() {
        
        return DeviceStatus.getDeviceModel();
    }

    public String getOEM() {
        
        return DeviceStatus.getDeviceOEM();
    }

    public String getOs() {
        
        return DeviceStatus.getDeviceOs();
    }

}
