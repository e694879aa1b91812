// Stand-in for the Qumeng ad SDK's class registry (com.qumeng.advlib.common.b, not to be had): the
// SDK looks up the classes its plugin provides here, keyed by the SDK-side interface class.
package com.qumeng.advlib.common;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class b {
    private static final b INSTANCE = new b();
    private final Map<Class, Class> classes = new ConcurrentHashMap<>();

    public static b c() {
        return INSTANCE;
    }

    /** Registers the plugin class that implements key. */
    public void a(Class key, Class value) {
        classes.put(key, value);
    }

    /** The registered plugin class for key, or null. */
    public Class a(Class key) {
        return classes.get(key);
    }
}
