// Stand-in for the in-house com.androidx.utils SDK (not published): runs work on the main thread.
package com.androidx.utils;

import android.os.Handler;
import android.os.Looper;

public class PlateThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
