package adsdk.core.internal.impl.util;

import android.util.Log;

/** Logs a throwable the SDK caught. */
public class ErrorLog {
    public static void log(Throwable e) {
        // Logs at warning level under one fixed tag and never rethrows, so callers carry on.
        Log.w("IPDDsp", e);
    }
}
