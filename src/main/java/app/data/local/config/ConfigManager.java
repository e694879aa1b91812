package app.data.local.config;

import com.androidx.utils.PlateMmkvUtils;

/** The SDK config the backend sent, kept in the SDK's store. */
public class ConfigManager {
    /**
     * Eager singleton. The flag is read from the store on every call and never held here.
     */
    private static final ConfigManager CONFIG = new ConfigManager();

    public static ConfigManager getConfig() {
        return CONFIG;
    }

    public boolean isImeiEnabled() {
        return PlateMmkvUtils.getBoolean("plate_imei_enabled");
    }
}
