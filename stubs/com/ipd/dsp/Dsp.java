// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served). Its loaders are the SDK code in this tree (adsdk.*).
package com.ipd.dsp;

public class Dsp {
    private static String appId = "";

    public static String getAppId() {
        return appId;
    }

    public static boolean isDebugLogEnable() {
        return false;
    }
}
