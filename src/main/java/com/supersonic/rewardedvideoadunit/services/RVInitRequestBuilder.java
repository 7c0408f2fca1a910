/*
 * Turns an RVContext and a session id into the GET request that fetches rewarded video offers.
 * build checks that the context and each of its four parts are present, then copies their values
 * into an ordered parameter map with null strings replaced by empty ones. Age and gender are added
 * only when they are set. The map goes to HttpUrlBuilder together with a scheme, host and port
 * that system properties can override. The class holds no state and cannot be instantiated, so
 * build is called statically, as RVDataBuilder does from its worker thread.
 */
package com.supersonic.rewardedvideoadunit.services;

import com.supersonic.environment.DeviceStatus;
import com.supersonic.networkmanager.HttpRequest;
import com.supersonic.networkmanager.HttpUrlBuilder;
import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.SupersonicGender;

import java.util.LinkedHashMap;

/**
 * This Class is responsible to build the init request for rewarded video offers.
 */
public class RVInitRequestBuilder {

    // init request parameters
    static final String APPLICATION_KEY = "applicationKey";
    static final String SDK_VERSION = "SDKVersion";
    static final String APPLICATION_USER_ID = "applicationUserId";
    static final String APPLICATION_USER_AGE_GROUP = "applicationUserAgeGroup";
    static final String APPLICATION_USER_GENDER = "applicationUserGender";
    static final String DEVICE_LANGUAGE = "deviceLanguage";
    static final String APPLICATION_PACKAGE_NAME = "bundleId";
    static final String APPLICATION_ORIENTATION = "appOrientation";
    static final String DEVICE_OEM = "deviceOEM";
    static final String DEVICE_MODEL = "deviceModel";
    static final String DEVICE_OS_NAME = "deviceOs";
    static final String ANDROID_OS_VERSION = "deviceOSVersion";
    static final String LIMIT_AD_TRACKING_ENABLED = "limitAdTrackingTrackingEnabled";
    static final String ANDROID_API_VERSION = "deviceApiVersion";
    static final String MOBILE_CARRIER = "mobileCarrier";
    static final String CONNECTION_TYPE = "connectionType";
    static final String TIMEZONE_OFFSET = "timezoneOffset";
    static final String LOCAL_TIME = "localTime";
    static final String INTERNAL_DISK_FREE_SIZE = "diskFreeSize";
    static final String ADVERTISING_ID = "deviceID[AID]";

    /**
     * The session id is taken from the caller's argument rather than from RVContext.
     */
    static final String SESSION_ID = "sessionId";

    /**
     * These defaults apply whenever the matching system property is unset.
     */
    private static final String URL_SCHEME = "https";
    private static final String URL_HOST = "rv-gateway.example";
    private static final int URL_PORT = 443;
    private static final String URL_PATH = "gateway/sdk/request";

    // system properties that point the init request at another gateway (e.g. a stand-in on this machine)
    static final String URL_SCHEME_PROPERTY = "rv.gateway.scheme";
    /**
     * The properties are read on every build call, so a change affects the next request.
     */
    static final String URL_HOST_PROPERTY = "rv.gateway.host";
    static final String URL_PORT_PROPERTY = "rv.gateway.port";

    /**
     * Private so the class is used only through its static members.
     */
    private RVInitRequestBuilder(){
    }

    /**
     * This Function builds the init request
     *
     * @param rvData holds the data model of the request (context + user's data)
     * @return HttpRequest the network manager request object
     */
    static HttpRequest build(String sessionId, RVContext rvData) throws Exception {
        String requestUrl;

        // The first missing part decides which exception message is thrown; nothing is built until
        // all parts are present.
        if (rvData == null) {
            throw new Exception("RVContext is null");
        } else if (rvData.getUser() == null){
            throw new Exception("user data in RVContext is null");
        } else if (rvData.getRVApplicationContext() == null){
            throw new Exception("application data in RVContext is null");
        } else if (rvData.getDevice() == null){
            throw new Exception("device data in RVContext is null");
        } else if (rvData.getRvClientContext() == null){
            throw new Exception("client data in RVContext is null");
        }

        // LinkedHashMap iterates in insertion order, so entries come back in the order of the put
        // calls below.
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

        // Application
        parameters.put(APPLICATION_KEY, sanitizeString(rvData.getRvClientContext().getApplicationKey()));
        parameters.put(APPLICATION_USER_ID, sanitizeString(rvData.getUser().getId()));
        // Local time and timezone offset are read from DeviceStatus when the request is built, not
        // from RVContext.
        parameters.put(LOCAL_TIME, sanitizeString(String.valueOf(DeviceStatus.getDeviceLocalTime())));
        parameters.put(TIMEZONE_OFFSET, sanitizeString(String.valueOf(DeviceStatus.getDeviceTimeZoneOffsetInMinutes())));
        parameters.put(APPLICATION_ORIENTATION, sanitizeString(rvData.getRVApplicationContext().getOrientation()));
        parameters.put(MOBILE_CARRIER, sanitizeString(rvData.getDevice().getMobileCarrier()));
        parameters.put(CONNECTION_TYPE, sanitizeString(rvData.getDevice().getConnectionType()));
        parameters.put(DEVICE_OS_NAME, sanitizeString(rvData.getDevice().getOs()));
        parameters.put(SDK_VERSION, sanitizeString(rvData.getRvClientContext().getSdkVersion()));
        parameters.put(ANDROID_OS_VERSION, sanitizeString(rvData.getDevice().getOsVersion()));
        parameters.put(DEVICE_OEM, sanitizeString(rvData.getDevice().getOEM()));
        parameters.put(DEVICE_LANGUAGE, sanitizeString(rvData.getDevice().getLanguage()));
        parameters.put(DEVICE_MODEL, sanitizeString(rvData.getDevice().getModel()));
        parameters.put(INTERNAL_DISK_FREE_SIZE, sanitizeString(String.valueOf(rvData.getDevice().getInternalMemoryInMegaBytes())));
        parameters.put(APPLICATION_PACKAGE_NAME, sanitizeString(String.valueOf(rvData.getRVApplicationContext().getPackageName())));
        parameters.put(SESSION_ID, sanitizeString(sessionId));
        parameters.put(ADVERTISING_ID, sanitizeString(rvData.getDevice().getAdvertisingId()));
        parameters.put(LIMIT_AD_TRACKING_ENABLED, sanitizeString(rvData.getDevice().getIsLimitedAdTrackingEnabled()));
        parameters.put(ANDROID_API_VERSION, sanitizeString(String.valueOf(rvData.getDevice().getApiVersion())));

        // An age of -1 leaves the parameter out, while 0 is sent as "0". sanitizeString is not
        // needed here because String.valueOf of an int never yields null.
        if (rvData.getUser().getAge() > -1){
            parameters.put(APPLICATION_USER_AGE_GROUP, String.valueOf(rvData.getUser().getAge()));
        }

        if (rvData.getUser().getGender() != null){
            // The gender is known to be non-null here, so convertGenderEnumToString can call
            // equals on it directly.
            parameters.put(APPLICATION_USER_GENDER, convertGenderEnumToString(rvData.getUser().getGender()));
        }

        // Integer.parseInt throws NumberFormatException for a non-numeric port property;
        // RVDataBuilder's worker catch reports it through dataBuildFailed. With the property
        // unset, "443" parses to 443.
        requestUrl = HttpUrlBuilder.createUrlString(System.getProperty(URL_SCHEME_PROPERTY, URL_SCHEME),
                System.getProperty(URL_HOST_PROPERTY, URL_HOST),
                Integer.parseInt(System.getProperty(URL_PORT_PROPERTY, String.valueOf(URL_PORT))),
                URL_PATH, parameters, true);

        // The request is always a GET, and all data travels in the URL built above.
        HttpRequest httpRequest = new HttpRequest(HttpRequest.REQUEST_METHOD_GET, requestUrl);

        return httpRequest;
    }

    /**
     * Maps null to "" so the parameter map never holds a null value.
     */
    private static String sanitizeString(String value){
        if (value == null){
            value = "";
        }

        return value;
    }

    private static String convertGenderEnumToString(SupersonicGender gender){
        // FEMALE maps to female and MALE maps to male; any other constant becomes unknown.
        if (gender.equals(SupersonicGender.FEMALE)){
            return "female";
        } else if (gender.equals(SupersonicGender.MALE)){
            return "male";
        } else {
            return "unknown";
        }
    }
}
