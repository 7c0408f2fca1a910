/*
 * Reads facts about the device on demand from Android system services, Build fields, the clock and
 * the default time zone, keeping no state, so the methods can be called in any order. The
 * advertising info is reached by reflection, so nothing here needs Google Play services at compile
 * time. Where a service or value is missing, the carrier and connection methods fall back to an
 * empty string and "none".
 */
package com.supersonic.environment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static facts about the device the unit runs on.
 */
public class DeviceStatus {

    private static final String ADVERTISING_ID_CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static final String DEVICE_OS = "android";
    private static final String CONNECTION_NONE = "none";
    /**
     * 1024 * 1024 is 1,048,576, computed as an int and widened to long.
     */
    private static final long BYTES_IN_MEGA_BYTE = 1024 * 1024;

    /**
     * Get the advertising id and the limit-ad-tracking flag from Google Play services.
     * The library is looked up at run time, so a device (or build) without it makes this throw.
     *
     * @return {advertising id, limit-ad-tracking flag}
     */
    public static String[] getAdvertisingIdInfo(Context context) throws Exception {
        Class<?> clientClass = Class.forName(ADVERTISING_ID_CLIENT);
        Method getInfo = clientClass.getMethod("getAdvertisingIdInfo", Context.class);
        // The target is null because getAdvertisingIdInfo is static on the client class; the
        // context is its only argument.
        Object info = getInfo.invoke(null, context);
        // The getters are looked up on the returned object's runtime class, since its type is only
        // known through reflection.
        String id = (String) info.getClass().getMethod("getId").invoke(info);
        Object limited = info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
        // String.valueOf turns the flag into text such as "true" in slot 1; the id stays in slot
        // 0.
        return new String[]{id, String.valueOf(limited)};
    }

    public static String getDeviceLanguage(Context context) throws Exception {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static String getMobileCarrier(Context context) {
        String carrier = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator name leaves the empty string as the
        // result.
        if (telephonyManager != null && telephonyManager.getNetworkOperatorName() != null) {
            carrier = telephonyManager.getNetworkOperatorName();
        }
        return carrier;
    }

    /**
     * Get the type of the active network ("WIFI", "MOBILE", ...), or "none" without one.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null || activeNetwork.getTypeName() == null ? CONNECTION_NONE : activeNetwork.getTypeName();
    }

    public static long getDeviceLocalTime() {
        return System.currentTimeMillis();
    }

    public static long getDeviceTimeZoneOffsetInMinutes() {
        // getOffset includes daylight saving at the current instant, and integer division turns
        // milliseconds into minutes, e.g. UTC+5:30 gives 19,800,000 / 60,000 = 330.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 1000);
    }

    public static long getAvailableInternalMemorySizeInMegaBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division rounds down, so 1,572,864 free bytes (1.5 MB) report 1.
        return stat.getAvailableBytes() / BYTES_IN_MEGA_BYTE;
    }

    public static String getAndroidOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOEM() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceOs() {
        return DEVICE_OS;
    }
}
