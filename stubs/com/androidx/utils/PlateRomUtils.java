// Stand-in for the in-house com.androidx.utils SDK (not published): ROM checks.
package com.androidx.utils;

import android.os.Build;

public class PlateRomUtils {
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
