package adsdk.core.internal.ads.config;

/**
 * 构建配置常量。
 */
public final class BuildConfig {

    /**
     * Release build values; DEBUG is false and BUILD_TYPE is "release" together, so change them as
     * a pair.
     */
    public static final String VERSION = "1.8.0";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pro";
    public static final String PACKAGE_NAME = "com.ipd.dsp";
}
