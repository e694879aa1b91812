package app.plate.core.ads;

import com.androidx.plate.PlateTools;

/** Turns the SDK's position keys (PlateTools.PLATE_*) into position ids, as SplashActivityZs does. */
public class PlateConfig {
    /**
     * Built eagerly when the class loads; it holds no state, so one instance serves every caller.
     */
    private static final PlateConfig INSTANCE = new PlateConfig();

    public static PlateConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return PlateTools.decryption(key);
    }
}
