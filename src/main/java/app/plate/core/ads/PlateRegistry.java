package app.plate.core.ads;

import app.plate.core.loader.PlateLoader;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps two plain HashMaps keyed by string; they are not synchronized, and put replaces any
 * earlier entry under the same key.
 */
public class PlateRegistry {
    public final Map<String, Object> values = new HashMap<>();
    public final Map<String, PlateLoader> loaders = new HashMap<>();
    /**
     * Gives null both for an unknown key and for a key stored with a null value.
     */
    public Object getValue(String key) {
        return this.values.get(key);
    }
    public PlateLoader getLoader(String key) {
        return this.loaders.get(key);
    }
    public void putValue(String key, Object value) {
        this.values.put(key, value);
    }
    public void putLoader(String key, PlateLoader loader) {
        this.loaders.put(key, loader);
    }

    /**
     * Public, so instances other than the shared one can also be made.
     */
    public PlateRegistry(){ }

    /** Holds the shared instance, created when this class is first used. */
    public static class Holder{
        /**
         * Created once when Holder is first loaded, so getInstance always returns this same
         * object.
         */
        public static PlateRegistry INSTANCE = new PlateRegistry();
    }

    public static PlateRegistry getInstance(){
        return Holder.INSTANCE;
    }
}
