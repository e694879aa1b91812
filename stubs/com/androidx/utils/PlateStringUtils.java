// Stand-in for the in-house com.androidx.utils SDK (not published): string resources and empty checks.
package com.androidx.utils;

public class PlateStringUtils {
    public static String getString(int resId) {
        return PlateContextUtils.get().getString(resId);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
