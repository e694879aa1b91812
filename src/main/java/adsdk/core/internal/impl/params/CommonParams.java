/*
 * Builds a fresh map of the OS name, Android release, manufacturer and model on each call from one
 * shared instance, so a caller can add its own keys without affecting other callers.
 */
package adsdk.core.internal.impl.params;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Device params sent with every ad request. */
public class CommonParams {
    private static final CommonParams INSTANCE = new CommonParams();

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        return params;
    }
}
