package adsdk.internal.impl.core.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.viewmodel.AppContext;
import com.ipd.dsp.Dsp;

import java.util.UUID;

/** The SDK's process-wide state: the context, debug mode, the install uuid and the WeChat OpenSDK state sent with reports. */
public class SdkRuntime {
    private static final SdkRuntime INSTANCE = new SdkRuntime();
    private String uuid;

    public static SdkRuntime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // May be null until the app sets it. vibrate checks for that, but getUuid does not.
        return AppContext.context;
    }

    public boolean isDebug() {
        return Dsp.isDebugLogEnable();
    }

    /** A random id made on first use and kept for the install. */
    public synchronized String getUuid() {
        // synchronized so two first calls cannot make two ids. apply saves in the background while
        // the field already holds the id.
        if (uuid == null) {
            SharedPreferences prefs = getContext().getSharedPreferences("ipd_dsp", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    /** 1 when the app carries the WeChat OpenSDK, else 0. */
    public int getWxOpenSdkStatus() {
        try {
            // Passing false only checks that the class exists, without running its static setup.
            // Any Throwable counts as absent.
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory", false, getClass().getClassLoader());
            return 1;
        } catch (Throwable t) {
            return 0;
        }
    }
}
