// Stand-in for the in-house com.androidx.utils SDK (not published): holds the application context. It is
// taken from the running process and replaced by CoreWorker.init.
package com.androidx.utils;

import android.content.Context;

public class PlateContextUtils {
    public static Context mContext = currentApplication();

    /** The running application, else the one set last. */
    public static Context get() {
        Context app = currentApplication();
        return app != null ? app : mContext;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
