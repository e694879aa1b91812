/*
 * Keeps the SDK's two recommendation switches on one shared instance from getConfig(); the getters
 * read the public fields, which start true until code sets them false.
 */
package adsdk.core.internal.impl.config;

/** The SDK's personalisation switches (on unless turned off). */
public class ConfigStore {
    private static final ConfigStore CONFIG = new ConfigStore();
    public boolean personalRecommend = true;
    public boolean programmaticRecommend = true;

    public static ConfigStore getConfig() {
        return CONFIG;
    }

    public boolean getPersonalRecommend() {
        return personalRecommend;
    }

    public boolean getProgrammaticRecommend() {
        return programmaticRecommend;
    }
}
