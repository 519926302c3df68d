/*
 * Static lookups of device and connection facts: the model, manufacturer and OS release from
 * Build, the wlan0 hardware address from the network interfaces, the active connection type from
 * ConnectivityManager, and the app version through AppUtils. Missing data falls back to fixed
 * values, UNKNOWN_MAC for the address and "none" for no connection.
 */
package com.renmerel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceUtils {

    /** What Android itself reports when the hardware address is not available. */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private DeviceUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The hardware address of wlan0, as "aa:bb:cc:dd:ee:ff".
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                // A wlan0 with no readable address ends the loop at once and falls through to
                // UNKNOWN_MAC.
                if (address == null || address.length == 0) {
                    break;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // %02x prints each byte as two lower-case hex digits, and the formatter treats
                    // a negative byte as unsigned, so 0xAB gives "ab", not "-55".
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (SocketException e) {
            LogUtils.e("DeviceUtils", "no network interfaces: " + e.getMessage());
        }
        // Reached when no interface is named wlan0, when wlan0 has no address, or when listing the
        // interfaces throws.
        return UNKNOWN_MAC;
    }

    /**
     * "wifi", "mobile", another connected type's name in lower case, or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, also counts as
        // none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return info.getTypeName().toLowerCase();
        }
    }

    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }
}
