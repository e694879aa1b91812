package adsdk.core.internal.ads.splash;

/** A mediation loader for a fused entry of the server answer. */
public interface SplashLoader {
    /**
     * The loader reports through the callback it was built with; SplashAdManager calls this once
     * on each new loader.
     */
    void start();
}
