/*
 * Produces identifiers for the device. getDeviceId returns the secure Android ID through
 * getAndroidId, which replaces either the one fixed value checked there or an empty result with
 * the placeholder "android_id". getWifiMacAddress formats the hardware address of the wlan0
 * interface.
 */
package com.welritia.game_util;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdHelper {

    private static String logTag = "MyDeviceId";

    public static String getDeviceId(Context context) {
        String deviceId = "";
        AppLog.log(logTag,"getDeviceId called............!");
        try {
            deviceId = "";
            AppLog.log(logTag, "Device id  = "+deviceId);
            // If this lookup throws, the catch below logs it and calls getAndroidId a second time.
            deviceId = getAndroidId(context);
        } catch (Exception e) {
            AppLog.logException(logTag, "generateID ", e);
            e.printStackTrace();
            deviceId = getAndroidId(context);
        }
        return deviceId;
    }

    public static String getWifiMacAddress(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is masked to the range 0-255 and written with no zero padding, so
                    // the bytes 0x0A and 0x1B give "a:1b".
                    res1.append(Integer.toHexString(b & 0xFF));
                    res1.append(":");
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no interface is named wlan0 or when an exception was thrown.
        return "02:00:00:00:00:00";
    }
    private static String getAndroidId(Context context) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // If the settings lookup yields null, this equals call throws, the catch logs it and
            // null is returned.
            if (deviceId.equals("9774d56d682e549c") || deviceId.equals("")) {
                deviceId = "android_id";
            }
        } catch (Exception e) {
            AppLog.logException(logTag, "getSecureId", e);
        }
        return deviceId;
    }

}
