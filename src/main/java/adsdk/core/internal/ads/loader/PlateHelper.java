package adsdk.core.internal.ads.loader;

/**
 * Exposes how many items a helper is working with.
 */
public interface PlateHelper {
    int count();
}
