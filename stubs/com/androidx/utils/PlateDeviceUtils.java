// Stand-in for the in-house com.androidx.utils SDK (not published): device facts and a device id that is
// made once and kept in the SDK's store.
package com.androidx.utils;

import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The wlan0 address comes as lower-case colon hex, else 02:00:00:00:00:00; the device id, a
 * dashless random UUID, is stored on first call.
 */
public class PlateDeviceUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }

    public static String getUniqueDeviceId() {
        String id = PlateMmkvUtils.getString("plate_unique_device_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            PlateMmkvUtils.set("plate_unique_device_id", id);
        }
        return id;
    }
}
